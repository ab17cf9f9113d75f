// Stand-in for XPopup 2.x's BottomPopupView (com.lxj.xpopup, not served here): a popup whose
// layout spans the bottom of the window; with enableDrag, pulling it down by a third of its
// height dismisses it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class BottomPopupView extends BasePopupView {

    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public BottomPopupView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected LayoutParams getPopupContentLayoutParams() {
        return params(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!popupInfo.enableDrag) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && event.getY() - downY > touchSlop
                        && !canChildScrollUp(popupContentView, event.getX(), event.getY())) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) return super.onTouchEvent(event);
        float offset = Math.max(0, event.getY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                popupContentView.setTranslationY(offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The content snaps back to rest at once here, and dismissal starts from there;
                // XPopup's drag layout animates the content back up or down out of the window.
                popupContentView.setTranslationY(0);
                if (offset > popupContentView.getHeight() / 3f) dismiss();
                break;
        }
        return true;
    }

    /** Whether a view under (x, y), in this view's coordinates, can still scroll its content up. */
    private boolean canChildScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) return true;
        if (!(view instanceof ViewGroup)) return false;
        ViewGroup group = (ViewGroup) view;
        float localX = x - view.getLeft() - view.getTranslationX();
        float localY = y - view.getTop() - view.getTranslationY();
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == VISIBLE && localX >= child.getLeft() && localX < child.getRight()
                    && localY >= child.getTop() && localY < child.getBottom()
                    && canChildScrollUp(child, localX, localY)) {
                return true;
            }
        }
        return false;
    }
}
