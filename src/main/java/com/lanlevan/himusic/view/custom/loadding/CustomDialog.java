/*
 * Builds its content in code: an 80dp square box with a semi-transparent black background and 12dp
 * corners, holding a centred DYLoadingView. show starts the animation once the window is up, and
 * hide and dismiss stop it before the dialog goes away, so the animation runs only while the
 * dialog is visible.
 */
package com.lanlevan.himusic.view.custom.loadding;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;

import com.lanlevan.himusic.view.custom.DYLoadingView;

/**
 * The activities' loading dialog: a dark rounded box with the DYLoadingView animation, running
 * while the dialog shows.
 */
public class CustomDialog extends Dialog {
    private final DYLoadingView mLoadingView;

    public static CustomDialog instance(Activity activity) {
        return new CustomDialog(activity);
    }

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 80dp in pixels; e.g. at density 2 the box is a 160px square.
        int size = (int) (80 * density);
        FrameLayout box = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(200, 0, 0, 0));
        background.setCornerRadius(12 * density);
        box.setBackground(background);
        mLoadingView = new DYLoadingView(context);
        box.addView(mLoadingView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(box, new FrameLayout.LayoutParams(size, size));
        Window window = getWindow();
        if (window != null) {
            // Clears the dialog's default window background so only the rounded box shows around
            // the loader.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void show() {
        super.show();
        mLoadingView.start();
    }

    @Override
    public void hide() {
        mLoadingView.stop();
        super.hide();
    }

    @Override
    public void dismiss() {
        mLoadingView.stop();
        super.dismiss();
    }
}
