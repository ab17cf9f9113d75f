// Stand-in for XPopup 2.x's AttachPopupView (com.lxj.xpopup, not served here): a popup whose
// layout is placed under the view given to XPopup.Builder.atView, or above it when the room
// below is too small, with no shadow.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;

public class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getShadowColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected LayoutParams getPopupContentLayoutParams() {
        return params(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, TOP_START);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (popupInfo.atView == null || popupContentView.getParent() != this) return;
        int[] anchor = new int[2];
        popupInfo.atView.getLocationInWindow(anchor);
        int[] self = new int[2];
        getLocationInWindow(self);
        int x = anchor[0] - self[0];
        int below = anchor[1] - self[1] + popupInfo.atView.getHeight();
        int height = popupContentView.getMeasuredHeight();
        int y = below + height <= getHeight() ? below : Math.max(0, anchor[1] - self[1] - height);
        x = Math.max(0, Math.min(x, getWidth() - popupContentView.getMeasuredWidth()));
        popupContentView.layout(x, y, x + popupContentView.getMeasuredWidth(), y + height);
    }
}
