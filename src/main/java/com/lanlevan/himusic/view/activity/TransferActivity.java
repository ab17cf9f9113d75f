/*
 * Shows the app icon for one second, then finishes and launches SplashActivity. Leaving earlier
 * cancels the launch, because onDestroy clears the pending callback.
 */
package com.lanlevan.himusic.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseActivity;
import com.lanlevan.himusic.component.AppComponent;
import com.lanlevan.himusic.utils.AppPlatformUtils;

public class TransferActivity extends BaseActivity {

    private Handler mHandler;

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void init() {
        ImageView mViewIcon = findViewById(R.id.view_icon);
        mViewIcon.setImageResource(AppPlatformUtils.getAppIcon());
        // The no-argument Handler binds to the looper of the thread running init, and that looper
        // runs the delayed task.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                mContext.startActivity(new Intent(mContext, SplashActivity.class));
            }
        }, 1000L);
    }


    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Passing null removes every pending callback and message, including the one-second
            // launch, so a destroyed screen never starts the splash.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer;
    }

}
