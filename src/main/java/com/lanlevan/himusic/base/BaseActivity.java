/*
 * Base for the app's activities. It fixes the setup order in onCreate, keeps a lazily created
 * loading dialog, and registers each instance with the activity manager for its lifetime. It also
 * forwards resume and pause to the IronSource SDK and applies the chosen locale when the base
 * context is attached. Subclasses supply the layout id and receive the app component for
 * injection, then finish setup in init, which runs last so that injected members and views are
 * ready.
 */
package com.lanlevan.himusic.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.splashscreen.SplashScreen;
import androidx.fragment.app.FragmentActivity;

import com.lanlevan.himusic.component.AppComponent;
import com.lanlevan.himusic.crash.CrashApplication;
import com.lanlevan.himusic.manager.AppActivityManager;
import com.lanlevan.himusic.utils.AppStyleUtils;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.DisplayUtils;
import com.lanlevan.himusic.utils.LocalUtils;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.StatusUtils;
import com.lanlevan.himusic.view.custom.loadding.CustomDialog;
import com.ironsource.mediationsdk.IronSource;
import com.kingja.loadsir.core.LoadService;

public abstract class BaseActivity extends FragmentActivity {

    protected Bundle mSavedInstanceState;

    protected Context mContext;

    public abstract int getLayoutId();

    protected abstract void setupActivityComponent(@NonNull AppComponent appComponent);

    public abstract void init();

    private CustomDialog dialog;

    protected LoadService mLoadService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String tag = getClass().getSimpleName();
        LogUtils.d("SplashTAG", tag + " create application isInit:" + AppUtils.isInit());
        // The theme must be set before setContentView inflates the layout, or the views would take
        // their attributes from the manifest theme.
        setTheme(AppStyleUtils.getInstance().getThemeId());
        // The match is by simple class name, so renaming the splash activity would stop the splash
        // screen from being installed.
        if (tag.equals("SplashActivity")) {
            SplashScreen.installSplashScreen(this);
        }
        setContentView(getLayoutId());
        mContext = this;
        this.mSavedInstanceState = savedInstanceState;
        //初始化屏幕数据
        DisplayUtils.initScreen(this);
        StatusUtils.setFullToStatusBar(this);
        StatusUtils.initSystemBarColor(this);
        // Injection happens before init so that init can use injected members.
        setupActivityComponent(CrashApplication.getsInstance().getAppComponent());
        // This is paired with removeActivity in onDestroy, so each registration is undone when
        // this activity is destroyed.
        AppActivityManager.getInstance().addActivity(this);
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing dialog from being left attached to a destroyed window.
        dismissDialog();
        AppActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 设置控件占位隐藏
     *
     * @param viewArr
     */
    protected void gone(final View... viewArr) {
        if (viewArr == null || viewArr.length <= 0) return;
        for (View view : viewArr) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置控件显示
     *
     * @param viewArr
     */
    protected void visible(final View... viewArr) {
        if (viewArr == null || viewArr.length <= 0) return;
        for (View view : viewArr) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 控件是否已经显示
     *
     * @param view
     */
    protected boolean isVisible(final View view) {
        // Unlike gone and visible, this expects a non-null view.
        return view.getVisibility() == View.VISIBLE;
    }


    /**
     * The dialog is created once and reused; tapping outside can't dismiss it, but the back key
     * can.
     */
    public CustomDialog getDialog() {
        if (dialog == null) {
            dialog = CustomDialog.instance(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
        }
        return dialog;
    }

    /**
     * This hides the dialog without dropping the instance, so a later showDialog reuses it.
     */
    public void hideDialog() {
        if (dialog != null) {
            dialog.hide();
        }
    }

    public void showDialog() {
        getDialog().show();
    }

    /**
     * Clearing the field makes the next getDialog build a new dialog.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * 重写 attachBaseContext，按所选语言设置Locale
     *
     * @param newBase
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Below Android 8, the base context is attached unchanged and the locale is then written
        // into the activity's resources. From Android 8 on, a wrapped context that carries the
        // locale is attached instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            super.attachBaseContext(newBase);
            initLanguage_7();
        } else {
            initLanguage_8(newBase);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initLanguage_8(@NonNull Context newBase) {
        // With no saved locale, the system configuration is kept.
        if (LocalUtils.getInstance().mLocale != null) {
            Configuration config = newBase.getResources().getConfiguration();
            config.setLocale(LocalUtils.getInstance().mLocale);
            Context context = newBase.createConfigurationContext(config);
            super.attachBaseContext(context);
        } else {
            super.attachBaseContext(newBase);
        }
    }


    /**
     * This has effect only below Android 8, and it updates the resources' configuration in place
     * with the stored locale.
     */
    protected void initLanguage_7() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Configuration config = getResources().getConfiguration();
            config.setLocale(LocalUtils.getInstance().mLocale);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            getResources().updateConfiguration(config, displayMetrics);
        }
    }

}
