/*
 * Answers feature questions from the cached AppConfig and treats a missing config, or one older
 * than three days, as switched off. Separately, shouldRegister decides whether the user must
 * register again by comparing the stored user's version code with the running app's version code.
 * When no user is cached it loads one first, so the answer can come back later through the
 * listener.
 */
package com.lanlevan.himusic.utils;

import com.lanlevan.himusic.bean.db.AppConfig;
import com.lanlevan.himusic.bean.db.UserInfo;
import com.lanlevan.himusic.interfaces.OnBooleanBackListener;
import com.lanlevan.himusic.manager.CacheManager;

public class DownloadPermissionUtils {
    // 配置有效期为3天
    public static boolean isEffectiveTime(long time) {
        // 259200000 ms is 3 × 24 × 3600 × 1000. A createTime in the future gives a negative
        // difference and still counts as valid.
        return System.currentTimeMillis() - time < 259200000L;
    }


    /**
     * 评论功能是否打开了
     *
     * @return
     */

    public static boolean hasBbPermission() {
        AppConfig config = UserUtils.getInstance().getAppConfig();
        // An expired or absent config returns false, whatever its flag says.
        if (config != null && isEffectiveTime(config.getCreateTime())) {
            return config.getBb_enable();
        }
        return false;
    }
    /**
     * 下载功能是否打开了
     *
     * @return
     */

    public static boolean hasDownloadPermission() {
        AppConfig config = UserUtils.getInstance().getAppConfig();
        if (config != null && isEffectiveTime(config.getCreateTime())) {
            return config.getDownloadable();
        }
        // 默认为false
        return false;
    }

    /**
     * 资源是否在审核状态
     *
     * @return
     */
    public static boolean reviewRes() {
        AppConfig config = UserUtils.getInstance().getAppConfig();
        if (config != null && isEffectiveTime(config.getCreateTime())) {
            // When comments are disabled, this reports review mode. Otherwise the under_review
            // flag decides. An expired config gives false.
            if (!config.isBb_enable()) {
                return true;
            }
            return config.isUnder_review();
        }
        // 默认为false
        return false;
    }

    /**
     * 是否需要注册
     */

    public static void shouldRegister(OnBooleanBackListener listener) {

        LogUtils.d("appVer", "shouldRegister check");
        // 当前app版本
        String appVersionCode = AppUtils.getVersionCode(AppUtils.getAppContext()) + "";
        UserInfo userInfo = UserUtils.getInstance().getUserInfo();
        if (userInfo == null) {
            // With no user in memory, the handler loads one and reports success through the
            // callback, where the comparison repeats.
            CacheManager.getInstance().getUserInfoHandler().get(1, new OnBooleanBackListener() {
                @Override
                public void OnBoolean(boolean success) {

                    // A failed load and a guest user are both answered with true, meaning
                    // registration is needed.
                    if (!success) {
                        LogUtils.d("appVer", "shouldRegister not user==> true");
                        listener.OnBoolean(true);
                    } else {
                        if (UserUtils.getInstance().isEmptyUser()) {
                            LogUtils.d("appVer", "shouldRegister guest user==> true");
                            listener.OnBoolean(true);
                        } else {
                            UserInfo user = UserUtils.getInstance().getUserInfo();
                            String userVersionCode = user.getVersionCode().trim();
                            String appver = appVersionCode.trim();
                            // Any difference after trimming means registration is needed, for
                            // example stored "12" against app "13" gives true.
                            boolean isShould = !user.getVersionCode().trim().equals(appVersionCode.trim());
                            LogUtils.d("appVer",
                                    "shouldRegister userVersionCode:" + userVersionCode + ",appVersionCode:" + appver + ",isShould:" + isShould);
                            listener.OnBoolean(isShould);
                        }
                    }
                }
            });
        } else {
            // This synchronous branch calls the listener before shouldRegister returns.
            String userVersionCode = userInfo.getVersionCode().trim();
            String appver = appVersionCode.trim();
            boolean isShould = !userInfo.getVersionCode().trim().equals(appVersionCode.trim());
            LogUtils.d("appVer", "shouldRegister userVersionCode:" + userVersionCode + ",appVersionCode:" + appver + ",isShould:" + isShould);
            listener.OnBoolean(isShould);
        }

    }
}
