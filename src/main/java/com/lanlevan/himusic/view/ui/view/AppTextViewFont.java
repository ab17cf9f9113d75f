/*
 * A TextView that reads one integer attribute from its XML styleable and switches to the bold
 * typeface from FontUtils when that value is 3. Any other value leaves the inherited typeface.
 * Each constructor that receives attributes parses them before init, so init sees the parsed
 * value.
 */
package com.lanlevan.himusic.view.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.utils.FontUtils;

public class AppTextViewFont extends TextView {

    /**
     * Defaults to 1, so the context-only constructor, which has no attributes, never applies the
     * bold face.
     */
    private int mType = 1;

    public AppTextViewFont(Context context) {
        super(context);
        init();
    }

    public AppTextViewFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        init();
    }

    public AppTextViewFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init();
    }

    public AppTextViewFont(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
        init();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AppTextViewFont);

        // Index 0 is the first attribute of the AppTextViewFont styleable, and 1 is returned when
        // the layout leaves it unset. Recycling hands the array back and must come after the read.
        mType = array.getInteger(0, 1);
        array.recycle();
    }

    private void init() {
        if (mType == 3) {
            this.setTypeface(FontUtils.getInstance().getTFBold());
        }
    }
}
