/*
 * Lets the user pick one of nine app themes and applies it on confirm. initTheme reads the current
 * theme and pairs each of nine tile layouts with a ThemeData of the same index, where type is the
 * index plus one. It paints each tile's background, marks the current one and attaches the shared
 * click listener. A tap only moves the check marks and updates mCurType/mCurIndex. Confirm stores
 * a changed theme, then pauses and resets the player, finishes all activities and starts
 * TransferActivity.
 */
package com.lanlevan.himusic.view.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.manager.AppActivityManager;
import com.lanlevan.himusic.utils.AppStyleUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.utils.media.player.PlayerModelManger;
import com.lanlevan.himusic.view.activity.TransferActivity;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;

/**
 * 切换主题
 * **/
public class DialogChangeTheme extends CenterPopupView {

    private ConstraintLayout mViewThemeLayout1;
    private ConstraintLayout mViewThemeLayout2;
    private ConstraintLayout mViewThemeLayout3;
    private ConstraintLayout mViewThemeLayout4;
    private ConstraintLayout mViewThemeLayout5;
    private ConstraintLayout mViewThemeLayout6;
    private ConstraintLayout mViewThemeLayout7;
    private ConstraintLayout mViewThemeLayout8;
    private ConstraintLayout mViewThemeLayout9;

    /**
     * Parallel to mItemList: entry i in both lists describes the same tile, and its type is i + 1.
     */
    private ArrayList<ThemeData> mThemeList;
    private ArrayList<ConstraintLayout> mItemList;

    private Activity mContext;


    /**
     * Pairs a theme type with the resource painted as its tile's background.
     */
    private class ThemeData {
        public int type; //1.黑色 2.白色 3.灰蓝渐变 4.蓝色渐变 5.粉紫渐变 6.紫蓝渐变 7.浅蓝渐变 8.绿色渐变 9.粉色渐变
        public int bgLayoutId;

        public ThemeData(int type, int bgLayoutId) {
            this.type = type;
            this.bgLayoutId = bgLayoutId;
        }
    }

    private TextView mViewCancelBtn;
    private TextView mViewConfirmBtn;

    /**
     * Pending selection. It starts as the stored theme in initTheme, and confirm compares it with
     * AppStyleUtils to decide whether anything changes.
     */
    private int mCurType = 1;
    /**
     * Index of the currently checked tile. It stays -1 if no tile matched the stored theme.
     */
    private int mCurIndex = -1;


