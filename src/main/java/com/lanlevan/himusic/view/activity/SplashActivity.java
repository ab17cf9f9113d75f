/*
 * Serves as the launch screen. It shows the platform app icon, initializes the ad SDK, first-enter
 * analytics and the stored login user, then opens MainActivity at once and finishes itself. No
 * delay or result callback sits between setup and the jump.
 */
package com.lanlevan.himusic.view.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseActivity;
import com.lanlevan.himusic.component.AppComponent;
import com.lanlevan.himusic.utils.AnalyticsUtils;
import com.lanlevan.himusic.utils.AppPlatformUtils;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.utils.ad.ironsource.IsAdUtils;

/**
 * @ClassName: SplashActivity
 * @Description: 启动页
 */
public class SplashActivity extends BaseActivity {

    private RelativeLayout mViewLayout;
    /**
     * Guards JumpToMain so one splash instance starts MainActivity at most once.
     */
    private boolean mIsJumpMain = false;

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void init() {
        mIsJumpMain = false;
        mViewLayout = findViewById(R.id.view_layout);
        ImageView mViewIcon = findViewById(R.id.view_icon);
        mViewIcon.setImageResource(AppPlatformUtils.getAppIcon());
        //SDK初始化
        IsAdUtils.getInstance().init(this);
        //埋点初始化
        AnalyticsUtils.getInstance().initFirstEnter();
        //初始化用户信息
        UserUtils.getInstance().initLoginUserInfo();
        // Called as soon as the three init calls return; nothing here waits for work those calls
        // may start later.
        JumpToMain();
    }

    //跳去主页面
    private void JumpToMain() {
        if (mIsJumpMain) return;
        LogUtils.d("SplashTAG", "JumpToMain");
        mIsJumpMain = true;
        Intent intent;
        intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing takes the splash off the back stack, so pressing back in MainActivity does not
        // return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d("SplashTAG", "Splash onDestroy");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }


}
