/*
 * Builds the settings screen. init wires the header and each settings row to a dialog or action,
 * then fills in the current version label and the image cache size. Most rows use
 * OnDoubleClickListener, and its onNoDoubleClick receives the tap. The update row fetches an
 * update config through AppApi on an io thread and stores it with UserUtils; then, on the main
 * thread, it either opens the update dialog or shows an already-latest toast. Tapping the header
 * title five times within DURATION copies the device id to the clipboard, using the mHits
 * timestamp array, which keeps its values across taps.
 */
package com.lanlevan.himusic.view.fragment.mine;

import com.lanlevan.himusic.api.Constant;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.AppApi;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.db.UpdateConfig;
import com.lanlevan.himusic.databinding.FragmentMineSettingBinding;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.RatingUtils;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.utils.UpdateVersionUtils;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.ui.dialog.AppDialogUtil;
import com.lanlevan.himusic.view.ui.dialog.DialogConfirm;
import com.lanlevan.himusic.view.ui.dialog.DialogLoading;
import com.lanlevan.himusic.view.ui.view.UIAppHeader;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentMineSetting extends BaseFragment {

    /**
     * Creates a new instance on every call and shows it through the given fragment's
     * Jump2Fragment.
     */
    public static void startFragment(BaseFragment fragment) {
        FragmentMineSetting mFragment = new FragmentMineSetting();
        fragment.Jump2Fragment(mFragment);
    }

    private FragmentMineSettingBinding mBinding;
    private UIAppHeader mUIAppHeader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext must be set before init, which reads resources and builds dialogs through it.
        mContext = getActivity();
        mBinding = FragmentMineSettingBinding.inflate(inflater);
        init();
        return mBinding.getRoot();
    }

    @Override
    protected void onStateHiddenChanged(boolean hidden) {
    }

    //region 界面初始化
    private void init() {
        /**
         * Header
         */
        mUIAppHeader = new UIAppHeader(mContext, mBinding.viewHead, mContext.getResources().getString(R.string.setting), this);
        // Each tap shifts mHits left by one and stores the current uptime in the last slot, so
        // mHits[0] holds the fifth most recent tap. The trigger fires when that tap lies within
        // DURATION of now. Example with COUNTS 5 and DURATION 3000: taps at 1000, 1500, 2000, 2500
        // and 3200 ms give mHits[0] = 1000, which is at least 3200 − 3000 = 200, so it fires.
        // mHits is not cleared afterwards, so one more quick tap can fire it again.
        mUIAppHeader.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 数组整体左移一位，丢弃最早的点击时间
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                // 将开机时间的毫秒赋给数组的最后一个元素（方便理解，可以认为是把时间往后排，和数组的其他元素保持一致）
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                // 判断按下次数和时间
                if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) { // 连续点击 5 次
                    // The tip text is only logged; the visible effect is that the value from
                    // UserUtils getDeviceId is placed on the primary clip.
                    String tips = "您已在[" + DURATION + "]ms内连续点击【" + mHits.length + "】次了！！！";
                    LogUtils.d("SettingFragment", "----- " + tips);

                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("Label", UserUtils.getInstance().getDeviceId());
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                }
            }
        });
        /**
         * 选择语言
         */
        mBinding.itemLanguage.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                AppDialogUtil.showChangeLanguage(mContext);
            }
        });
        /**
         * 主题
         */
        mBinding.itemStyle.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                AppDialogUtil.showChangeTheme(mContext);
            }
        });
        /**
         * 检查新版本
         */
        mBinding.itemUpdate.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                clickCheckUpdate();
            }
        });
        /**
         * 评分鼓励
         */
        mBinding.itemRating.setVisibility(DownloadPermissionUtils.hasDownloadPermission() &&
                DownloadPermissionUtils.hasBbPermission() ? View.VISIBLE : View.GONE);
        // The rating row is shown only when both hasDownloadPermission and hasBbPermission are
        // true, but the click listener is attached in either case.
        mBinding.itemRating.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                RatingUtils.startRateNow(mContext);
            }
        });
        /**
         * 清除缓存
         */
        mBinding.itemCache.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The cache is cleared only from OnConfirm; cancelling the dialog leaves it
                // untouched.
                DialogConfirm.getInstance().show(getActivity(), mContext.getResources().getString(R.string.clean_cache),
                        mContext.getResources().getString(R.string.clean_cache_msg),
                        false, new DialogConfirm.ConfirmCallback() {
                            @Override
                            public void OnConfirm() {
                                ImageLoaderUtils.clearImageDiskCache(mContext);
                                // The label is set to 0KB directly instead of being measured again
                                // through checkCache.
                                mBinding.viewCurCacheTv.setText("0KB");
                            }

                            @Override
                            public void OnCancel() {
                            }
                        });
            }
        });
        /**
         * init
         */
        checkUpdate();
        // checkUpdate and checkCache fill the version and cache labels once, when the view is
        // created; after that only the clear-cache confirm changes the cache label.
        checkCache();
    }
    //endregion

    //region 检查更新
    private void checkUpdate() {
        // Fills the version label from the cur_version_name format string and the app's version
        // name. tvNewVersion uses INVISIBLE rather than GONE, so it keeps its space in the layout
        // while hidden.
        mBinding.viewCurVersionTv.setText(String.format(mContext.getResources().getString(R.string.cur_version_name),
                AppUtils.getVersionName(mContext)));
        if (UpdateVersionUtils.hasNewVersion(mContext)) {
            mBinding.tvNewVersion.setVisibility(View.VISIBLE);
        } else {
            mBinding.tvNewVersion.setVisibility(View.INVISIBLE);
        }
    }
    //endregion

    //region 检查缓存
    private void checkCache() {
        // Shows whatever string getCacheImageSize returns, with no further formatting.
        mBinding.viewCurCacheTv.setText(ImageLoaderUtils.getCacheImageSize(mContext));
    }
    //endregion

    //region 检测新版本
    private void clickCheckUpdate() {
        // The loading dialog is dismissed at the start of onNext, before parsing, so it is gone
        // whether parsing succeeds or reading the body fails.
        DialogLoading.getInstance().showLoading(mContext);
        // The request runs on an io thread and its results arrive on the main thread, because
        // onNext touches dialogs and toasts.
        AppApi.getInstance().keyValue(Constant.BACKEND_KEY_UPDATE_CONFIG)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppApi.getInstance().ShowNetError();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        DialogLoading.getInstance().dismissLoading();
                        try {
                            // string() reads the whole body; an IOException here is reported with
                            // the net_error_tips toast.
                            String jsonStr = responseBody.string();
                            UpdateConfig mData = new Gson().fromJson(jsonStr, UpdateConfig.class);
                            // The parsed config is stored with UserUtils before hasNewVersion
                            // runs, so the check comes after the newly fetched data has been
                            // saved.
                            UserUtils.getInstance().setAppUpdateConfig(mData);
                            if (UpdateVersionUtils.hasNewVersion(mContext)) {
                                AppDialogUtil.showAppUpdateDialog(mContext, true);
                            } else {
                                ToastUtils.showToast(getString(R.string.msg_already_latest_version));
                            }
                        } catch (IOException e) {
                            ToastUtils.showToast(mContext.getResources().getString(R.string.net_error_tips));
                            e.printStackTrace();
                        }
                    }
                });

    }
    //endregion

    //region 开发者模式
    // 保留最近几次点击的时间，用于判断连续点击
    private long[] mHits = new long[COUNTS];
    /**
     * COUNTS sets both the length of mHits and how many taps the title needs; DURATION is the
     * window, in milliseconds, those taps must fit in.
     */
    private static final int COUNTS = 5;// 点击次数
    private static final long DURATION = 3 * 1000;// 规定有效时间
    //endregion
}
