/*
 * Builds one header tab for the song play-list. The constructor inflates the item layout, looks up
 * the title text and the flag icon, styles them and wires the click. Styling depends only on
 * mIsFocus. setFocus and setShowFlag change that state later and restyle only what they touch. A
 * click reports the tab's fixed mPosition to the listener, so the owner decides which tab gets
 * focus.
 */
package com.lanlevan.himusic.view.ui.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseRelativeLayout;
import com.lanlevan.himusic.utils.ColorUtils;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;

/**
 * Description：音乐播放列表中的表头(channel)控件
 */
public class UISongPlayListColItem extends BaseRelativeLayout {

    private int mPosition;
    private String mTitle;
    private boolean mIsShowFlag;
    private boolean mIsFocus;

    private TextView mViewTitle;
    private ImageView mViewFlag;

    private int mFocusColor = -1;
    private int mNotFocusColor = -1;
    private float mFocusSize = -1;
    private float mNotFocusSize = -1;

    private TextPaint mTextPaint;

    private OnColItemClickListener mListener;

    public UISongPlayListColItem(Context context,
                                 int position,
                                 String title,
                                 boolean isShowFlag,
                                 boolean isFocus,
                                 OnColItemClickListener listener) {
        super(context);
        // The layout is inflated with no parent and then added, so it becomes this item's child;
        // findView must run after this because it searches mView.
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_song_list_col_item, null);
        this.addView(mView);

        mPosition = position;
        mTitle = title;
        mIsShowFlag = isShowFlag;
        mListener = listener;
        mIsFocus = isFocus;

        // findView has to come before init, since init dereferences mViewTitle and mViewFlag.
        findView();
        init();
    }

    private void findView() {
        mViewTitle = (TextView) mView.findViewById(R.id.view_title);
        mViewFlag = (ImageView) mView.findViewById(R.id.view_task_flag);
    }

    private void init() {
        mViewTitle.setText(mTitle);
        mViewFlag.setVisibility(mIsShowFlag ? View.VISIBLE : View.GONE);

        setFocusUI();

        // Clicks arrive through OnDoubleClickListener's onNoDoubleClick callback; with a null
        // listener the click is ignored.
        mView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mListener != null) {
                    mListener.OnItemClick(mPosition);
                }
            }
        });

    }

    // set focus ui
    private void setFocusUI() {
        // Colors and sizes are read from theme attributes on the first call only, with -1 in
        // mFocusColor marking them as unread; all four are set together, so checking one is
        // enough.
        if (mFocusColor == -1) {
            mFocusColor = ColorUtils.getColorByAttributeId(mContext, R.attr.my_title_color);
            mNotFocusColor = ColorUtils.getColorByAttributeId(mContext, R.attr.my_desc_color);
            mFocusSize = ColorUtils.getSizeByAttributeId(mContext, R.attr.my_title_font_size);
            mNotFocusSize = ColorUtils.getSizeByAttributeId(mContext, R.attr.my_desc_font_size);
        }

        if (mTextPaint == null) {
            mTextPaint = mViewTitle.getPaint();
        }
        // A focused title gets the title color, fake bold and the title size; an unfocused one
        // gets the description values and no bold.
        mViewTitle.setTextColor(mIsFocus ? mFocusColor : mNotFocusColor);
        mTextPaint.setFakeBoldText(mIsFocus);
        // The size is given in pixels and cut to int, so a resolved 15.7 becomes 15 px.
        mViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) (mIsFocus ? mFocusSize : mNotFocusSize));
    }

    /**
     * 是否显示flag图标
     * */
    public void setShowFlag(boolean isShowFlag) {
        mIsShowFlag = isShowFlag;
        mViewFlag.setVisibility(mIsShowFlag ? View.VISIBLE : View.GONE);
    }

    /**
     * 切换焦点
     * */
    public void setFocus(boolean isFocus) {
        // Returning when the state is unchanged skips restyling the text.
        if (mIsFocus == isFocus) {
            return;
        }
        mIsFocus = isFocus;
        setFocusUI();
    }

    /**
     * Receives the position fixed at construction, not one looked up at click time.
     */
    public interface OnColItemClickListener {
        void OnItemClick(int position);
    }

}
