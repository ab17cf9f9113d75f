/*
 * Centered popup whose single layout acts as the Google sign-in button: tapping it closes the
 * popup first and then posts a Google login event with code 1 through EventBusUtil, leaving the
 * actual sign-in to whatever receives that event.
 */
package com.lanlevan.himusic.view.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lxj.xpopup.core.CenterPopupView;

public class DialogLoginGoogle extends CenterPopupView {

    private LinearLayout mViewGoogleBtn;

    private Context mContext;

    public DialogLoginGoogle(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_google_login;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mViewGoogleBtn=findViewById(R.id.view_layout);
        mViewGoogleBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                EventBusUtil.SendGoogleLoginEvent(1);
            }
        });
    }
}
