/*
 * Builds one tab of a pager indicator: a horizontal row with a title TextView followed by a small
 * red dot ImageView that starts hidden. Every constructor runs initPagerTabView, and callers then
 * style the title through getTitleTextView and turn the dot on or off with setShowRedCircle.
 */
package com.lanlevan.himusic.view.custom.pagerIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevan.himusic.R;

public class PageTabView extends LinearLayout {

    private TextView mTextView;
    private ImageView mViewRedCircle;

    public PageTabView(Context context) {
        super(context);
        initPagerTabView(context);
    }

    public PageTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPagerTabView(context);
    }

    public PageTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPagerTabView(context);
    }

    public TextView getTitleTextView() {
        return mTextView;
    }

    public ImageView getRedCircle() {
        return mViewRedCircle;
    }

    public void setShowRedCircle(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden dot takes no room and the row holds only the
        // title.
        mViewRedCircle.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void initPagerTabView(Context context) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        mTextView = new TextView(context);
        mViewRedCircle = new ImageView(context);
        mViewRedCircle.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_circle_red));
        addView(mTextView);
        addView(mViewRedCircle);
        // getDimension returns pixels as a float, and the cast truncates it; the same value is
        // used for width and height, so the dot is square.
        int sizeDimen = (int) context.getResources().getDimension(R.dimen.dp_8);
        mViewRedCircle.setLayoutParams(new LayoutParams(sizeDimen, sizeDimen));
        mViewRedCircle.setVisibility(View.GONE);
    }


}
