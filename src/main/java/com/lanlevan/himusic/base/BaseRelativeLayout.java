/*
 * Base RelativeLayout that keeps the constructing Context in mContext and gives each subclass a
 * log TAG built from its runtime simple class name.
 */
package com.lanlevan.himusic.base;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class BaseRelativeLayout extends RelativeLayout {
    protected final String TAG = "======" + this.getClass().getSimpleName();
    protected View mView;

    protected Context mContext;

    public BaseRelativeLayout(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
