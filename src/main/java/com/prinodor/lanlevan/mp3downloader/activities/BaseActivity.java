/*
 * Builds the shared base screen that other activities are placed into, with a bottom control bar
 * whose visibility follows the floating player service. onCreate registers with EventBus and a
 * broadcast receiver, applies the app theme, inflates activity_base, and sends broadcasts that
 * hide the floating window while the soft keyboard is open. The overridden setContentView puts any
 * later layout inside the base container. onResume reads FloatingPlayerService state to show the
 * bar and tell the player which mode to use. attachBaseContext applies the app locale with one
 * code path below Android O and another from O on.
 */
package com.prinodor.lanlevan.mp3downloader.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.prinodor.lanlevan.mp3downloader.BasicApp;
import com.prinodor.lanlevan.mp3downloader.R;
import com.prinodor.lanlevan.mp3downloader.player.PlayerUtils;
import com.prinodor.lanlevan.mp3downloader.service.FloatingPlayerService;
import com.prinodor.lanlevan.mp3downloader.utils.MessageEvent;
import com.prinodor.lanlevan.mp3downloader.utils.SoftKeyboardUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {
    /**
     * Broadcast actions handled by BaseBroadcastReceiver; any sender can show or hide the bottom
     * control bar of each BaseActivity that is still registered.
     */
    public static final String MSG_SHOW_BOTTOM_BAR = "msg_show_bottom_bar";
    public static final String MSG_HIDE_BOTTOM_BAR = "msg_hide_bottom_bar";
    /**
     * Set only when activity_base is inflated; later layouts are inflated into this container, so
     * it must be non-null before any other setContentView call.
     */
    private LinearLayout mContainer;
    private LinearLayout mBottomControlBar;
    private BaseBroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册eventbus
        EventBus.getDefault().register(this);

        // 用于设置主activity任务id
        BasicApp.sTaskId = getTaskId();

        // 设置主题
        setTheme(BasicApp.getInstance().getThemeId());

        // 初始化父视图
        setContentView(R.layout.activity_base);

        // 注册广播接收器
        mReceiver = new BaseBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MSG_SHOW_BOTTOM_BAR);
        intentFilter.addAction(MSG_HIDE_BOTTOM_BAR);
        // The receiver lives from here until onDestroy unregisters it, so the bar reacts to
        // broadcasts only while the activity exists.
        registerReceiver(mReceiver, intentFilter);

        // 软键盘变化监听器
        SoftKeyboardUtils.setListener(this, new SoftKeyboardUtils.OnSoftKeyboardChangeListener() {
            @Override
            public void keyboardShow(int keyboardHeight) {
                // While the keyboard is open the floating window is hidden, and it is shown again
                // when the keyboard closes.
                sendBroadcast(new Intent("msg_hide_floating_window"));
            }

            @Override
            public void keyboardHide(int keyboardHeight) {
                sendBroadcast(new Intent("msg_show_floating_window"));
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // onCreate passes activity_base first, which caches the container and bar. Any other
        // layout takes the second branch, so a subclass calling setContentView after
        // super.onCreate gets its layout nested inside the base frame.
        if (layoutResID == R.layout.activity_base) {
            super.setContentView(layoutResID);
            mContainer = findViewById(R.id.base_container);
            mBottomControlBar = findViewById(R.id.bottom_control_bar);
        } else {
            // The framework content view gives up android.R.id.content and mContainer takes that
            // id, so later lookups of the content id return the container that holds the subclass
            // layout.
            ViewGroup contentView = findViewById(android.R.id.content);
            contentView.setId(View.NO_ID);
            mContainer.setId(android.R.id.content);
            LayoutInflater.from(this).inflate(layoutResID, mContainer,true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bar is shown only while the service flag is set. Player type 0 sends
        // msg_switch_before, type 4 sends msg_switch_bottom_bar, and any other type sends neither.
        if (FloatingPlayerService.sIsServiceRunning) {
            mBottomControlBar.setVisibility(View.VISIBLE);
            // 显示悬浮窗
            sendBroadcast(new Intent("msg_show_floating_window"));
            if (FloatingPlayerService.sPlayerType == 0) {
                sendBroadcast(new Intent("msg_switch_before"));
            } else if (FloatingPlayerService.sPlayerType == 4) {
                sendBroadcast(new Intent("msg_switch_bottom_bar"));
            }
        } else {
            mBottomControlBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate. Skipping this would leave the receiver and
        // subscriber pointing at a destroyed activity.
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {

    }

    class BaseBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with no action, or with an action not listed in the filter, leave the bar
            // unchanged.
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case MSG_SHOW_BOTTOM_BAR:
                        mBottomControlBar.setVisibility(View.VISIBLE);
                        break;
                    case MSG_HIDE_BOTTOM_BAR:
                        mBottomControlBar.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    /**
     * Clears the translucent flags, lets content draw under the status and navigation bars, and
     * makes both bars transparent.
     */
    private void initSystemBarColor() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Below O the base context is attached first and its resources are then updated in place.
        // From O on, a context wrapped with the locale is attached instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            super.attachBaseContext(newBase);
            initLanguage_7();
        } else {
            initLanguage_8(newBase);
        }
    }
    
    
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initLanguage_8(Context mContext) {
        // With no app locale set, the incoming context is attached unchanged.
        if (BasicApp.getInstance().mLocale != null) {
            Configuration config = mContext.getResources().getConfiguration();
            config.setLocale(BasicApp.getInstance().mLocale);
            mContext = mContext.createConfigurationContext(config);
            super.attachBaseContext(mContext);
        } else {
            super.attachBaseContext(mContext);
        }
    }

    @SuppressWarnings("deprecation")
    protected void initLanguage_7() {
        // The version check is repeated because subclasses call this directly
        // (MainActivity.onResume), and on O and later it must do nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(BasicApp.getInstance().mLocale);
            DisplayMetrics dm = resources.getDisplayMetrics();
            resources.updateConfiguration(configuration, dm);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from request 100, the player service starts only if overlay permission
        // is now granted; on versions below M nothing starts here.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                PlayerUtils.startService(this);
            }
        }
    }

}
