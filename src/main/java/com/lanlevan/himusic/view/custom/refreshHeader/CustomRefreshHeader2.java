/*
 * Implements a SmartRefreshLayout pull-to-refresh header that shows a hint text with an arrow
 * while pulling and a loading animation while refreshing. onStateChanged swaps the text, the arrow
 * rotation and what is visible as the layout moves through pull, release and refresh.
 * onStartAnimator starts the loading view, and onFinish stops it and sets a success or failure
 * text. The pull callbacks are empty, so pull distance does not change the look.
 */
package com.lanlevan.himusic.view.custom.refreshHeader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.utils.DisplayUtils;
import com.lanlevan.himusic.view.custom.DYLoadingView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class CustomRefreshHeader2 extends LinearLayout implements RefreshHeader{

    private TextView mHeaderText;
    private ImageView mArrowView;
    private DYLoadingView mProgressView;


    private View mView;

    private RelativeLayout mViewStatusBar;
    private Context mContext;
    public CustomRefreshHeader2(Context context) {
        // Passes null attrs, and the two-argument constructor then uses defStyleAttr 0.
        this(context, null);
    }


    public CustomRefreshHeader2(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext = context;
        // Inflating with a non-null root attaches the layout to this header and returns the root,
        // so mView is this view and init finds the children inside it.
        mView = LayoutInflater.from(context).inflate(R.layout.view_head_refresh2, this);
        init();
    }

    private void init() {
        mViewStatusBar = (RelativeLayout) mView.findViewById(R.id.view_status_bar);
        mHeaderText = (TextView) mView.findViewById(R.id.view_head_tips_tv);
        mArrowView = (ImageView) mView.findViewById(R.id.view_head_arrow_imageView);
        mProgressView = (DYLoadingView) mView.findViewById(R.id.view_loading_view);
        // The top spacer takes the height from DisplayUtils.getStatusBarHeightPx(), so the tips
        // sit below it.
        ViewGroup.LayoutParams layoutParams = mViewStatusBar.getLayoutParams();
        layoutParams.height = DisplayUtils.getStatusBarHeightPx();
        mViewStatusBar.setLayoutParams(layoutParams);

        mArrowView.setImageDrawable(new ArrowDrawable());
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate has the layout move the header down together with the content while pulling.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        mProgressView.start();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The loading view started in onStartAnimator is stopped and hidden before the result text
        // is set.
        mProgressView.stop();
        mProgressView.setVisibility(GONE);
        if (success) {
            mHeaderText.setText(mContext.getResources().getString(R.string.refresh_success));
        } else {
            mHeaderText.setText(mContext.getResources().getString(R.string.refresh_fail));
        }
        // SmartRefreshLayout waits this many milliseconds, here 500, with the finished state
        // showing before it collapses the header.
        return 500;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // None and PullDownToRefresh share one branch, so the reset after a refresh and the start
        // of a new pull both restore the start text and the down-pointing arrow.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mHeaderText.setText(mContext.getResources().getString(R.string.refresh_start));
                mHeaderText.setVisibility(VISIBLE);
                mArrowView.setVisibility(VISIBLE);
                mProgressView.setVisibility(GONE);
                // Animates back from 180, so an arrow flipped during release turns down again.
                mArrowView.animate().rotation(0);

                break;
            case Refreshing:
                mHeaderText.setText(mContext.getResources().getString(R.string.refreshing));
                mProgressView.setVisibility(VISIBLE);
                // Text and arrow are both hidden while refreshing, which leaves only the loading
                // view.
                mArrowView.setVisibility(GONE);
                mHeaderText.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                mHeaderText.setText(mContext.getResources().getString(R.string.refresh_release));
                mHeaderText.setVisibility(VISIBLE);
                // Only the text and the rotation change here; the arrow is still visible from the
                // pull state and turns to point up.
                mArrowView.animate().rotation(180);
                break;
            default:
                break;
        }
    }


}
