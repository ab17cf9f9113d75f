// Stand-in for XUI's ARCLoadingView (com.xuexiang.xui, not served here): a spinning loading
// indicator, here the platform's indeterminate ProgressBar.
package com.xuexiang.xui.widget.progress.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ARCLoadingView extends ProgressBar {

    public ARCLoadingView(Context context) {
        this(context, null);
    }

    public ARCLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
