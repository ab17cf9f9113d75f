/*
 * A centered popup that lets the user pick a two-digit hour and minute on two wheels and hands the
 * chosen pair to a callback. The constructor stores the callback. The popup library inflates the
 * layout from getImplLayoutId and then calls onCreate, which binds the views, fills and styles the
 * wheels through initWheel, and wires the buttons. initWheel must run after the views are found,
 * since it configures them. The lists that createY and createM fill are the same objects the
 * confirm handler later indexes. Cancel only dismisses, while confirm dismisses and then reports.
 */
package com.lanlevan.himusic.view.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.utils.ColorUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class DialogHmChooseWheelView extends CenterPopupView {

    /**
     * Kept for the resource and theme lookups in initWheel.
     */
    private Context mContext;

    private TextView mViewTitleTv;
    private WheelView mViewWheelViewY;
    private WheelView mViewWheelViewM;
    private TextView mViewCancelBtn;
    private TextView mViewComfirmBtn;

    /**
     * Filled by createY and createM and also passed to the wheels as their data, so a wheel
     * position is a direct index into these lists.
     */
    private ArrayList<String> mYearList = new ArrayList<>();
    private ArrayList<String> mMonthList = new ArrayList<>();

    /**
     * Compared against each generated entry; a match sets the matching start index, otherwise that
     * index stays 0.
     */
    private String mCurY;
    private String mCurM;

    private int mCurYIndex = 0;
    private int mCurMIndex = 0;

    private OnDialogHmChooseWheelBack mOnDialogHmChooseWheelBack;

    /**
     * The callback may be null; the confirm handler checks before calling it.
     */
    public DialogHmChooseWheelView(Context context,  OnDialogHmChooseWheelBack onDialogHmChooseWheelBack) {
        super(context);
        mContext = context;
        mOnDialogHmChooseWheelBack = onDialogHmChooseWheelBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_hm_choose_wheel;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mViewTitleTv = findViewById(R.id.tv_title);
        mViewCancelBtn = findViewById(R.id.tv_cancel);
        mViewComfirmBtn = findViewById(R.id.tv_confirm);
        // The Y wheel is bound to the hour view and the M wheel to the minute view.
        mViewWheelViewY = findViewById(R.id.view_hour_wheelview);
        mViewWheelViewM = findViewById(R.id.view_min_wheelview);

        mViewTitleTv.setText(getResources().getString(R.string.auto_timer_close));

        initWheel();

        mViewCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mViewComfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions are read before dismissing and used as indexes into mYearList and
                // mMonthList, which line up with the wheel rows because the same lists were given
                // as wheel data.
                int y_pos = mViewWheelViewY.getCurrentPosition();
                int m_pos = mViewWheelViewM.getCurrentPosition();

                dismiss();

                if(mOnDialogHmChooseWheelBack!=null){
                    mOnDialogHmChooseWheelBack.OnHmChooseWheelBack(mYearList.get(y_pos), mMonthList.get(m_pos));
                }
            }
        });
    }


    private void initWheel(){
        // Colors come from theme attributes, and both wheels get identical style values built from
        // them.
        int theme_color = ColorUtils.getColorByAttributeId(mContext, R.attr.my_primary_color);
        int dia_bg_color = ColorUtils.getColorByAttributeId(mContext, R.attr.my_dialog_bg_color);
        int text_color = mContext.getResources().getColor(R.color.app_tv_gray);

        mViewWheelViewY.setWheelAdapter(new ArrayWheelAdapter(mContext));
        mViewWheelViewY.setSkin(WheelView.Skin.Holo);
        mViewWheelViewY.setWheelSize(5);
        mViewWheelViewY.setWheelData(createY());
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = theme_color;
        style.textColor = text_color;
        style.selectedTextSize = (int) mContext.getResources().getDimension(R.dimen.sp_8);
        style.selectedTextZoom = 1.5f;
        style.holoBorderColor = theme_color;
        style.backgroundColor = dia_bg_color;
        mViewWheelViewY.setStyle(style);
        // Adds a gray unit label beside the wheel from a string resource, sized with the sp_12 and
        // dp_35 dimensions.
        mViewWheelViewY.setExtraText(mContext.getResources().getString(R.string.hours), mContext.getResources().getColor(R.color.app_tv_gray), (int) mContext.getResources().getDimension(R.dimen.sp_12), (int) mContext.getResources().getDimension(R.dimen.dp_35));
        mViewWheelViewY.setSelection(mYearList.size());
        // mCurYIndex is already computed here because createY ran inside the setWheelData call
        // above.
        mViewWheelViewY.setSelection(mCurYIndex);

        mViewWheelViewM.setWheelAdapter(new ArrayWheelAdapter(mContext));
        mViewWheelViewM.setSkin(WheelView.Skin.Holo);
        mViewWheelViewM.setWheelSize(5);
        mViewWheelViewM.setWheelData(createM());
        WheelView.WheelViewStyle style_m = new WheelView.WheelViewStyle();
        style_m.selectedTextColor = theme_color;
        style_m.textColor = text_color;
        style_m.selectedTextSize = (int) mContext.getResources().getDimension(R.dimen.sp_8);
        style_m.selectedTextZoom = 1.5f;
        style_m.holoBorderColor = theme_color;
        style_m.backgroundColor = dia_bg_color;
        mViewWheelViewM.setStyle(style_m);
        mViewWheelViewM.setExtraText(mContext.getResources().getString(R.string.min), mContext.getResources().getColor(R.color.app_tv_gray), (int) mContext.getResources().getDimension(R.dimen.sp_12), (int) mContext.getResources().getDimension(R.dimen.dp_35));
        mViewWheelViewM.setSelection(mCurMIndex);
    }


    /**
     * Builds 24 entries from "00" to "23", padding values under 10 with a leading zero, so 7
     * becomes "07" and 15 stays "15".
     */
    private ArrayList<String> createY(){
        for(int index=0;index<=23;index++){
            String str = "";
            if(index<10){
                str = "0"+index;
            }else {
                str = ""+index;
            }
            mYearList.add(str);

            if(str.equals(mCurY)){
                // size minus one is the index of the entry just added, so "09" lands at 9.
                mCurYIndex = mYearList.size()-1;
            }
        }
        return mYearList;
    }

    /**
     * Same scheme for 60 entries from "00" to "59"; the position equals the numeric value, so "45"
     * sits at index 45.
     */
    private ArrayList<String> createM(){
        for(int index=0;index<=59;index++){
            String str = "";
            if(index<10){
                str = "0"+index;
            }else {
                str = ""+index;
            }
            mMonthList.add(str);

            if(str.equals(mCurM)){
                mCurMIndex = mMonthList.size()-1;
            }
        }
        return mMonthList;
    }

    /**
     * Receives the selected hour and minute as two-digit strings from the confirm button.
     */
    public interface OnDialogHmChooseWheelBack{
        void OnHmChooseWheelBack(String sel_y, String sel_m);
    }
}
