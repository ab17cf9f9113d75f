/*
 * Shows a two-button confirm popup through a lazily created shared instance. Each show call builds
 * a new XPopup confirm dialog with the app's layout, which is destroyed when dismissed. The result
 * flag controls whether back press and outside touch close it. The cancel button can be hidden,
 * and both button taps are forwarded to an optional ConfirmCallback.
 */
package com.lanlevan.himusic.view.ui.dialog;

import android.content.Context;

import com.lanlevan.himusic.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class DialogConfirm {

    private static DialogConfirm mDialogConfirm;

    private BasePopupView popupView;

    /**
     * Created on the first call and reused by every later caller.
     */
    public static DialogConfirm getInstance() {
        if (mDialogConfirm == null) {
            mDialogConfirm = new DialogConfirm();
        }
        return mDialogConfirm;
    }


    public void show(Context mContext, String title, String content, boolean isHideCancel, ConfirmCallback callback) {
        // Defaults result to true, so back press and outside touch both close the dialog.
        show(mContext, title, content, isHideCancel, callback, true);
    }

    /**
     * Passing false for result keeps the dialog open until one of its buttons is tapped.
     */
    public void show(Context mContext, String title, String content, boolean isHideCancel, ConfirmCallback callback, Boolean result) {
        BasePopupView confirmPopupView = new XPopup.Builder(mContext)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .dismissOnBackPressed(result)
                .dismissOnTouchOutside(result)
                .asConfirm(title, content
                        , mContext.getResources().getText(R.string.cancel)
                        , mContext.getResources().getText(R.string.Confirm),
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                if (callback != null) {
                                    callback.OnConfirm();
                                }
                            }
                        }, isHideCancel ? null : new OnCancelListener() {

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.OnCancel();
                        }
                    }
                }, isHideCancel, R.layout.dialog_comm_two_btn_confirm);

        // Holds only the most recent popup; each show overwrites it.
        popupView = confirmPopupView;

        confirmPopupView.show();
    }

    public interface ConfirmCallback {
        void OnConfirm();

        void OnCancel();
    }

}
