/*
 * Hosts the main tabbed screen with four fragment pages, an interstitial ad, and one-time dialogs
 * for a version check, an old-data import and a download guide. onCreate runs in a fixed order:
 * set the layout, build the pager and tabs, read the floating-window setting, check for a new
 * version, and show the guide. The home page index depends on a permission check, and the homepage
 * slideshow is started and stopped through EventBus as that page gains or loses focus. Static
 * fields share ad timing and liveness with other activities.
 */
package com.prinodor.lanlevan.mp3downloader.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.prinodor.lanlevan.mp3downloader.BasicApp;
import com.prinodor.lanlevan.mp3downloader.R;
import com.prinodor.lanlevan.mp3downloader.ad.InterstitialAd;
import com.prinodor.lanlevan.mp3downloader.adapters.TitleTabFragmentAdapter;
import com.prinodor.lanlevan.mp3downloader.dialogs.BaseAlertDialogBuilder;
import com.prinodor.lanlevan.mp3downloader.fragments.FMFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.HomeFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.PlaylistFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.UserFragment;
import com.prinodor.lanlevan.mp3downloader.my.MyRoundedCornersTransformation;
import com.prinodor.lanlevan.mp3downloader.utils.DeviceUtils;
import com.prinodor.lanlevan.mp3downloader.utils.DownloadPermissionUtils;
import com.prinodor.lanlevan.mp3downloader.utils.DownloadUtils;
import com.prinodor.lanlevan.mp3downloader.utils.ImageTextTabLayoutUtils;
import com.prinodor.lanlevan.mp3downloader.utils.MessageEvent;
import com.prinodor.lanlevan.mp3downloader.utils.NavigationHelper;
import com.prinodor.lanlevan.mp3downloader.utils.PrefsUtils;
import com.prinodor.lanlevan.mp3downloader.utils.UpdateVersionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends SearchToolBarActivity {
    /**
     * Read by FullScreenPlayerActivity.finish to decide whether to remove the whole task.
     */
    public static boolean sIsAlive;
    public static boolean sIsAdOpened;
    /**
     * Static, so the version check runs once per process even if the activity is recreated.
     */
    private static boolean sCheckNewVersion = true;
    /**
     * Starting at -1 makes the first interval check pass, because the current time minus -1 is far
     * above the interval.
     */
    public static long sLastShowAdTime = -1L;
    private static final int AD_INTERVAL = 10; // 10min
    private static final int MAX_RETRY_COUNT = 3; // 最大加载广告次数

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private InterstitialAd mInterstitialAd; // 插页广告
    /**
     * An instance field, so each new MainActivity may retry loading up to MAX_RETRY_COUNT times.
     */
    private int mRetryCount = 0;
    /**
     * Page that counts as home for the slideshow; set in initViewPager.
     */
    private int mHomeIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sIsAlive = true;
        mInterstitialAd = new InterstitialAd(this);

        setContentView(R.layout.activity_main);
        initComponent();
        initConfig();
        checkNewVersion();
        showDownloadGuide();
    }

    @Override
    public void initComponent() {
        super.initComponent();
        mTabLayout = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.homeViewPager);
        // With four pages, a limit of 4 keeps every fragment alive while the user swipes.
        mViewPager.setOffscreenPageLimit(4);
        initViewPager();
        initMainTabLayout();
        // initMainTabLayout needs the custom tab views that initViewPager installs, so this order
        // must be kept.
        showImportDataDialog();
    }

    // 首次使用提示有旧版数据需要导入
    private void showImportDataDialog() {
        try {
            // Without both permissions no dialog is shown. getPackageInfo throws
            // NameNotFoundException when the named package is not installed, and that also skips
            // the dialog.
            if (!DownloadUtils.hasExternalStoragePermission(this)
                    || !DownloadPermissionUtils.hasBbPermission()) {
                return;
            }
            getPackageManager().getPackageInfo("com.lanlevan.himusic.us", 0);
            if (PrefsUtils.getBoolean("key_first_use", true)) {
                new BaseAlertDialogBuilder(this)
                        .setMessage(getString(R.string.msg_need_import_old_data))
                        .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {/*取消*/})
                        .setPositiveButton(getString(R.string.confirm), (dialog, which) ->
                                NavigationHelper.openCommonActivity(this, 24))
                        .show();
                // The flag is cleared once the dialog is shown, so it never appears again,
                // whatever button is pressed.
                PrefsUtils.putBoolean("key_first_use", false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initMainTabLayout() {
        //TODO 代码有点冗余
        Objects.requireNonNull(Objects.requireNonNull(mTabLayout.getTabAt(0)).getCustomView()).setOnClickListener(v -> {
            if (mTabLayout.getSelectedTabPosition() == 0) {
                EventBus.getDefault().post(new MessageEvent("mp3_page_scroll_top"));
            }
            Objects.requireNonNull(mTabLayout.getTabAt(0)).select();
        });

        Objects.requireNonNull(Objects.requireNonNull(mTabLayout.getTabAt(1)).getCustomView()).setOnClickListener(v -> {
            if (mTabLayout.getSelectedTabPosition() == 1) {
                EventBus.getDefault().post(new MessageEvent("homepage_scroll_top"));
            }
            Objects.requireNonNull(mTabLayout.getTabAt(1)).select();
        });

        Objects.requireNonNull(Objects.requireNonNull(mTabLayout.getTabAt(2)).getCustomView()).setOnClickListener(v -> {
            if (mTabLayout.getSelectedTabPosition() == 2) {
                EventBus.getDefault().post(new MessageEvent("playlist_scroll_top"));
            }
            Objects.requireNonNull(mTabLayout.getTabAt(2)).select();
        });
    }

    private void initViewPager() {
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        titles.add("FM");
        titles.add(getString(R.string.discovery));
        titles.add(getString(R.string.player_playlist));
        titles.add(getString(R.string.user));

        fragments.add(new FMFragment());
        fragments.add(new HomeFragment());
        fragments.add(new PlaylistFragment());
        fragments.add(new UserFragment());

        List<Drawable> icons = new ArrayList<>();
        icons.add(getDrawable(R.drawable.ic_icon_home));
        icons.add(getDrawable(R.drawable.ic_icon_discover));
        icons.add(getDrawable(R.drawable.ic_icon_playlist));
        icons.add(getDrawable(R.drawable.ic_icon_my));


        TitleTabFragmentAdapter mTitleTabFragmentAdapter;

        // Both branches build the same adapter. Only the custom tab selection and the starting
        // page differ: 1 with the permission, 0 without.
        int homeIndex = 1;
        if (DownloadPermissionUtils.hasBbPermission()) {
            mTitleTabFragmentAdapter = new TitleTabFragmentAdapter(getSupportFragmentManager(), titles, fragments);
            mViewPager.setAdapter(mTitleTabFragmentAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
            ImageTextTabLayoutUtils.setCustomTab(this, mTabLayout, titles, icons, 1);
            mViewPager.setCurrentItem(1);
        } else {
            mTitleTabFragmentAdapter = new TitleTabFragmentAdapter(getSupportFragmentManager(), titles, fragments);
            mViewPager.setAdapter(mTitleTabFragmentAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
            ImageTextTabLayoutUtils.setCustomTab(this, mTabLayout, titles, icons, 0);
            mViewPager.setCurrentItem(0);
            homeIndex = 0;
        }

        final int finalHomeIndex = homeIndex;
        mHomeIndex = homeIndex;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Reaching the home page starts the slideshow, and any other page stops it.
                if (position == finalHomeIndex) {
                    slideshowStart();
                } else {
                    slideshowStop();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initConfig() {
        getLocalConfig();
    }

    // 检查新版本
    private void checkNewVersion() {
        // 每次进入应用只检查一次
        if (sCheckNewVersion) {
            UpdateVersionUtils.shouldShowUpdateVersionDialog(this);
            sCheckNewVersion = false;
        }
    }

    private void showDownloadGuide() {
        // Shown until the user presses OK, which clears the preference. The dialog cannot be
        // dismissed by touching outside or by back.
        if (DownloadPermissionUtils.hasDownloadPermission() && PrefsUtils.getBoolean("key_download_guide", true)) {
            AlertDialog dialog = new AlertDialog.Builder(this, R.style.TransparentDialog).create();
            View view = View.inflate(this, R.layout.dialog_guide, null);
            ImageView imageView = view.findViewById(R.id.imageView);
            Picasso.get()
                    .load(R.drawable.download_guide)
                    .transform(new MyRoundedCornersTransformation())
                    .into(imageView);

            view.findViewById(R.id.ok).setOnClickListener((v) -> {
                PrefsUtils.putBoolean("key_download_guide", false);
                dialog.dismiss();
            });
            dialog.setView(view);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private void getLocalConfig() {
        // Inside this branch hasPermission is always true, so an unset preference defaults to
        // false. Without download permission the floating window is always on.
        if (DownloadPermissionUtils.hasDownloadPermission()) {
            boolean hasPermission = DownloadPermissionUtils.hasDownloadPermission();
            SharedPreferences preferences = getSharedPreferences("sp_config", MODE_PRIVATE);
            BasicApp.sIsOpenFloatingWindow = preferences.getBoolean("key_floating_window", !hasPermission);
        } else {
            BasicApp.sIsOpenFloatingWindow = true;
        }
    }

    @Override
    protected void onStart() {
        // 启动的时候显示广告
        showAd();
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        slideshowStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the app locale; BaseActivity.initLanguage_7 does nothing from Android O on.
        super.initLanguage_7();
        slideshowStart();
    }

    @Override
    protected void onDestroy() {
        sIsAlive = false;
        super.onDestroy();
    }

    // 加载广告
    private void showAd() {
        // 10分钟内不会出现两次广告
        long currentTimeMillis = System.currentTimeMillis();
        // AD_INTERVAL of 10 gives 600000 ms. If an ad closed at time T, every call before T +
        // 600000 returns at once. The time is recorded only when an ad closes, not when one is
        // shown.
        if (currentTimeMillis - sLastShowAdTime < 1000 * 60 * AD_INTERVAL) {
            return;
        }

        boolean result = mInterstitialAd.showInterstitial();
        final com.google.android.gms.ads.InterstitialAd ad = mInterstitialAd.getInterstitialAd();
        if (ad == null) {
            return;
        }

        // If nothing was shown and retries remain with a network, a new load is requested. For
        // example, the fourth failed call in one activity instance no longer loads.
        if (!result && mRetryCount < MAX_RETRY_COUNT && DeviceUtils.isNetworkAvailable()) {
            ad.loadAd(new AdRequest.Builder().build());
            mRetryCount++;
        }

        // The listener is set again on every call that passes the checks, replacing the one set
        // before on the same ad object.
        ad.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                sIsAdOpened = false;
                // Recording the close time starts the 10-minute gap, and reloading here readies
                // the next ad.
                sLastShowAdTime = System.currentTimeMillis();
                // 广告关闭后重新加载
                ad.loadAd(new AdRequest.Builder().build());
                // 发送广告关闭消息
                MainActivity.this.sendBroadcast(new Intent("msg_ad_closed"));
            }

            @Override
            public void onAdOpened() {
                sIsAdOpened = true;
                MainActivity.this.sendBroadcast(new Intent("msg_ad_opened"));
            }
        });
    }

    //开始轮播
    private void slideshowStart() {
        // Only starts when the current page is the home page, so onResume on another tab leaves
        // the slideshow stopped.
        if (mViewPager.getCurrentItem() == mHomeIndex) {
            EventBus.getDefault().post(new MessageEvent("homepage_slideshow_start"));
        }
    }

    //停止轮播
    private void slideshowStop() {
        EventBus.getDefault().post(new MessageEvent("homepage_slideshow_stop"));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back moves to the home screen and leaves this activity running,
        // after switching the player to mini mode.
        sendBroadcast(new Intent("msg_switch_mini"));
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }
}