    public DialogChangeTheme(Activity context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mViewCancelBtn = (TextView) findViewById(R.id.tv_cancel);
        mViewConfirmBtn = (TextView) findViewById(R.id.tv_confirm);

        initTheme();

        mViewCancelBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        mViewConfirmBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                if (mCurType == AppStyleUtils.getInstance().getAppTheme()) { //如果未选择主题跟当前相同，则直接放回

                } else {
                    // The new theme is saved before the activities are finished and
                    // TransferActivity is started.
                    AppStyleUtils.getInstance().setAppTheme(mCurType);
                    /***
                     * 暂停播放并重置播放器数据，然后重新启动页面
                     * **/
                    PlayerFunction.getInstance().pause();
                    PlayerModelManger.getInstance().reset();
                    AppActivityManager.getInstance().finishAll();
                    mContext.startActivity(new Intent(mContext, TransferActivity.class));
                }
                // Closes the dialog whether or not the theme changed.
                dismiss();
            }
        });

    }

    private void initTheme() {

        // Read before the tiles are bound so the loop below can check the matching tile.
        mCurType = AppStyleUtils.getInstance().getAppTheme();

        mViewThemeLayout1 = (ConstraintLayout) findViewById(R.id.view_theme1);
        mViewThemeLayout2 = (ConstraintLayout) findViewById(R.id.view_theme2);
        mViewThemeLayout3 = (ConstraintLayout) findViewById(R.id.view_theme3);
        mViewThemeLayout4 = (ConstraintLayout) findViewById(R.id.view_theme4);
        mViewThemeLayout5 = (ConstraintLayout) findViewById(R.id.view_theme5);
        mViewThemeLayout6 = (ConstraintLayout) findViewById(R.id.view_theme6);
        mViewThemeLayout7 = (ConstraintLayout) findViewById(R.id.view_theme7);
        mViewThemeLayout8 = (ConstraintLayout) findViewById(R.id.view_theme8);
        mViewThemeLayout9 = (ConstraintLayout) findViewById(R.id.view_theme9);

        mItemList = new ArrayList<>();

        mItemList.add(mViewThemeLayout1);
        mItemList.add(mViewThemeLayout2);
        mItemList.add(mViewThemeLayout3);
        mItemList.add(mViewThemeLayout4);
        mItemList.add(mViewThemeLayout5);
        mItemList.add(mViewThemeLayout6);
        mItemList.add(mViewThemeLayout7);
        mItemList.add(mViewThemeLayout8);
        mItemList.add(mViewThemeLayout9);

        mThemeList = new ArrayList<>();
        //1.黑色 2.白色 3.灰蓝渐变 4.蓝色渐变 5.粉紫渐变 6.紫蓝渐变 7.浅蓝渐变 8.绿色渐变 9.粉色渐变
        mThemeList.add(new ThemeData(1, R.color.bg_black_color));
        mThemeList.add(new ThemeData(2, R.color.light_bg_color));
        mThemeList.add(new ThemeData(3, R.drawable.bg_window_gray));
        mThemeList.add(new ThemeData(4, R.drawable.bg_window_blue));
        mThemeList.add(new ThemeData(5, R.drawable.bg_window_pink_purple));
        mThemeList.add(new ThemeData(6, R.drawable.bg_window_bluish_violet));
        mThemeList.add(new ThemeData(7, R.drawable.bg_window_light_us));
        mThemeList.add(new ThemeData(8, R.drawable.bg_window_green));
        mThemeList.add(new ThemeData(9, R.drawable.bg_window_red));

        ConstraintLayout itemLayout;
        ThemeData itemData;

        // The loop relies on both lists holding nine entries in the same order; a shorter
        // mThemeList would throw here.
        for (int i = 0; i < mItemList.size(); i++) {
            itemLayout = mItemList.get(i);
            itemData = mThemeList.get(i);

            // bgLayoutId can name a color or a drawable; getDrawable turns a color resource into a
            // ColorDrawable.
            itemLayout.findViewById(R.id.view_bg).setBackground(mContext.getDrawable(itemData.bgLayoutId));

            // A stored theme outside 1–9 matches no tile, so nothing is checked and mCurIndex
            // stays -1.
            if (itemData.type == mCurType) {
                mCurIndex = i;
                itemLayout.findViewById(R.id.view_check_bg).setVisibility(View.VISIBLE);
                itemLayout.findViewById(R.id.view_check_iv).setVisibility(View.VISIBLE);
            }

            itemLayout.setOnClickListener(mOnClickListener);
        }


    }

    /**
     * Assigned as a field initializer, so it already exists when initTheme attaches it during
     * onCreate.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int type = -1;
            switch (view.getId()) {
                case R.id.view_theme1:
                    type = 1;
                    break;
                case R.id.view_theme2:
                    type = 2;
                    break;
                case R.id.view_theme3:
                    type = 3;
                    break;
                case R.id.view_theme4:
                    type = 4;
                    break;
                case R.id.view_theme5:
                    type = 5;
                    break;
                case R.id.view_theme6:
                    type = 6;
                    break;
                case R.id.view_theme7:
                    type = 7;
                    break;
                case R.id.view_theme8:
                    type = 8;
                    break;
                case R.id.view_theme9:
                    type = 9;
                    break;
            }

            // Clicks from any view other than the nine tiles are ignored.
            if (type == -1) {
                return;
            }

            // Tapping the already selected tile does nothing.
            if (type == mCurType) {
                return;
            }

            //转换到对应的索引
            int index = type - 1;

            // The previous check is cleared before the new one is set. For example, with theme 1
            // checked, tapping tile 4 hides index 0's marks, shows index 3's and sets mCurType to
            // 4.
            if (mCurIndex != -1) {
                setThemeUI(mCurIndex, false);
            }

            setThemeUI(index, true);
        }
    };


    private void setThemeUI(int index, boolean result) {
        // Out-of-range indexes are ignored, so nothing is unchecked or checked.
        if (index < 0 || index >= mItemList.size()) {
            return;
        }
        // Only checking a tile updates the selection state; unchecking just hides its two marks.
        if (result) {
            mCurIndex = index;
            mCurType = index + 1; //对应的主题类型
        }
        ConstraintLayout itemLayout = mItemList.get(index);
        itemLayout.findViewById(R.id.view_check_bg).setVisibility(result ? View.VISIBLE : View.GONE);
        itemLayout.findViewById(R.id.view_check_iv).setVisibility(result ? View.VISIBLE : View.GONE);

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_switch_themes;
    }

}
