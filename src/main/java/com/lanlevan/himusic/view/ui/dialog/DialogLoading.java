/*
 * Keeps one shared loading popup for the app: getInstance creates the holder on first use, each
 * showLoading closes any popup still tracked before opening a new spinner, and dismissLoading
 * closes it after a short delay and forgets it.
 */
package com.lanlevan.himusic.view.ui.dialog;

import android.content.Context;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.crash.CrashApplication;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

public class DialogLoading {

    private LoadingPopupView mLoadingPopupView;
    private String mTitle="";

    private static DialogLoading mDialogLoading;

    public static DialogLoading getInstance(){
        if (mDialogLoading==null){
            mDialogLoading=new DialogLoading();
        }
        return mDialogLoading;
    }

    public DialogLoading(){
        // The default title comes from the application context, so the holder can be built before
        // any screen context is passed in.
        mTitle = CrashApplication.getsInstance().mContext.getResources().getString(R.string.loading_tip);
    }

    public void showLoading(Context mContext){
        showLoading(mContext,mTitle,false);
    }

    public void showLoading(Context mContext,boolean isCanCancel){
        showLoading(mContext,mTitle,isCanCancel);
    }

    public void showLoading(Context mContext, String title, boolean isCanCancel){
        if (mLoadingPopupView != null) {
            dismissLoading();
        }
        // isCanCancel controls both back-press and outside-touch dismissal; the popup is destroyed
        // once dismissed.
        mLoadingPopupView =(LoadingPopupView) new XPopup.Builder(mContext)
                .isDestroyOnDismiss(true)
                .dismissOnBackPressed(isCanCancel)
                .dismissOnTouchOutside(isCanCancel)
                .asLoading(title, LoadingPopupView.Style.Spinner)
                .show();
    }

    public void setTitle(String title){
        if (mLoadingPopupView==null){
            return;
        }
        mLoadingPopupView.setTitle(title);
    }

    public void dismissLoading(){
        if (mLoadingPopupView==null){
            return;
        }
        // Closes after 300 ms, but the reference is cleared at once, so a following showLoading
        // opens a fresh popup instead of reusing this one.
        mLoadingPopupView.delayDismiss(300);
        mLoadingPopupView=null;
    }

}
