// Stand-in for XPopup 2.x's BasePopupView (com.lxj.xpopup, not served here): a full-window
// overlay added to the activity's decor view, holding the popup's layout. show() inflates
// getImplLayoutId() once and calls onCreate(), then onShow() once it is on screen; dismiss()
// removes it and calls onDismiss(), then onDestroy() when isDestroyOnDismiss is set. Both are
// callable from any thread: other threads' calls are posted to the main thread.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();

    /** Holds the popup's own layout; its place in the window is set by the popup type. */
    protected final FrameLayout popupContentView;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        popupContentView = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(limit(widthMeasureSpec, getMaxWidth()), limit(heightMeasureSpec, getMaxHeight()));
            }
        };
        popupContentView.setClickable(true);
        setFocusableInTouchMode(true);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) return false;
                if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.isDismissOnBackPressed) dismiss();
                return true;
            }
        });
    }

    private static int limit(int measureSpec, int max) {
        if (max <= 0) return measureSpec;
        int size = MeasureSpec.getSize(measureSpec);
        int mode = MeasureSpec.getMode(measureSpec);
        if (mode == MeasureSpec.UNSPECIFIED || size > max) return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        return measureSpec;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** The largest height of the popup's layout in pixels; 0 for no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** The largest width of the popup's layout in pixels; 0 for no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Where the popup's layout sits in the window. */
    protected abstract LayoutParams getPopupContentLayoutParams();

    protected int getShadowColor() {
        return Color.parseColor("#7F000000");
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("A popup needs an Activity context");
    }

    /** Off the main thread, posts the call to it and answers true; the caller then returns. */
    protected boolean postToMainThread(Runnable call) {
        if (Looper.myLooper() == Looper.getMainLooper()) return false;
        handler.post(call);
        return true;
    }

    public BasePopupView show() {
        if (postToMainThread(this::show) || showing) return this;
        showing = true;
        if (!created) {
            created = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                LayoutInflater.from(getContext()).inflate(layoutId, popupContentView, true);
            }
            addView(popupContentView, getPopupContentLayoutParams());
            onCreate();
        }
        setBackgroundColor(getShadowColor());
        ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (showing) onShow();
            }
        });
        return this;
    }

    public void dismiss() {
        if (postToMainThread(this::dismiss) || !showing) return;
        showing = false;
        handler.removeCallbacksAndMessages(null);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        onDismiss();
        if (popupInfo.isDestroyOnDismiss) {
            onDestroy();
            removeAllViews();
            popupContentView.removeAllViews();
            created = false;
        }
    }

    public void delayDismiss(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delay);
    }

    /** A tap on the shadow outside the popup's layout dismisses it when the settings allow. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.isDismissOnTouchOutside) {
            Rect rect = new Rect();
            popupContentView.getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())) dismiss();
        }
        return true;
    }

    static LayoutParams params(int width, int height, int gravity) {
        LayoutParams params = new LayoutParams(width, height);
        params.gravity = gravity;
        return params;
    }

    static final int TOP_START = Gravity.TOP | Gravity.START;
}
