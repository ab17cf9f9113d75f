/*
 * Shared AlertDialog builder that creates its dialog once and keeps it in mAlertDialog, so show
 * reuses the same instance. create applies a slide animation. While the floating player service
 * runs with type 2 or 4, create also gives the window an overlay type, TYPE_APPLICATION_OVERLAY on
 * API 26 and later and TYPE_SYSTEM_ALERT before. The builder is registered on the EventBus only
 * while the dialog is showing. A "hide_dialog" event dismisses the dialog only if it was created
 * in overlay mode.
 */
package com.prinodor.lanlevan.mp3downloader.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.prinodor.lanlevan.mp3downloader.BasicApp;
import com.prinodor.lanlevan.mp3downloader.R;
import com.prinodor.lanlevan.mp3downloader.db.DataRepository;
import com.prinodor.lanlevan.mp3downloader.service.FloatingPlayerService;
import com.prinodor.lanlevan.mp3downloader.utils.MessageEvent;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseAlertDialogBuilder extends AlertDialog.Builder {

    protected Context mContext;
    protected AlertDialog mAlertDialog;
    protected DataRepository mRepository;
    private boolean mShouldOverlay;

    public BaseAlertDialogBuilder(Context context) {
        super(context, R.style.MyAlertDialog);
        mContext = context;
        mRepository = BasicApp.getInstance().getRepository();
    }

    @Override
    public AlertDialog create() {
        mAlertDialog = super.create();
        // Captured at create time; later changes to the player state do not affect a dialog that
        // already exists.
        mShouldOverlay = FloatingPlayerService.sIsServiceRunning && (FloatingPlayerService.sPlayerType == 2 || FloatingPlayerService.sPlayerType == 4);
        Window window = mAlertDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Anim_slide_vertical);
            if (mShouldOverlay) {
                if (Build.VERSION.SDK_INT >= 26) {//解决8.0以上无法弹出Dialog问题
                    window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }
            Objects.requireNonNull(window).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        initListener();
        return mAlertDialog;
    }

    private void initListener() {
        // Registration lasts from show to dismiss; a subclass that sets its own dismiss listener
        // replaces this one and must unregister itself.
        mAlertDialog.setOnShowListener((dialog) -> EventBus.getDefault().register(this));
        mAlertDialog.setOnDismissListener((dialog) -> EventBus.getDefault().unregister(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.getMsg().equals("hide_dialog")) {
            if (mAlertDialog != null && mShouldOverlay) {
                mAlertDialog.dismiss();
            }
        }
    }

    @Override
    public AlertDialog show() {
        // Builder setters called after the first show are not applied, because the cached dialog
        // is reused instead of being created again.
        if (mAlertDialog == null) {
            create();
        }
        mAlertDialog.show();
        return mAlertDialog;
    }
}
