/*
 * A ConstraintLayout base for custom views built in code from a Context; it keeps that context and
 * a log tag made of a row of equals signs followed by the class's simple name.
 */
package com.lanlevan.himusic.base;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class BaseConstraintLayout extends ConstraintLayout {

    protected final String TAG = "======" + getClass().getSimpleName();

    protected View mView;

    protected Context mContext;

    public BaseConstraintLayout(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
