/*
 * A LinearLayout base that keeps the constructing Context in mContext whichever constructor runs.
 */
package com.lanlevan.himusic.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BaseLinearLayout extends LinearLayout {
    /**
     * getClass() gives the runtime subclass, so a subclass named PlayerBar gets "======PlayerBar".
     */
    protected final String TAG = "======" + this.getClass().getSimpleName();

    /**
     * Not assigned here, so it stays null until a subclass sets it.
     */
    protected View mView;
    protected Context mContext;

    public BaseLinearLayout(Context context) {
        super(context);
        mContext = context;
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

}
