/*
 * Decides whether an update is offered by comparing the installed version code with the version
 * code in the cached app config's update data.
 */
package com.lanlevan.himusic.utils;

import android.content.Context;

import com.lanlevan.himusic.bean.db.AppConfig;

public class UpdateVersionUtils {


    public static boolean hasNewVersion(Context context) {
        boolean isHasNew = false;
        try {
            AppConfig appConfig = UserUtils.getInstance().getAppConfig();
            // All four checks must pass, so a missing update payload or a disabled version check
            // gives false. Any exception is printed and also gives false. For example, installed
            // 40 against config 41 gives true, while equal codes give false.
            if (appConfig != null && appConfig.getUpdateConfig() != null && appConfig.getUpdateConfig().getData() != null && appConfig.isShow_version_check()) {
                int curVersion = AppUtils.getVersionCode(context);
                int lastVersion = appConfig.getUpdateConfig().getData().getVersionCode();
                if (lastVersion > curVersion) {
                    isHasNew = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHasNew;
    }


}
