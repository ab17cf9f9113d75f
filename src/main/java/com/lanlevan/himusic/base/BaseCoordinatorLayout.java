/*
 * A CoordinatorLayout base for custom views built from a Context only; it stores that context for
 * subclasses, plus a log tag of equals signs followed by the class name.
 */
package com.lanlevan.himusic.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class BaseCoordinatorLayout extends CoordinatorLayout {

    protected final String TAG = "======" + getClass().getSimpleName();

    protected View mView;

    protected Context mContext;

    public BaseCoordinatorLayout(@NonNull Context context) {
        super(context);
        mContext = context;
    }

}
