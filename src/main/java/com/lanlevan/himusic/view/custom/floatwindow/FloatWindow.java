package com.lanlevan.himusic.view.custom.floatwindow;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Small windows over other apps (the floating player and the floating lyric), kept by tag.
 * FloatWindow.with(context)...setTag(tag).build() registers one; get(tag) finds it; show() puts
 * it on screen through the WindowManager (it needs the "display over other apps" permission;
 * without it the window stays hidden), hide() takes it off and keeps it, destroy(tag) drops it.
 * The user can drag it (MOVE_TYPE_ACTIVE), and with MOVE_TYPE_SLIDE it glides to the nearer side
 * edge when let go. A tap still reaches the view's own click listener.
 */
public class FloatWindow {
    public static final int MOVE_TYPE_ACTIVE = 2;
    public static final int MOVE_TYPE_SLIDE = 3;
    private static final String DEFAULT_TAG = "default_float_window_tag";
    private static final Map<String, FloatWindow> sWindows = new HashMap<>();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static FloatWindow get(String tag) {
        return sWindows.get(tag == null ? DEFAULT_TAG : tag);
    }

    public static void destroy(String tag) {
        FloatWindow window = sWindows.remove(tag == null ? DEFAULT_TAG : tag);
        if (window != null) {
            window.hide();
        }
    }

    private final Builder mBuilder;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private final FloatLayout mLayout;
    private boolean mShowing = false;

    private FloatWindow(Builder builder) {
        mBuilder = builder;
        mWindowManager = (WindowManager) builder.mContext.getSystemService(Context.WINDOW_SERVICE);
        mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.format = PixelFormat.RGBA_8888;
        mParams.gravity = Gravity.TOP | Gravity.START;
        mParams.width = builder.mWidth;
        mParams.height = builder.mHeight;
        mParams.x = builder.mX;
        mParams.y = builder.mY;
        if (builder.mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) builder.mView.getParent()).removeView(builder.mView);
        }
        mLayout = new FloatLayout(builder.mContext);
        mLayout.addView(builder.mView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void show() {
        if (mShowing) return;
        try {
            mWindowManager.addView(mLayout, mParams);
            mShowing = true;
        } catch (RuntimeException e) {
            // No permission to draw over other apps: the window stays hidden.
            e.printStackTrace();
        }
    }

    public void hide() {
        if (!mShowing) return;
        mShowing = false;
        mWindowManager.removeViewImmediate(mLayout);
    }

    public boolean isShowing() {
        return mShowing;
    }

    public View getView() {
        return mBuilder.mView;
    }

    public int getX() {
        return mParams.x;
    }

    public int getY() {
        return mParams.y;
    }

    void moveTo(int x, int y) {
        mParams.x = x;
        mParams.y = y;
        if (mShowing) {
            mWindowManager.updateViewLayout(mLayout, mParams);
        }
    }

    /**
     * On release, slides to the left or right edge, whichever is nearer, keeping its margin.
     */
    void slideToEdge() {
        int screenWidth = mBuilder.mContext.getResources().getDisplayMetrics().widthPixels;
        int left = mBuilder.mSlideLeftMargin;
        int right = screenWidth - mLayout.getWidth() - mBuilder.mSlideRightMargin;
        int target = mParams.x + mLayout.getWidth() / 2 < screenWidth / 2 ? left : right;
        ValueAnimator animator = ValueAnimator.ofInt(mParams.x, target);
        animator.setDuration(mBuilder.mDuration);
        if (mBuilder.mInterpolator != null) {
            animator.setInterpolator(mBuilder.mInterpolator);
        }
        animator.addUpdateListener(animation -> moveTo((int) animation.getAnimatedValue(), mParams.y));
        animator.start();
    }

    /**
     * Holds the window's view: a drag past the touch slop moves the window, anything shorter
     * stays a tap for the view.
     */
    private class FloatLayout extends FrameLayout {
        private final int mTouchSlop;
        private float mDownX;
        private float mDownY;
        private int mStartX;
        private int mStartY;
        private boolean mDragging;

        FloatLayout(Context context) {
            super(context);
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        private boolean movable() {
            return mBuilder.mMoveType == MOVE_TYPE_ACTIVE || mBuilder.mMoveType == MOVE_TYPE_SLIDE;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (!movable()) return false;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mStartX = mParams.x;
                    mStartY = mParams.y;
                    mDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.hypot(event.getRawX() - mDownX, event.getRawY() - mDownY) > mTouchSlop) {
                        mDragging = true;
                    }
                    break;
                default:
                    break;
            }
            return mDragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!movable()) return false;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mStartX = mParams.x;
                    mStartY = mParams.y;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    moveTo(mStartX + (int) (event.getRawX() - mDownX), mStartY + (int) (event.getRawY() - mDownY));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDragging = false;
                    if (mBuilder.mMoveType == MOVE_TYPE_SLIDE) {
                        slideToEdge();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

    public static class Builder {
        private final Context mContext;
        private View mView;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mX;
        private int mY;
        private String mTag = DEFAULT_TAG;
        private int mMoveType = MOVE_TYPE_SLIDE;
        private int mSlideLeftMargin;
        private int mSlideRightMargin;
        private long mDuration = 300L;
        private TimeInterpolator mInterpolator;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setWidth(int width) {
            mWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            mHeight = height;
            return this;
        }

        public Builder setX(int x) {
            mX = x;
            return this;
        }

        public Builder setY(int y) {
            mY = y;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            mMoveType = moveType;
            mSlideLeftMargin = slideLeftMargin;
            mSlideRightMargin = slideRightMargin;
            return this;
        }

        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            mDuration = duration;
            mInterpolator = interpolator;
            return this;
        }

        /**
         * true: the window stays when the user leaves the app for the desktop. These windows are
         * overlays over other apps, so they always do; false is not asked for.
         */
        public Builder setDesktopShow(boolean desktopShow) {
            return this;
        }

        /**
         * Registers the window under its tag, replacing a window of the same tag. It shows on
         * show().
         */
        public void build() {
            if (mView == null) {
                throw new IllegalArgumentException("View has not been set!");
            }
            destroy(mTag);
            sWindows.put(mTag, new FloatWindow(this));
        }
    }
}
