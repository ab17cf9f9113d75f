/*
 * Produces a stable device id by looking in three places in order: the key_device_id preference, a
 * box.device file in external storage, and finally ANDROID_ID or a random UUID. A newly generated
 * id is then written back to that file. Whatever is found is saved to the preference, so later
 * calls return it directly. File access happens only with scoped storage or when the caller
 * reports the storage permission as granted. A connectivity check is also provided.
 */
package com.lanlevan.himusic.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;

import java.util.Objects;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

public class DeviceUtils {
    private static final String sFileName = "box.device";
    private static final String sChildDir = "/MusicBox";

    public static String getDeviceId(Context context, boolean isPermissionGranted) {
        LogUtils.d("DeviceUtils", "isPermissionGranted:" + isPermissionGranted);
        String deviceId = PrefsUtil.getInstance().getString("key_device_id", "");

        // The preference is read first. Only a blank value triggers the file and device lookups,
        // and their result is stored even when it came from the file.
        if (Objects.requireNonNull(deviceId).trim().isEmpty()) {
            deviceId = getIdFromExternalStorage(isPermissionGranted);
            if (deviceId.trim().isEmpty()) {
                // The file value is used only when non-blank, and getIdFromDevice never returns a
                // blank string, so the saved id is never blank.
                deviceId = getIdFromDevice(context, isPermissionGranted);
            }
            PrefsUtil.getInstance().putString("key_device_id", deviceId);
        }
        return deviceId;
    }

    private static String getIdFromExternalStorage(boolean isPermissionGranted) {
        // Without scoped storage, reading the shared folder is gated on the permission flag.
        // Without it the lookup returns "" and the caller falls back to the device id.
        if (!DownloadUtils.isScopedStorage() && !isPermissionGranted) {
            return "";
        }
        File idFile = new File(getFilePath(), sFileName);
        String androidId = "";
        if (idFile.exists()) {
            try {
                FileInputStream fis = new FileInputStream(idFile);
                byte[] data;
                try {
                    // available() sizes the buffer to the bytes left in the file, and one read
                    // call is made into it. The bytes are decoded with the platform default
                    // charset.
                    data = new byte[fis.available()];
                    fis.read(data);
                } finally {
                    fis.close();
                }
                androidId = new String(data);
                LogUtils.d("DeviceUtils", "---- 读取成功 android_id: " + androidId);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d("DeviceUtils", "---- 读取失败");
            }
        }
        return androidId;
    }

    @SuppressLint("HardwareIds")
    private static String getIdFromDevice(Context context, boolean isPermissionGranted) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.trim().isEmpty()) {
            LogUtils.d("DeviceUtils", "---- (invalid) android_id: " + androidId);
            // A null or blank ANDROID_ID is replaced by a random UUID, so the result is never
            // blank.
            androidId = UUID.randomUUID().toString();
        }

        // final android_id
        LogUtils.d("DeviceUtils", "---- final android_id: " + androidId);
        // Uses the same permission gate as reading: the id is still returned but is not written to
        // the file.
        if (!DownloadUtils.isScopedStorage() && !isPermissionGranted) {
            return androidId;
        }
        // 将 android_id 写入文件
        try {
            String filePath = getFilePath();
            File dir = new File(filePath);
            // 如果目录不存在，则创建它
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(filePath, sFileName);
            LogUtils.d("DeviceUtils", "---- file: " + file.getAbsolutePath());
            // FileOutputStream overwrites any existing file. A write failure is only logged, and
            // the id is returned anyway.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(androidId.getBytes());
            } finally {
                fos.close();
            }
            LogUtils.d("DeviceUtils", "---- android_id 写入成功: " + androidId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("DeviceUtils", "---- android_id 写入失败: " + androidId);
        }
        return androidId;
    }

    private static String getFilePath() {
        String filePath = null;
        // Scoped storage uses the app's own external Downloads folder; otherwise the MusicBox
        // folder under the external storage root is used.
        if (DownloadUtils.isScopedStorage()) {
            filePath = AppUtils.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                    .getAbsolutePath();
        } else {
            // 获取根目录
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            filePath = filePath + sChildDir;
        }
        return filePath;
    }

    //是否有网络
    public static boolean isNetworkAvailable() {
        try {
            ConnectivityManager connManager =
                    (ConnectivityManager) AppUtils.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                // No active network gives false, while an exception from the lookup falls through
                // to return true.
                return networkInfo.isAvailable();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;

    }

}
