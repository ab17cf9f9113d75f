/*
 * Drives a title bar inside a header view that the caller passes in. It looks up that view's
 * status-bar spacer, title, right-hand text and icon, bottom line and pager indicator, then wires
 * the back button. Each constructor records either an Activity or a BaseFragment, and back closes
 * whichever was given unless setBackOnClick has installed a replacement listener. The setters
 * change the found child views directly, and each right-bar setter also makes its view visible.
 */
package com.lanlevan.himusic.view.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.utils.DisplayUtils;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.custom.pagerIndicator.DynamicPagerIndicator;

public class UIAppHeader extends LinearLayout {

    private Context mContext;
    private View.OnClickListener mOnClick;
    private BaseFragment mBaseFragment;
    private Activity mActivity;
    private View mView;
    private String mTitle;

    private ImageView mViewBackView;
    private ImageView mViewRightBarIcon;
    private RelativeLayout mViewStatusBar;
    private TextView mViewBarTitle;
    private DynamicPagerIndicator mViewDynamicPagerIndicator;
    private TextView mViewBarText;
    private LinearLayout mViewHeadBar;
    private View mViewLine, mViewLayoutBg;


    /**
     * For fragment hosts; back then calls the fragment's BackFragment.
     */
    public UIAppHeader(Context context, View view, String title, BaseFragment baseFragment) {
        super(context);
        mBaseFragment = baseFragment;
        init(context, view, title);
    }

    /**
     * For activity hosts; back then finishes the activity.
     */
    public UIAppHeader(Context context, View view, String title, Activity activity) {
        super(context);
        mActivity = activity;
        init(context, view, title);
    }


    /**
     * Context, view and title must be stored before findView, which searches mView, and before
     * initView, which reads mTitle.
     */
    private void init(Context context, View view, String title) {
        mContext = context;
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_app_header_layout, null);
        mView = view;
        mTitle = title;
        findView();
        initView();
    }

    /**
     * Every lookup runs against the passed-in view, so the ids must exist in its hierarchy. A
     * missing id leaves its field null, and the setter that uses that field would then fail with a
     * NullPointerException.
     */
    private void findView() {
        mViewStatusBar = mView.findViewById(R.id.view_status_bar);
        mViewBarTitle = mView.findViewById(R.id.view_bar_title);
        mViewBarText = mView.findViewById(R.id.view_bar_text);

        mViewHeadBar = mView.findViewById(R.id.view_head_bar);
        mViewLine = mView.findViewById(R.id.view_bottom_line);
        mViewLayoutBg = mView.findViewById(R.id.view_layout_bg);
        mViewRightBarIcon = mView.findViewById(R.id.view_bar_icon);
        mViewBackView = mView.findViewById(R.id.back_view_layout);
        mViewDynamicPagerIndicator = mView.findViewById(R.id.view_dynamic_pager_indicator);
    }

    private void initView() {
        DisplayUtils.setStaturBarView(mViewStatusBar);

        mViewBarTitle.setText(mTitle);
        // Back taps land in onNoDoubleClick. A custom listener wins; otherwise the Activity is
        // finished, otherwise the fragment goes back, and with neither host nothing happens.
        mViewBackView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnClick == null) {
                    if (mActivity != null) {
                        mActivity.finish();
                    } else if (mBaseFragment != null) {
                        mBaseFragment.BackFragment();
                    }
                } else {
                    // The custom listener is handed null rather than the clicked view, so it must
                    // not use its argument.
                    mOnClick.onClick(null);
                }
            }
        });
    }

    /**
     * Unlike the other setters, this one tolerates a title view that was not found.
     */
    public void setTitle(String title) {
        if (mViewBarTitle != null) {
            mViewBarTitle.setText(title);
        }
    }

    public TextView getTitleView() {
        return mViewBarTitle;
    }

    /**
     * color is a color resource id resolved through getResources, not a packed ARGB value; an id
     * that does not exist makes the lookup throw.
     */
    public void setRightBarTv(String str, int color, OnClickListener listener) {
        mViewBarText.setText(str);
        mViewBarText.setTextColor(getResources().getColor(color));
        mViewBarText.setOnClickListener(listener);
        mViewBarText.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps whatever text color the view already has.
     */
    public void setRightBarTv(String str, OnClickListener listener) {
        mViewBarText.setText(str);
        mViewBarText.setOnClickListener(listener);
        mViewBarText.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves any click listener set by an earlier call in place.
     */
    public void setRightBarTv(String str) {
        mViewBarText.setText(str);
        mViewBarText.setVisibility(View.VISIBLE);
    }

    /**
     * The click handler reads mOnClick on every tap, so this takes effect on the next back tap.
     * Passing null restores the default finish or BackFragment behaviour.
     */
    public void setBackOnClick(OnClickListener onClick) {
        mOnClick = onClick;
    }

    /**
     * res is a drawable id, and color is a color resource id applied as a tint through a color
     * filter.
     */
    public void setRightBarIcon(int res, int color, OnClickListener listener) {
        mViewRightBarIcon.setImageDrawable(getResources().getDrawable(res));
        mViewRightBarIcon.setColorFilter(getResources().getColor(color));
        mViewRightBarIcon.setOnClickListener(listener);
        mViewRightBarIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Any color filter from an earlier call stays on the icon.
     */
    public void setRightBarIcon(int res, OnClickListener listener) {
        mViewRightBarIcon.setImageDrawable(getResources().getDrawable(res));
        mViewRightBarIcon.setOnClickListener(listener);
        mViewRightBarIcon.setVisibility(View.VISIBLE);
    }

    public void setShowLine(boolean isShow) {
        mViewLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * Swaps the plain title for the pager indicator and returns it for the caller to bind;
     * setTitle still writes to the now hidden title.
     */
    public DynamicPagerIndicator showDynamicPager() {
        mViewBarTitle.setVisibility(View.GONE);
        mViewDynamicPagerIndicator.setVisibility(View.VISIBLE);
        return mViewDynamicPagerIndicator;
    }


}
