/*
 * Wraps the runtime checks and system settings screens the app uses for overlays, media or storage
 * access, sound settings and battery optimisation. The overlay helpers first show an AppDialogUtil
 * confirmation and launch the system overlay settings page for this package only on confirm. That
 * result comes back to the activity under REQUEST_CODE_OVERLAY_PERMISSION. The storage checks
 * choose permissions by API level: media audio and video from API 33, external read and write
 * before that.
 */
package com.lanlevan.himusic.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.lanlevan.himusic.interfaces.OnConfirmCallback;
import com.lanlevan.himusic.utils.media.player.PlayerModelManger;
import com.lanlevan.himusic.view.ui.dialog.AppDialogUtil;

import pub.devrel.easypermissions.EasyPermissions;

//应用权限等
public class AppPermissionUtils {

    /**
     * Distinct codes let the activity's result callbacks tell these requests apart; 102 is the
     * code used by the storage request below.
     */
    public static final int REQUEST_CODE_OVERLAY_PERMISSION = 100;
    public static final int REQUEST_CODE_RECORD_AUDIO_PERMISSION = 101;
    public static final int REQUEST_CODE_WRITE_READER_PERMISSION = 102;
    public static final int REQUEST_CODE_POST_NOTIFICATIONS = 103;

    //是否允许展示窗口，音乐播放条
    public static boolean isHasWindowPlayPermission(Activity activity) {
        // True when the app may draw over other apps, which the floating play bar relies on.
        return Settings.canDrawOverlays(activity);
    }

    //应用设置 打开窗口界面授权页面
    public static void openWindowPlayPermission(Activity activity) {
        AppDialogUtil.showPermissionApplyDialog(activity, 3, new OnConfirmCallback() {
            @Override
            public void OnConfirm() {
                // Only the play-bar path sets this flag before leaving for settings; the lyric
                // variant below opens the same page without it.
                PlayerModelManger.getInstance().isGoSettingPermission = true;
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, REQUEST_CODE_OVERLAY_PERMISSION);
            }

            @Override
            public void OnCancel() {

            }
        });
    }

    public static void openWindowLyricPermission(Activity activity) {
        // Uses dialog type 5 instead of 3; otherwise this is the same overlay settings request.
        AppDialogUtil.showPermissionApplyDialog(activity, 5, new OnConfirmCallback() {
            @Override
            public void OnConfirm() {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, REQUEST_CODE_OVERLAY_PERMISSION);
            }

            @Override
            public void OnCancel() {

            }
        });
    }

    //是否读写SD卡
    public static boolean isHasReadWritePermission(Activity activity, boolean isGo) {
        // When isGo is true the method returns true at once, without checking or requesting
        // anything.
        if (isGo) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean isAllowMedia = EasyPermissions.hasPermissions(activity, Manifest.permission.READ_MEDIA_AUDIO);
            boolean isAllowRead = EasyPermissions.hasPermissions(activity, Manifest.permission.READ_MEDIA_VIDEO);
            if (!isAllowMedia || !isAllowRead) {
                // If either permission is missing, both are requested. False is returned
                // immediately, and the grant is reported later, under code 102, in the activity's
                // result callback.
                activity.requestPermissions(new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO},
                        REQUEST_CODE_WRITE_READER_PERMISSION);
                return false;
            }
            return true;
        } else {
            boolean isAllowWrite = EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean isAllowRead = EasyPermissions.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (isAllowWrite && isAllowRead) {
                return true;
            } else {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_WRITE_READER_PERMISSION);
                return false;
            }
        }

    }

    /**
     * Makes the same checks as the Activity overload but never prompts, so it works from any
     * Context and only reports the current state.
     */
    public static boolean isHasReadWritePermission(Context context, boolean isGo) {
        if (isGo) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean isAllowMedia = EasyPermissions.hasPermissions(context, Manifest.permission.READ_MEDIA_AUDIO);
            boolean isAllowRead = EasyPermissions.hasPermissions(context, Manifest.permission.READ_MEDIA_VIDEO);
            return isAllowMedia && isAllowRead;
        } else {
            boolean isAllowWrite = EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean isAllowRead = EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            return isAllowWrite && isAllowRead;
        }
    }

    //打开设置页面
    public static void showAudioSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
        // If no activity handles the sound settings action, the general settings screen is opened
        // instead.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            // 处理无法打开设置的情况，例如提示用户手动打开设置
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    //后台运行优化
    @SuppressLint("BatteryLife")
    public static boolean isBatteryOptimizations(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Returns true while the app is still subject to battery optimisation, which is the
        // inverse of isIgnoringBatteryOptimizations.
        boolean effect = pm.isIgnoringBatteryOptimizations(context.getPackageName());
        //未忽略电池优化
        if (!effect) {
            return true;
        }
        return false;
    }

    //通知后台优化
    @SuppressLint("BatteryLife")
    public static void goBatteryOptimizations(Context context) {
        Intent intent = new Intent();
        // Opens the system prompt asking to exempt this package from battery optimisation. The
        // call returns immediately and does not report the answer.
        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }


}
