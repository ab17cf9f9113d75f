/*
 * Centered popup that records a star grade from StarRatingView and, on confirm, either closes,
 * shows a feedback toast for grades below 4, or closes and opens the rating flow for grades of 4
 * and above.
 */
package com.lanlevan.himusic.view.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.utils.RatingUtils;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.github.maxwell.nc.library.StarRatingView;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * ========================
 * 星级评论框
 * ========================
 */
public class DialogStarRatingLayout extends CenterPopupView {

    private Context mContext;
    /**
     * -1 means no grade has been chosen yet; onRated overwrites it with the view's grade.
     */
    private int mStar = -1;
    private TextView mViewCancelBtn,mViewConfirmBtn;
    private StarRatingView mViewStarRating;

    public DialogStarRatingLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        //绑定
        mViewCancelBtn = findViewById(R.id.tv_cancel);
        mViewConfirmBtn = findViewById(R.id.tv_confirm);
        mViewStarRating = findViewById(R.id.view_star_rating_view);

        //取消按钮
        mViewCancelBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        //确认
        mViewConfirmBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Confirming without a grade just closes the popup. For example, grade 3 shows the
                // feedback-success toast, while grade 4 calls RatingUtils.rateNow after
                // dismissing.
                if (mStar==-1) {
                    dismiss();
                    return;
                }
                //小于四星，反馈意见
                if (mStar<4) {
                    ToastUtils.showToast(mContext.getResources().getString(R.string.feedback_successful));
                    dismiss();
                } else {
                    dismiss();
                    RatingUtils.rateNow(mContext);
                }
            }
        });

        //监听
        mViewStarRating.setOnRateChangeListener(new StarRatingView.OnRateChangeListener() {
            @Override
            public void onRated(int grade) {
                mStar = grade;
            }
        });

    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_star_rating_layout;
    }
}
