/*
 * Centered dialog that explains why a permission or system setting is being requested and reports
 * the user's answer. setTextUI maps the type code given to the constructor to a title and a
 * description. Both buttons dismiss first and then, if a callback was given, call OnCancel or
 * OnConfirm.
 */
package com.lanlevan.himusic.view.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.interfaces.OnConfirmCallback;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lxj.xpopup.core.CenterPopupView;

public class DialogPermissionApply extends CenterPopupView {

    private Context mContext;
    /**
     * May be null; the buttons then only close the dialog.
     */
    private OnConfirmCallback mOnConfirmCallback;
    /**
     * Chooses the text shown; only 2, 3, 4 and 5 are handled.
     */
    private int mType;
    private TextView mViewCancelBtn, mViewConfirmBtn;
    private TextView mViewTitle, mViewDesc;

    public DialogPermissionApply(Context context, int type, OnConfirmCallback onConfirmCallback){
        super(context);
        mContext = context;
        mType = type;
        mOnConfirmCallback = onConfirmCallback;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mViewCancelBtn = findViewById(R.id.tv_cancel);
        mViewConfirmBtn = findViewById(R.id.tv_confirm);
        mViewTitle = findViewById(R.id.tv_title);
        mViewDesc = findViewById(R.id.tv_content);
        // setTextUI must run after the TextViews are found, because it writes into them.
        setTextUI();

        mViewCancelBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Dismissing before the callback means the dialog is already closing when the
                // caller reacts.
                dismiss();
                if(mOnConfirmCallback == null){
                    return;
                }
                mOnConfirmCallback.OnCancel();
            }
        });

        mViewConfirmBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                if(mOnConfirmCallback == null){
                    return;
                }
                mOnConfirmCallback.OnConfirm();
            }
        });
    }

    private void setTextUI() {
        // Any other type keeps both strings empty, so the dialog shows a blank title and body.
        String mTitle = "", mDesc = "";
        switch (mType) {
            case 2:
                mTitle = mContext.getString(R.string.notification_permission_title);
                mDesc = mContext.getString(R.string.notification_permission_desc);
                break;
            case 3:
                mTitle = mContext.getString(R.string.windows_play_title);
                mDesc = mContext.getString(R.string.windows_play_permission_desc);
                break;
            case 4:
                mTitle = mContext.getString(R.string.battery_optimizations_title);
                mDesc = mContext.getString(R.string.battery_optimizations_desc);
                break;
            case 5:
                mTitle = mContext.getString(R.string.windows_lyric_title);
                mDesc = mContext.getString(R.string.windows_lyric_permission_desc);
                break;
        }
        mViewTitle.setText(mTitle);
        mViewDesc.setText(mDesc);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_permission_apply;
    }
}
