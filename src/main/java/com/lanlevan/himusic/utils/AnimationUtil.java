package com.lanlevan.himusic.utils;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanlevan.himusic.api.Constant;

/**
 * The main screen's slide animations: the player page rising over the screen and sinking back,
 * and the bottom bar dropping by the tabs' height while a page is pushed.
 */
public class AnimationUtil {

    public interface OnAnimationListener {
        void OnEnd();
    }

    /**
     * Slides the player page up from below the screen when show, else down out of it; the listener
     * runs when the slide ends.
     */
    public static void doPlayerPage(Activity activity, boolean show, RelativeLayout playerPage, OnAnimationListener listener) {
        float screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        playerPage.animate().cancel();
        if (show) {
            playerPage.setTranslationY(screenHeight);
            playerPage.setVisibility(View.VISIBLE);
        }
        playerPage.animate()
                .translationY(show ? 0 : screenHeight)
                .setDuration(Constant.ANIMATION_DURATION_TIME)
                .withEndAction(() -> {
                    if (listener != null) listener.OnEnd();
                })
                .start();
    }

    /**
     * Raises the bottom layout back into place and fades the tabs in.
     */
    public static void showViewWithAnim(View bottomLayout, View tabs, long duration, int height) {
        tabs.setVisibility(View.VISIBLE);
        tabs.animate().cancel();
        tabs.animate().alpha(1f).setDuration(duration).start();
        bottomLayout.animate().cancel();
        bottomLayout.animate().translationY(0).setDuration(duration).start();
    }

    /**
     * Lowers the bottom layout by height, the tabs' height, so only the player bar stays in view,
     * and fades the tabs out; the listener, if any, runs at the end.
     */
    public static void hideViewWithAnim(View bottomLayout, View tabs, long duration, int height, OnAnimationListener listener) {
        tabs.animate().cancel();
        tabs.animate().alpha(0f).setDuration(duration).start();
        bottomLayout.animate().cancel();
        bottomLayout.animate().translationY(height).setDuration(duration)
                .withEndAction(() -> {
                    if (listener != null) listener.OnEnd();
                })
                .start();
    }
}
