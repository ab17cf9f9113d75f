/*
 * Drives the floating lyric and player windows through PlayerModelManger. The first test builds
 * UIWindowsLyric on a themed activity, starts the lyric window and sends synthetic touches to its
 * root view. A drag must move the FloatWindow by the finger's travel, and a tap over the close
 * button must still close the window. The second test asks for window play when UIWindowsPlayer
 * exists but the player's own views do not, and checks that toggling to model 3 leaves window mode
 * off.
 */
package com.lanlevan.himusic.utils.media.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.view.activity.TransferActivity;
import com.lanlevan.himusic.view.custom.floatwindow.FloatWindow;
import com.lanlevan.himusic.view.ui.view.UIWindowsLyric;
import com.lanlevan.himusic.view.ui.view.UIWindowsPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/** The floating desktop lyric: a window over other apps that the user drags and closes; the floating player's window. */
@RunWith(RobolectricTestRunner.class)
public class FloatingLyricWindowTest {

    private static void touch(View view, int action, float x, float y) {
        // A one-pointer event at (x, y), recycled after dispatch because obtained events come from
        // a shared pool.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        event.setLocation(x, y);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void desktopLyricShowsMovesAndClosesFromItsButton() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set before setup so that the activity and the lyric views built on it use
        // the dark theme's attributes.
        controller.get().setTheme(R.style.DarkTheme);
        Activity activity = controller.setup().get();
        // Building it fills PlayerModelManger.mViewWindowsLyricLayout, which is read below.
        new UIWindowsLyric(activity);   // as the main screen builds it
        PlayerModelManger manager = PlayerModelManger.getInstance();
        View lyricLayout = manager.mViewWindowsLyricLayout;

        manager.startWindowsLyric();
        // Idles the main looper before checking that the lyric layout is attached.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isShowWindowsLyric());
        assertTrue(lyricLayout.isAttachedToWindow());

        // A drag moves the window by as much as the finger.
        View window = lyricLayout.getRootView();
        // The lyric window is looked up by its tag to read its position.
        FloatWindow floatWindow = FloatWindow.get("WINDOWS_LYRIC_TAG");
        int x = floatWindow.getX();
        int y = floatWindow.getY();
        touch(window, MotionEvent.ACTION_DOWN, 10f, 10f);
        touch(window, MotionEvent.ACTION_MOVE, 70f, 50f);
        touch(window, MotionEvent.ACTION_MOVE, 110f, 90f);
        touch(window, MotionEvent.ACTION_UP, 110f, 90f);
        // The finger moves 110−10 = 100 in x and 90−10 = 80 in y from the down point, and the
        // window must follow by exactly that.
        assertEquals(x + 100, floatWindow.getX());
        assertEquals(y + 80, floatWindow.getY());

        // A tap still reaches the close button inside.
        shadowOf(Looper.getMainLooper()).idle();
        View close = lyricLayout.findViewById(R.id.view_close_btn);
        int[] at = new int[2];
        close.getLocationInWindow(at);
        // The close button's centre in window coordinates, so that the down and up both land on
        // it.
        float cx = at[0] + close.getWidth() / 2f;
        float cy = at[1] + close.getHeight() / 2f;
        touch(window, MotionEvent.ACTION_DOWN, cx, cy);
        touch(window, MotionEvent.ACTION_UP, cx, cy);
        shadowOf(Looper.getMainLooper()).idle();
        // Closing must both clear the flag and detach the layout.
        assertFalse(manager.isShowWindowsLyric());
        assertFalse(lyricLayout.isAttachedToWindow());
    }

    /** Window play asked for before the player's views stand shows no empty window. */
    @Test
    public void noPlayerWindowWithoutThePlayersViews() {
        Activity activity = Robolectric.buildActivity(TransferActivity.class).setup().get();
        new UIWindowsPlayer(activity);   // as the main screen builds it; the player's own views are not built yet
        // Overlay permission is granted and window play is saved, so isCanWindows holds and the
        // player's views are the only thing still absent.
        ShadowSettings.setCanDrawOverlays(true);
        PlayerFunction.getInstance().saveIsWindowsPlay(true);
        PlayerModelManger manager = PlayerModelManger.getInstance();
        assertTrue(manager.isCanWindows());

        // Toggling to model 3 must neither enter window mode nor show a window.
        manager.toggleModel(3);
        assertFalse(manager.isWindowsModel());
        assertFalse(manager.isShowPlayerWindows());
    }
}
