/*
 * Base fragment that inflates a layout chosen by the subclass and puts off loading data until the
 * fragment has a view and the user can see it. onCreateView inflates the view, injects
 * dependencies from the application component, then runs the same visibility check that
 * setUserVisibleHint repeats on each visibility change. The isInit and isLoad flags make lazyLoad
 * run once per created view, and onDestroyView clears both so a recreated view loads again. The
 * status bar font colour is set again on each first load and on each hide or show change.
 */
package com.lanlevan.himusic.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanlevan.himusic.component.AppComponent;
import com.lanlevan.himusic.crash.CrashApplication;
import com.lanlevan.himusic.utils.StatusUtils;
import com.kingja.loadsir.core.LoadService;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class LazyLoadFragment extends Fragment {
    //视图是否加载完毕
    protected boolean isInit = false;
    protected FragmentActivity mContext;
    protected View mView;
    //是否加载过了
    protected boolean isLoad = false;
    protected final String TAG = "======" + this.getClass().getSimpleName();
    protected LoadService mLoadService;
    /**
     * Simple class names of fragments whose status bar text should be drawn light;
     * checkStatusBarLight matches against these.
     */
    private ArrayList<String> lightClassNames = new ArrayList<>(Arrays.asList(
            "FragmentMainFive"
    ));

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(setContentView(), container, false);
        mContext = getActivity();
        // Must be set before isCanLoadData below, which returns early while it is false; because
        // initView only runs later in onActivityCreated, lazyLoad can run here before initView.
        isInit = true;
        setupActivityComponent(CrashApplication.getsInstance().getAppComponent());
        isCanLoadData();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    private void isCanLoadData() {
        if (!isInit) {
            return;
        }
        // Already loaded and still visible, so repeated visible hints do not load again.
        if (isLoad && getUserVisibleHint()) {
            return;
        }

        if (getUserVisibleHint()) {
            setUI();
            lazyLoad();
            isLoad = true;
        } else {
            // Once loaded, stopLoad runs on every change to invisible, because isLoad stays true
            // until the view is destroyed.
            if (isLoad) {
                stopLoad();
            }
        }
    }

    //停止数据加载
    protected void stopLoad() {

    }

    //延迟加载
    protected abstract void lazyLoad();

    private void setUI() {
        // Example: in FragmentMainFive checkStatusBarLight returns true, so false is passed here.
        StatusUtils.setStatusFontColor(mContext, !checkStatusBarLight());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
    }

    public abstract void initView();

    //获取注入依赖
    protected abstract void setupActivityComponent(AppComponent appComponent);

    protected abstract int setContentView();

    protected void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected View getContentView() {
        return mView;
    }

    protected <T extends View> T findViewById(int id) {
        // Works only after onCreateView has set mView.
        return getContentView().findViewById(id);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs for both hiding and showing, so the status bar colour is set again either way.
        setUI();
        super.onHiddenChanged(hidden);
    }

    //是否状态栏字体是灰白色的
    public boolean checkStatusBarLight() {
        String clsName = this.getClass().getSimpleName();
        for (String lightClassName : lightClassNames) {
            if (lightClassName.equals(clsName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
