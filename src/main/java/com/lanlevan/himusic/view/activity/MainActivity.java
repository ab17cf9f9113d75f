/*
 * Hosts the app's main screen. init binds views and view models, then fetches configuration
 * through the splash view model behind a LoadSir overlay. Only after the playlist handler calls
 * back does initMain build the player UIs and the four-tab pager. Player state arrives as EventBus
 * events on the main thread, and onPlayControlEvent passes each one to the full player page, the
 * bottom player bar, the floating lyric window, the media session and the home-screen widget. A
 * bottom banner ad is requested on resume and on song change, limited by mIsAdClose and a
 * 30-second throttle, and its listener switches the ad containers. Back presses, orientation
 * changes, permission results and Google sign-in results are also routed here to the player and
 * the view model.
 */
package com.lanlevan.himusic.view.activity;

import com.lanlevan.himusic.utils.AppPermissionUtils;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.Constant;
import com.lanlevan.himusic.base.BaseActivity;
import com.lanlevan.himusic.bean.event.app.GoogleLoginEvent;
import com.lanlevan.himusic.bean.event.app.PageJumpEvent;
import com.lanlevan.himusic.bean.event.app.PlayControlEvent;
import com.lanlevan.himusic.component.AppComponent;
import com.lanlevan.himusic.crash.MyApplicationObserver;
import com.lanlevan.himusic.interfaces.OnBooleanBackListener;
import com.lanlevan.himusic.manager.AppActivityManager;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.provider.MusicWidgetProvider;
import com.lanlevan.himusic.utils.AnalyticsUtils;
import com.lanlevan.himusic.utils.AnimationUtil;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.ImageTextTabLayoutUtils;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.PlaylistUtils;
import com.lanlevan.himusic.utils.PrefsUtil;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.utils.ad.ironsource.ISBannerAdFunction;
import com.lanlevan.himusic.utils.ad.ironsource.IsAdUtils;
import com.lanlevan.himusic.utils.media.player.MediaSessionUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.utils.media.player.PlayerManger;
import com.lanlevan.himusic.utils.media.player.PlayerModelManger;
import com.lanlevan.himusic.view.adapter.TitleTabFragmentAdapter;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.TimeoutCallback;
import com.lanlevan.himusic.view.fragment.main.FragmentMainFind;
import com.lanlevan.himusic.view.fragment.main.FragmentMainHome;
import com.lanlevan.himusic.view.fragment.main.FragmentMainMine;
import com.lanlevan.himusic.view.fragment.main.FragmentMainRecommend;
import com.lanlevan.himusic.view.fragment.search.FragmentSearch;
import com.lanlevan.himusic.view.model.MainViewModel;
import com.lanlevan.himusic.view.model.SplashViewModel;
import com.lanlevan.himusic.view.ui.dialog.AppDialogUtil;
import com.lanlevan.himusic.view.ui.view.UIBottomPlayerPage;
import com.lanlevan.himusic.view.ui.view.UIPlayerPage;
import com.lanlevan.himusic.view.ui.view.UIWindowsLyric;
import com.lanlevan.himusic.view.ui.view.UIWindowsPlayer;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadSir;
import com.xuexiang.xui.widget.guidview.GuideCaseQueue;
import com.xuexiang.xui.widget.guidview.GuideCaseView;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so that results forwarded from
 * onRequestPermissionsResult come back to onPermissionsGranted and onPermissionsDenied on this
 * activity.
 */
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    // Animated view
    private RelativeLayout mViewAdzRootLayout, mViewBannerLayout, mViewAdzLoadingLayout,mViewPlayerPage, mViewBottomPlayer;
    private ViewPager mViewPager;
    private TabLayout mViewTabs;
    /**
     * Container of the four guide anchors. It is made visible only while the first-run guide is
     * set up, and changeBottomPlayerControl hides it again on the first change of tab visibility.
     */
    private LinearLayout mViewStepLayout;
    /**
     * Anchors that the first-run guide in showTextGuideView focuses on, one per tab.
     */
    private View mViewStep1, mViewStep2, mViewStep3, mViewStep4;
    private LinearLayout mViewBottomAdzLayout;
    private FrameLayout mViewActLayout;
    private RelativeLayout mViewBottomLayout,mViewLayout;

    //Fragment
    public static FragmentMainHome mFragmentMainHome;
    /**
     * Created in initTab, so these stay null until initMain runs; the page listener and the event
     * handlers check them for null for that reason.
     */
    private FragmentMainFind mFragmentMainFind;
    private FragmentMainRecommend mFragmentMainRecommend;
    private FragmentMainMine mFragmentMainMine;

    //Ui
    private UIPlayerPage mUIPlayerPage;
    /**
     * Player UIs built in initMain. They stay null until config loading and the playlist handler
     * succeed, so every event handler below checks them for null before use.
     */
    private UIBottomPlayerPage mUIBottomPlayerPage;
    private UIWindowsPlayer mUIWindowsPlayer;
    private UIWindowsLyric mUIWindowsLyric;

    //ViewModel
    private MainViewModel mViewModel;
    private SplashViewModel mSplashViewModel;

    /**
     * Index of the selected pager page, written by onPageSelected; 0 is the home page set in
     * initTab.
     */
    private int mTabPosition = 0;
    /**
     * Whether the tab bar is currently shown. changeBottomPlayerControl compares against it so the
     * show or hide animation runs only when the wanted state actually changes.
     */
    private boolean mIsTabVis = true;

    /**
     * Filled in init from R.dimen.dp_66 through getDimension, so it holds pixels truncated to int
     * rather than dp. It is the slide distance for the tab bar animation and is public static, so
     * other classes can read it.
     */
    public static int mBottomHeightDp = 0;
    private int mBottomPadding = 0;

    /**
     * Stays false until the first buffering event arrives. onPlayControlEvent consumes that first
     * PLAYER_STATE_BUFFERING only to set this flag, so buffering indicators appear from the second
     * buffering event onward.
     */
    private boolean mInitSong = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
    }

    /**
     * Registers with EventBus first so player events reach this activity, then binds the views.
     * Observers are attached in initObserve before initSplash calls getConfig, so the config
     * result goes to the handlers set there.
     */
    @Override
    public void init() {
        LogUtils.d("SplashTAG","MainActivity init");
        // Paired with EventBusUnRegister in onDestroy; the @Subscribe methods below receive
        // nothing without it.
        EventBusUtil.EventBusRegister(this);

        // ViewModelProviders.of(this) scopes both view models to this activity, so they are kept
        // across configuration changes such as rotation.
        mViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        mSplashViewModel = ViewModelProviders.of(this).get(SplashViewModel.class);

        mViewPager = findViewById(R.id.view_pager);
        mViewTabs = findViewById(R.id.view_tabs);
        mViewPlayerPage = findViewById(R.id.view_player_page);
        mViewBottomPlayer = findViewById(R.id.view_bottom_player_bar);
        mViewBottomLayout = findViewById(R.id.view_bottom_layout);

        mViewAdzRootLayout = findViewById(R.id.view_adz_root_layout);
        mViewAdzLoadingLayout = findViewById(R.id.view_adz_loading_layout);
        mViewBottomAdzLayout = findViewById(R.id.view_adz_layout);
        mViewBannerLayout = findViewById(R.id.view_banner_layout);
        mViewStepLayout = findViewById(R.id.view_step_layout);
        mViewStep1 = findViewById(R.id.view_step1);
        mViewStep2 = findViewById(R.id.view_step2);
        mViewStep3 = findViewById(R.id.view_step3);
        mViewStep4 = findViewById(R.id.view_step4);

        mViewActLayout = findViewById(R.id.act_fragments);
        mViewLayout = findViewById(R.id.view_layout);

        // getDimension returns pixels for the current screen density; for example, 66dp at density
        // 3.0 gives 198.
        mBottomHeightDp = (int) mContext.getResources().getDimension(R.dimen.dp_66);

        initObserve();

        initSplash();
    }

    //初始化启动页
    private void initSplash(){

        // Cleared so that initMain runs once the playlist handler reports back; initMain sets it
        // to true and returns early on any later call.
        mIsInitMain = false;

        // Registers mViewLayout with LoadSir. On error, initObserve switches it to
        // TimeoutCallback; tapping that view calls onReload, which shows the content again and
        // repeats getConfig on a new thread.
        mLoadService = LoadSir.getDefault().register(mViewLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadService.showSuccess();
                        mSplashViewModel.getConfig();
                    }
                }).start();
            }
        });

        // First config request. Its outcome arrives through getIsError, which shows the timeout
        // view, or getSuccess, which starts the playlist handler.
        mSplashViewModel.getConfig();
    }

    //初始化数据观察者
    private void initObserve() {

        //初始化错误
        mSplashViewModel.getIsError().observe(this, iResult -> mLoadService.showCallback(TimeoutCallback.class));

        //初始化成功
        mSplashViewModel.getSuccess().observe(this, iResult -> CacheManager.getInstance().getPlaylistHandler().init(new OnBooleanBackListener() {
            @Override
            public void OnBoolean(boolean isReady) {
                // isReady is not checked: any callback from the playlist handler hides the overlay
                // and goes on to initMain.
                LogUtils.d("SplashTAG","mIsReady = true");
                mLoadService.showSuccess();
                // Posted to the UI thread because initMain creates views and the playlist
                // handler's callback thread is not fixed by this code.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initMain();
                    }
                });
            }
        }));
    }

    /**
     * Guards initMain so that a second success result, such as one after a reload, does not
     * rebuild the player UIs and tabs.
     */
    private boolean mIsInitMain = false;

    //初始化主框架
    private void initMain(){
        if(mIsInitMain){
            return;
        }
        mIsInitMain = true;
        LogUtils.d("SplashTAG","initMain start");

        //初始化UI和Layout
        mUIPlayerPage = new UIPlayerPage(this, getSupportFragmentManager(), mViewPlayerPage);
        mUIBottomPlayerPage = new UIBottomPlayerPage(this, mViewBottomPlayer);
        mUIWindowsPlayer = new UIWindowsPlayer(this);
        mUIWindowsLyric = new UIWindowsLyric(this);
        // Builds the pager and tabs. The fragments it creates must exist before onPageSelected,
        // the tab click listeners or the search jump refer to them.
        initTab();

        // The player model reset, the media notification, the update check and the first-run guide
        // run Constant.ANIMATION_DURATION_TIME after the tabs are built, not at once.
        mViewTabs.postDelayed(new Runnable() {
            @Override
            public void run() {

                if(mViewTabs == null){
                    return;
                }

                PlayerModelManger.getInstance().reset();
                PlayerModelManger.getInstance().toggleModel(2);
                MediaSessionUtils.getInstance().initNotify(MainActivity.this);
                mViewModel.checkAppUpdate(MainActivity.this);
                showTextGuideView();
            }
        }, Constant.ANIMATION_DURATION_TIME);

        // The playlist sync check and the analytics user property run on a plain background
        // thread, off the UI thread and without waiting for the delayed block above.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PlaylistUtils.getInstance().checkUserNeedSync();
                AnalyticsUtils.getInstance().setUserProperty(true);
            }
        }).start();
    }

    //初始化Tab
    private void initTab() {
        // The three lists are parallel: index i gives tab i's title, fragment and icon, so a tab
        // added or moved must go to the same position in all three.
        List<String> titleDataList = new ArrayList<>();
        List<Fragment> mFragments = new ArrayList<>();
        List<Drawable> mDrawableList = new ArrayList<>();

        titleDataList.add(getString(R.string.app_tab_1));
        titleDataList.add(getString(R.string.app_tab_4));
        titleDataList.add(getString(R.string.app_tab_5));
        titleDataList.add(getString(R.string.app_tab_3));

        mFragmentMainHome = new FragmentMainHome();
        mFragmentMainFind = new FragmentMainFind();
        mFragmentMainRecommend = new FragmentMainRecommend();
        mFragmentMainMine = new FragmentMainMine();

        mFragments.add(mFragmentMainHome);
        mFragments.add(mFragmentMainFind);
        mFragments.add(mFragmentMainRecommend);
        mFragments.add(mFragmentMainMine);

        //图片
        mDrawableList.add(getDrawable(R.drawable.ic_main_tab_1));
        mDrawableList.add(getDrawable(R.drawable.ic_main_tab_4));
        mDrawableList.add(getDrawable(R.drawable.ic_main_tab_2));
        mDrawableList.add(getDrawable(R.drawable.ic_main_tab_3));

        //设置最多缓存
        mViewPager.setOffscreenPageLimit(mFragments.size());

        //关联AdapterFragment
        TitleTabFragmentAdapter fragmentPagerAdapter = new TitleTabFragmentAdapter(getSupportFragmentManager(), titleDataList, mFragments);
        mViewPager.setAdapter(fragmentPagerAdapter);

        // 关联ViewPager 用于完成 Tab 和 Fragment 的联动
        mViewTabs.setupWithViewPager(mViewPager);

        // Replaces the default tab views with custom image-and-text views. initMainTabLayout
        // relies on these, because getCustomView must be non-null there or requireNonNull throws.
        ImageTextTabLayoutUtils.setCustomTab(this, mViewTabs, titleDataList,mDrawableList, 0);

        //默认第一个
        mTabPosition = 0;
        // Page 0 is the home fragment. The page listener is added only afterwards, so this initial
        // selection calls no fragment's init.
        mViewPager.setCurrentItem(0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 1 to 3 call their fragment's init on every selection, not only the first,
                // so each init runs again whenever its page is reselected. Page 0 gets no call.
                mTabPosition = position;
                if (mTabPosition == 1) {
                    if(mFragmentMainFind != null)
                    mFragmentMainFind.init();
                } else if (mTabPosition == 2) {
                    if(mFragmentMainRecommend != null)
                    mFragmentMainRecommend.init();
                } else if (mTabPosition == 3) {
                    if(mFragmentMainMine != null)
                    mFragmentMainMine.init();
                    // Requested on every selection of page 3, right after the mine fragment's
                    // init.
                    AppDialogUtil.showCenterRatingDialog(mContext);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        initMainTabLayout();
    }

    //构建Tab的监听
    private void initMainTabLayout() {

        /**
         * 第一个 Tab
         */
        final long[] lastClickTime = {0};
        // lastClickTime is a one-element array so the lambda can change it. Tapping the already
        // selected home tab once shows a hint and stores the time, and a second tap within 3000 ms
        // resets the stored time and scrolls home to the top. For example, taps at 10000 and 11500
        // ms scroll, while taps at 10000 and 14000 ms only show the hint again. A tap while
        // another tab is selected just selects home.
        Objects.requireNonNull(Objects.requireNonNull(mViewTabs.getTabAt(0)).getCustomView()).setOnClickListener(v -> {
            if (mViewTabs.getSelectedTabPosition() == 0) {
                if (System.currentTimeMillis() - lastClickTime[0] >= 3000) {
                    ToastUtils.showToast("Click again to scroll to the top");
                    lastClickTime[0] = System.currentTimeMillis();
                } else {
                    if (mFragmentMainHome != null) {
                        lastClickTime[0] = 0;
                        mFragmentMainHome.scrollTop();
                    }
                }
            } else {
                Objects.requireNonNull(mViewTabs.getTabAt(0)).select();
            }
        });

        /**
         * 第二个 Tab
         */
        Objects.requireNonNull(Objects.requireNonNull(mViewTabs.getTabAt(1)).getCustomView()).setOnClickListener(view -> Objects.requireNonNull(mViewTabs.getTabAt(1)).select());

        /**
         * 第三个 Tab
         */
        Objects.requireNonNull(Objects.requireNonNull(mViewTabs.getTabAt(2)).getCustomView()).setOnClickListener(view -> Objects.requireNonNull(mViewTabs.getTabAt(2)).select());

        /**
         * 第四个 Tab
         */
        Objects.requireNonNull(Objects.requireNonNull(mViewTabs.getTabAt(3)).getCustomView()).setOnClickListener(view -> Objects.requireNonNull(mViewTabs.getTabAt(3)).select());
    }

    /**
     * Time of the last banner request. showBannerAd makes no new request within 30 s of it, and
     * checkAdShow sets it to 0 to force one.
     */
    private long mLastLoadAd = 0;

    /**
     * True when no banner is shown or loading. OnLoading and OnLoadSuccess clear it, OnLoadError
     * and checkAdShow set it, and showBannerAd requests a banner only while it is true.
     */
    private boolean mIsAdClose = true;

    /**
     * Sets the four ad containers for each banner state. Loading shows the root and loading
     * layouts, success swaps the loading layout for the ad layout, and error hides all four.
     */
    ISBannerAdFunction.OnAdBannerListener mBannerListener = new ISBannerAdFunction.OnAdBannerListener() {
        @Override
        public void OnLoadSuccess() {
            mViewBannerLayout.setVisibility(View.VISIBLE);
            mViewAdzRootLayout.setVisibility(View.VISIBLE);
            mViewAdzLoadingLayout.setVisibility(View.GONE);
            mViewBottomAdzLayout.setVisibility(View.VISIBLE);
            mIsAdClose = false;
        }

        @Override
        public void OnLoadError() {
            LogUtils.d(IsAdUtils.TAG, "Main showBannerAd OnLoadError");
            mViewBannerLayout.setVisibility(View.GONE);
            mViewAdzRootLayout.setVisibility(View.GONE);
            mViewAdzLoadingLayout.setVisibility(View.GONE);
            mViewBottomAdzLayout.setVisibility(View.GONE);
            mIsAdClose = true;
        }

        @Override
        public void OnLoading() {
            //加载中
            mViewBannerLayout.setVisibility(View.VISIBLE);
            mViewAdzRootLayout.setVisibility(View.VISIBLE);
            mViewAdzLoadingLayout.setVisibility(View.VISIBLE);
            mViewBottomAdzLayout.setVisibility(View.GONE);
            mIsAdClose = false;
        }
    };

    //Banner展示
    private void showBannerAd() {
        LogUtils.d(IsAdUtils.TAG, "Main showBannerAd");

        if (!mIsAdClose) {
            LogUtils.d(IsAdUtils.TAG, "Main showBannerAd 正在展示");
            return;
        }

        // No request is made while MyApplicationObserver.sIsForeground reports the app in the
        // background.
        if (!MyApplicationObserver.sIsForeground) {
            LogUtils.d(IsAdUtils.TAG, "Main showBannerAd 不在前台");
            return;
        }

        // For example, with the last load at 100000 ms a call at 125000 gives 25000, which is not
        // above 30000, so nothing is requested; a call at 131000 goes ahead.
        long mTime = System.currentTimeMillis();
        if ((mTime - mLastLoadAd > 30 * 1000)) {
            mLastLoadAd = mTime;
            LogUtils.d(IsAdUtils.TAG, "Main showBannerAd loading");
            // OnLoading is called directly first, so the loading placeholder shows and mIsAdClose
            // is false before bindBanner reports back, which blocks overlapping requests.
            mBannerListener.OnLoading();
            ISBannerAdFunction.getInstance().bindBanner(this, mViewBottomAdzLayout, IsAdUtils.FROM_ACT_MAIN, mBannerListener);
            return;
        }

        LogUtils.d(IsAdUtils.TAG, "Main showBannerAd 短时间加载过");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this activity,
        // because it implements PermissionCallbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A granted overlay request re-checks Settings.canDrawOverlays to turn on the floating
        // player. Every other grant is sent on as a permission event with first argument 1 and the
        // request code.
        if (requestCode == AppPermissionUtils.REQUEST_CODE_OVERLAY_PERMISSION) {
            checkWindowsPermission();
        } else {
            EventBusUtil.SendPermissionEvent(1, requestCode);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only the storage and audio-record denials lead to the settings guide dialog; other
        // denials are ignored here.
        if (requestCode == AppPermissionUtils.REQUEST_CODE_WRITE_READER_PERMISSION || requestCode == AppPermissionUtils.REQUEST_CODE_RECORD_AUDIO_PERMISSION) {
            AppDialogUtil.showGuideOpenSettingDialog(this, requestCode);
        }
    }

    //新用户引导提示
    private void showTextGuideView() {
        // Shown at most once per install: KEY_APP_FIRST defaults to true and is set to false as
        // soon as the guide starts. If download permission is missing, the method returns without
        // clearing the flag, so the guide is tried again the next time initMain runs.
        try {
            if(!PrefsUtil.getInstance().getBoolean("KEY_APP_FIRST",true)){
                return;
            }

            if(!DownloadPermissionUtils.hasDownloadPermission()){
                return;
            }

            // Made visible so the step anchors are laid out on screen for the guide views to focus
            // on; changeBottomPlayerControl hides it later.
            mViewStepLayout.setVisibility(View.VISIBLE);
            PrefsUtil.getInstance().putBoolean("KEY_APP_FIRST",false);

            // The four guide views share one mask colour and title style and differ only in their
            // text and focused anchor. The queue shows them in tab order: home, find, fm, mine.
            final GuideCaseView mHomeGuideCase = new GuideCaseView.Builder(this)
                    .backgroundColor(mContext.getColor(R.color.sym_mask_black_ba))
                    .titleStyle(R.style.GuideTitleStyle, Gravity.CENTER)
                    .title(mContext.getString(R.string.guide_home))
                    .focusOn(mViewStep1)
                    .build();

            final GuideCaseView mFindGuideCase = new GuideCaseView.Builder(this)
                    .backgroundColor(mContext.getColor(R.color.sym_mask_black_ba))
                    .titleStyle(R.style.GuideTitleStyle, Gravity.CENTER)
                    .title(mContext.getString(R.string.guide_find))
                    .focusOn(mViewStep2)
                    .build();

            final GuideCaseView mFmGuideCase = new GuideCaseView.Builder(this)
                    .backgroundColor(mContext.getColor(R.color.sym_mask_black_ba))
                    .titleStyle(R.style.GuideTitleStyle, Gravity.CENTER)
                    .title(mContext.getString(R.string.guide_fm))
                    .focusOn(mViewStep3)
                    .build();

            final GuideCaseView mMineGuideCase = new GuideCaseView.Builder(this)
                    .backgroundColor(mContext.getColor(R.color.sym_mask_black_ba))
                    .titleStyle(R.style.GuideTitleStyle, Gravity.CENTER)
                    .title(mContext.getString(R.string.guide_mine))
                    .focusOn(mViewStep4)
                    .build();

            new GuideCaseQueue()
                    .add(mHomeGuideCase)
                    .add(mFindGuideCase)
                    .add(mFmGuideCase)
                    .add(mMineGuideCase)
                    .show();

        }catch (Exception e){
            // Any failure while building or showing the guide is only printed, so startup goes on.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, then releases the media session, the player page and the
        // player model before super.onDestroy.
        EventBusUtil.EventBusUnRegister(this);
        MediaSessionUtils.getInstance().onDestroy();

        if(mUIPlayerPage != null){
            mUIPlayerPage.OnDestroy();
        }

        PlayerModelManger.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume may request a banner, subject to the open, foreground and 30-second checks
        // in showBannerAd.
        showBannerAd();

        // When PlayerModelManger flags a pending settings visit, the flag is cleared first so only
        // one check runs, and then the overlay permission is checked again.
        if(PlayerModelManger.getInstance().isGoSettingPermission){
            PlayerModelManger.getInstance().isGoSettingPermission = false;
            checkWindowsPermission();
        }
    }

    private void checkWindowsPermission(){
        // Only turns the floating player on when overlay permission is present; this method never
        // turns it off.
        if(Settings.canDrawOverlays(this)){
            PlayerFunction.getInstance().saveIsWindowsPlay(true);
        }
    }

    /**
     * Forces a fresh banner. It releases the current one and marks the slot closed; with isShow it
     * also sets mLastLoadAd to 0 so the 30-second throttle passes and a request goes out at once.
     */
    private void checkAdShow(boolean isShow) {
        mIsAdClose = true;
        // 重置banner
        ISBannerAdFunction.getInstance().releaseBanner();
        if(isShow){
            mLastLoadAd = 0;
            showBannerAd();
        }
    }

    /**
     * Runs on the main thread, so the view updates below need no posting. Cases that use return
     * instead of break leave the whole method, which has the same effect here because nothing
     * follows the switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayControlEvent(PlayControlEvent event) {

        if (event == null) {
            return;
        }

        switch (event.getActId()) {
            case PlayControlEvent.ACT_BOTTOM_CONTROLLER_MOVE://Tab显示状态切换
                changeBottomPlayerControl();
                break;
            case PlayControlEvent.ACT_SHOW_PLAYER_PAGE://显示播放页
                if(mUIPlayerPage == null){
                    return;
                }
                // Slides the player page in; onShow runs only after the animation ends.
                AnimationUtil.doPlayerPage(MainActivity.this, true, mViewPlayerPage, new AnimationUtil.OnAnimationListener() {
                    @Override
                    public void OnEnd() {
                        mUIPlayerPage.onShow();
                    }
                });
                break;
            case PlayControlEvent.ACT_HIDE_PLAYER_PAGE://隐藏播放页
                if(mUIPlayerPage == null){
                    return;
                }
                // The page is set to GONE and told onHide only after the exit animation ends.
                AnimationUtil.doPlayerPage(MainActivity.this, false, mViewPlayerPage, new AnimationUtil.OnAnimationListener() {
                    @Override
                    public void OnEnd() {
                        mViewPlayerPage.setVisibility(View.GONE);
                        mUIPlayerPage.onHide();
                    }
                });

                break;
            case PlayControlEvent.ACT_PLAYER_USER_TRACKING_SEEKBAR: {   //拖动进度条
                LogUtils.d("PLAYER_STATE: ACT_PLAYER_USER_TRACKING_SEEKBAR:" + event.getExtInt());

                if (PlayerFunction.getInstance().getCurSong() == null) {
                    return;
                }

                // The seek position is in milliseconds. ExoPlayer's seekTo takes milliseconds,
                // while the YouTube player takes seconds, hence the division by 1000f; for
                // example, 95500 becomes 95.5. ExoPlayer is used when present, and the YouTube
                // branch runs only if it is null and mIsYtPlayer is set.
                if(PlayerManger.getInstance().mExoPlayer != null){
                    PlayerManger.getInstance().mExoPlayer.seekTo(event.getExtInt());
                }else if(PlayerManger.getInstance().mIsYtPlayer){
                    PlayerManger.getInstance().mYouTubePlayer.seekTo(event.getExtInt() / 1000f);
                }

                // Only the full player page and the media session get the new position here, not
                // the bottom bar.
                if (mUIPlayerPage != null) {
                    mUIPlayerPage.updateCurTime(event.getExtInt());
                }

                MediaSessionUtils.getInstance().updatePlayingProgress(event.getExtInt());
            }
            break;
            case PlayControlEvent.PLAYER_STATE_PLAYING://播放时
                LogUtils.d("PLAYER_STATE: PLAYER_STATE_PLAYING");
                if (mUIPlayerPage != null) {
                    mUIPlayerPage.updatePlayStatus(true);
                }

                if (mUIBottomPlayerPage != null) {
                    mUIBottomPlayerPage.updatePlayStatus(true);
                }

                MediaSessionUtils.getInstance().updatePlayingState();
                MusicWidgetProvider.updatePlayStatusWidgetUI(this, true);
                break;
            // Pause and end share one path, which shows the not-playing state on both player UIs,
            // the session and the widget.
            case PlayControlEvent.PLAYER_STATE_PAUSE:
            case PlayControlEvent.PLAYER_STATE_END://未在播放
                LogUtils.d("PLAYER_STATE: " + event.getActId());
                if (mUIPlayerPage != null) {
                    mUIPlayerPage.updatePlayStatus(false);
                }

                if (mUIBottomPlayerPage != null) {
                    mUIBottomPlayerPage.updatePlayStatus(false);
                }

                MediaSessionUtils.getInstance().updatePlayingState();
                MusicWidgetProvider.updatePlayStatusWidgetUI(this, false);
                break;
            case PlayControlEvent.PLAYER_STATE_BUFFERING://缓冲时
                LogUtils.d("PLAYER_STATE: PLAYER_STATE_BUFFERING");

                // The first buffering event after launch is consumed only to set mInitSong,
                // without showing any buffering state.
                if (!mInitSong) {
                    mInitSong = true;
                    return;
                }

                if (mUIPlayerPage != null) {
                    mUIPlayerPage.updateBuffering(true);
                }

                if (mUIBottomPlayerPage != null) {
                    mUIBottomPlayerPage.updateBuffering(true);
                }

                MediaSessionUtils.getInstance().updatePlayingState();
                break;
            case PlayControlEvent.PLAYER_STATE_READY://准备完成
                LogUtils.d("PLAYER_STATE: PLAYER_STATE_READY");
                // Clears the buffering state on both player UIs once the player is ready.
                if (mUIBottomPlayerPage != null) {
                    mUIBottomPlayerPage.updateBuffering(false);
                }

                if (mUIPlayerPage != null) {
                    mUIPlayerPage.updateBuffering(false);
                }

                MediaSessionUtils.getInstance().updatePlayingState();
                break;
            case PlayControlEvent.PLAYER_TOTAL_TIME://总时长
                LogUtils.d("PLAYER_STATE: PLAYER_TOTAL_TIME");
                // Total and current times come in getExtLong, unlike the seek case, which reads
                // getExtInt.
                if (mUIPlayerPage != null) {
                    mUIPlayerPage.updateCountTime(event.getExtLong());
                }

                if (mUIBottomPlayerPage != null) {
                    mUIBottomPlayerPage.updateCountTime(event.getExtLong());
                }
                break;
            case PlayControlEvent.PLAYER_CURRENT_TIME://当前进度
                if (mUIPlayerPage != null) {
                    mUIPlayerPage.updateCurTime(event.getExtLong());
                }

                if (mUIBottomPlayerPage != null) {
                    mUIBottomPlayerPage.updateCurTime(event.getExtLong());
                }

                MediaSessionUtils.getInstance().updatePlayingProgress(event.getExtLong());
                break;
            case PlayControlEvent.PLAYER_ADD_NEXT_SONG:
            case 25://刷新播放队列
                // Both queue cases reload the player page's queue.
                if (mUIPlayerPage != null) {
                    mUIPlayerPage.loadPlayingQueue();
                }
                break;
            case PlayControlEvent.PLAYER_UPDATE_SONG://切换歌曲
                LogUtils.d("PLAYER_STATE: PLAYER_UPDATE_SONG");
                // The first song change reveals the bottom bar and pads the fragment container by
                // dp_70 so content is not hidden behind it; ACT_SHOW_BOTTOM_CONTROL does the same
                // explicitly.
                if(mViewBottomPlayer.getVisibility() == View.GONE){
                    mViewBottomPlayer.setVisibility(View.VISIBLE);
                    mViewActLayout.setPadding(0, 0, 0,(int)AppUtils.getResource().getDimension(R.dimen.dp_70));
                }

                if (mUIPlayerPage != null) {
                    mUIPlayerPage.updateSong();
                }

                if (mUIBottomPlayerPage != null) {
                    mUIBottomPlayerPage.updateSong();
                }

                if (mUIWindowsLyric != null) {
                    mUIWindowsLyric.updateSongData();
                }

                MusicWidgetProvider.updateSongWidgetUI(this);
                // A song change is also a chance to request a banner, still limited by the checks
                // in showBannerAd.
                showBannerAd();
                break;
            case PlayControlEvent.PLAYER_UPDATE_SONG_DATA://刷新歌曲数据
                LogUtils.d("PLAYER_STATE: PLAYER_UPDATE_SONG_DATA");
                if (mUIPlayerPage != null) {
                    mUIPlayerPage.updateSongData();
                }
                break;
            case PlayControlEvent.ACT_SHOW_BOTTOM_CONTROL://显示底部播放栏
                mViewBottomPlayer.setVisibility(View.VISIBLE);
                mViewActLayout.setPadding(0, 0, 0,(int)AppUtils.getResource().getDimension(R.dimen.dp_70));
                break;
            case PlayControlEvent.ACT_HIDE_BOTTOM_CONTROL://隐藏底部播放栏
                mViewBottomPlayer.setVisibility(View.GONE);
                // Hiding removes the bottom padding so the fragments use the freed space.
                mViewActLayout.setPadding(0, 0, 0,0);
                break;
            case 24://加载歌词
                if (mUIPlayerPage != null) {
                    mUIPlayerPage.loadLyric();
                }
                break;
            case PlayControlEvent.WINDOWS_LYRIC_SHOW://刷新悬浮歌词的歌曲数据
                if (mUIWindowsLyric != null) {
                    mUIWindowsLyric.updateSongData();
                }
                break;
            case 23://悬浮歌词变化
                if (mUIWindowsLyric != null) {
                    mUIWindowsLyric.setLyric(event.getExtStr());
                }
                break;
            case PlayControlEvent.ACT_ONLY_AUDIO_TOGGLE:
                if(mUIPlayerPage != null){
                    mUIPlayerPage.updateOnlyAudio();
                }
                break;
            case PlayControlEvent.PLAYER_EXIT_FULL://全屏切换为竖屏
                if(mUIPlayerPage == null){
                    return;
                }
                // Orientation is requested here and the page is told at once;
                // onConfigurationChanged repeats the same call when the system reports the
                // rotation.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mUIPlayerPage.setConfigurationChanged(true);
                break;
            case PlayControlEvent.PLAYER_ENTER_FULL://全屏切换为横屏
                if(mUIPlayerPage == null){
                    return;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mUIPlayerPage.setConfigurationChanged(false);
                break;
        }
    }

    //控制Tab跟随底部播放控制按钮的显示或隐藏
    private void changeBottomPlayerControl() {
        // The tabs are shown only when AppActivityManager counts no added fragments; for example,
        // a count of 1 hides them and a count of 0 shows them.
        boolean tempVis;

        if (AppActivityManager.getInstance().getAddFragmentNum() > 0) {
            tempVis = false;
        } else {
            tempVis = true;
        }

        // Nothing happens if the state is unchanged, so repeated move events don't restart the
        // animation.
        if (mIsTabVis == tempVis) return;

        mIsTabVis = tempVis;
        // An open guide step layout is dismissed on the first tab visibility change.
        if(mViewStepLayout.getVisibility() == View.VISIBLE){
            mViewStepLayout.setVisibility(View.GONE);
        }

        if (mIsTabVis) {
            AnimationUtil.showViewWithAnim(mViewBottomLayout, mViewTabs, Constant.ANIMATION_DURATION_TIME, mBottomHeightDp);
        } else {
            //Fragment
            AnimationUtil.hideViewWithAnim(mViewBottomLayout, mViewTabs, Constant.ANIMATION_DURATION_TIME, mBottomHeightDp, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and returns true in every branch. It leaves full screen first, then
        // closes the player's bottom sheet, then hides the player page, and otherwise pops one
        // added fragment. With no added fragment and no player page shown, back does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (PlayerModelManger.getInstance().isFullModel()) {
                PlayerFunction.getInstance().playerExitFull();
                return true;
            }

            if (mViewPlayerPage.getVisibility() == View.VISIBLE) {
                if(mUIPlayerPage != null && mUIPlayerPage.isOpenBottomSheet()){
                    mUIPlayerPage.closeBottomSheet();
                    return true;
                }

                PlayerFunction.getInstance().hidePlayingPage();
                return true;
            } else {

                if(AppActivityManager.getInstance().getAddFragmentNum() > 0){
                    getSupportFragmentManager().popBackStack();
                }

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoogleLoginEvent(GoogleLoginEvent event) {

        if (event == null) {
            return;
        }

        // Type 1 marks the login as started by the user before starting Google sign-in, type 2
        // logs out, and other types are ignored.
        switch (event.getType()){
            case 1://登录
                UserUtils.getInstance().setIsClickLogin(true);
                mViewModel.onGoogleLogin(this);
                break;
            case 2://退出登录
                mViewModel.onLogout(this);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageJump(PageJumpEvent event) {

        if (event == null) {
            return;
        }

        switch (event.getType()){
            case 1://跳转搜索
                // A search jump needs a non-empty ext and an existing home fragment, which hosts
                // the search fragment.
                if(!event.getExt().equals("")){

                    if (mFragmentMainHome != null) {
                        FragmentSearch.startFragment(mFragmentMainHome,event.getExt(), true);
                    }
                }

                break;
            case 2://关闭播放页
                // Any open bottom sheet is closed first, then the page is hidden, matching the
                // back-key order.
                if(mUIPlayerPage != null && mUIPlayerPage.isOpenBottomSheet()){
                    mUIPlayerPage.closeBottomSheet();
                }

                PlayerFunction.getInstance().hidePlayingPage();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with requestCode 999 are read as a Google sign-in intent and passed to the
        // view model as a task.
        if (requestCode == 999) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            mViewModel.handleSignInResult(task);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(mUIPlayerPage == null){
            return;
        }

        // Portrait maps to true and landscape to false, the same values that PLAYER_EXIT_FULL and
        // PLAYER_ENTER_FULL pass. Other orientations are ignored, and nothing happens before
        // initMain has created the page.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            mUIPlayerPage.setConfigurationChanged(true);
        }else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            mUIPlayerPage.setConfigurationChanged(false);
        }
    }
}
