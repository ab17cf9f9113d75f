// Stand-in for Audience Network's MediaView (com.facebook.ads, not rebuilt here): the frame where a
// native ad's media would show; it stays a plain empty view.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
