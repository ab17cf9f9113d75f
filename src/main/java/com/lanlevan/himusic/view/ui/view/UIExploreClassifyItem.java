/*
 * A category chip in the explore page. It inflates item_classify_layout, shows the chip's name and
 * reports its position to the listener when tapped. Tapping never changes its own look. The
 * listener's owner must call setUI to redraw the selected or unselected background and text
 * colour.
 */
package com.lanlevan.himusic.view.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseRelativeLayout;
import com.lanlevan.himusic.bean.data.YtmHomePage;
import com.lanlevan.himusic.interfaces.OnResultBackListener;
import com.lanlevan.himusic.utils.ColorUtils;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;

public class UIExploreClassifyItem extends BaseRelativeLayout {

    private Context mContext;
    private YtmHomePage.ChipsData mChipsData;
    private boolean mIsCheck = false;
    private int mPosition = 0;

    private OnResultBackListener<Integer> mOnIntBackListener;

    private TextView mViewTitleTv; //分类标题文本
    protected View mView;

    public UIExploreClassifyItem(Context context, YtmHomePage.ChipsData data, boolean isCheck, int position, OnResultBackListener<Integer> listener) {
        super(context);

        // With null data nothing is inflated and mContext stays null, so the item stays empty and
        // later setUI calls return at once.
        if (data == null) {
            return;
        }

        mContext = context;
        mChipsData = data;
        mIsCheck = isCheck;
        mPosition = position;
        mOnIntBackListener = listener;
        // Inflating with a null root drops the layout params from the XML root, so addView applies
        // default params instead.
        mView = LayoutInflater.from(context).inflate(R.layout.item_classify_layout, null);
        addView(mView);

        findView();
        init();
    }

    private void findView() {
        mViewTitleTv = mView.findViewById(R.id.view_title);
    }

    private void init() {
        mViewTitleTv.setText(mChipsData.getChipsName());

        mViewTitleTv.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnIntBackListener == null) {
                    return;
                }
                // Reports the position given at construction, not the item's current index in its
                // parent.
                mOnIntBackListener.OnResult(mPosition);
            }
        });

        setUI(mIsCheck);
    }

    /**
     * mIsCheck is not written here, so isCheck keeps returning the value passed to the
     * constructor.
     */
    public void setUI(boolean isCheck) {
        if (mViewTitleTv == null || mContext == null) {
            return;
        }

        mViewTitleTv.setBackground(isCheck ? mContext.getResources().getDrawable(R.drawable.bg_frame_select, mContext.getTheme()) : mContext.getResources().getDrawable(R.drawable.bg_frame_unselect, mContext.getTheme()));
        mViewTitleTv.setTextColor(isCheck ? mContext.getResources().getColor(R.color.white) : ColorUtils.getColorByAttributeId(mContext, R.attr.my_desc_color));
    }

    public YtmHomePage.ChipsData getChipsData() {
        return mChipsData;
    }

    public boolean isCheck() {
        return mIsCheck;
    }
}
