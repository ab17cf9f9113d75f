/*
 * Tracks a daily free-download quota in preferences and queues downloads through Aria. The quota
 * record is a DownloadConfig JSON under "day_consume_download_num", holding a timestamp and a
 * consumed count. isCanDownload consumes one unit, addCanDownloadNum lowers the count to grant
 * extra downloads, and getCanDownloadNum reports what is left. Each write posts MineEvent 1 so
 * listeners can refresh. download checks the read/write permission, starts DownloadService,
 * rejects a URL already pending in Aria, and then builds a file path from the title and creates
 * the task; downloadMP3 turns a SongData into that call.
 */
package com.lanlevan.himusic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.blankj.utilcode.util.GsonUtils;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.data.YtDownloadFile;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.app.DownloadConfig;
import com.lanlevan.himusic.crash.CrashApplication;
import com.lanlevan.himusic.manager.AppActivityManager;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.service.DownloadService;
import com.lanlevan.himusic.view.ui.dialog.AppDialogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadUtils {

    /**
     * This path is appended to the external storage root only when storage is not scoped.
     */
    public static final String DOWNLOAD_FILE_PATH = "/MusicBox/Download/";

    /**
     * Returns true and records one consumption, or returns false and leaves the record unchanged
     * once today's count reaches the free count.
     */
    public static boolean isCanDownload() {
        //是否可以下载
        int canDownloadNum = UserUtils.getInstance().getAdConfig().getFree_download_count();
        String downloadConfig = PrefsUtil.getInstance().getString("day_consume_download_num", "");
        long now = System.currentTimeMillis();
        // On first use, the count starts at 1 and the call returns true without comparing against
        // the free count.
        if (downloadConfig.equals("")) {
            //没有消费记录,及首次操作情况, 直接生成记录
            DownloadConfig config = new DownloadConfig(now, 1);
            String temp = GsonUtils.toJson(config);
            PrefsUtil.getInstance().putString("day_consume_download_num", temp);
            EventBusUtil.SendMineEvent(1);
            return true;
        } else {
            DownloadConfig config = GsonUtils.fromJson(downloadConfig, DownloadConfig.class);
            // Days are compared as formatted strings in the device's default time zone, so the
            // quota resets at local midnight.
            SimpleDateFormat myFmt1 = new SimpleDateFormat("yyyy-MM-dd");
            Date today = new Date(now);
            Date history = new Date(config.getTime());
            String todayStr = myFmt1.format(today);
            String historyStr = myFmt1.format(history);
            if (historyStr.equals(todayStr)) {
                //同一天
                if (config.getNum() >= canDownloadNum) {
                    //已经下载超过免费次数
                    return false;
                }
                config.addNum();
            } else {
                //不是同一天 重置
                config.setNum(1);
            }
            // The timestamp moves to now on every consumption, which keeps the record on today for
            // the next comparison.
            config.setTime(now);
            String temp = GsonUtils.toJson(config);
            PrefsUtil.getInstance().putString("day_consume_download_num", temp);
            EventBusUtil.SendMineEvent(1);
            return true;
        }
    }

    /**
     * 添加可下载次数
     */
    public static void addCanDownloadNum(int num) {
        String downloadConfig = PrefsUtil.getInstance().getString("day_consume_download_num", "");
        DownloadConfig config;
        if (downloadConfig.equals("")) {
            //没有消费记录,及首次操作情况, 直接生成记录
            config = new DownloadConfig(System.currentTimeMillis(), 0);
        } else {
            config = GsonUtils.fromJson(downloadConfig, DownloadConfig.class);
        }
        // Guards against a null result from parsing the stored JSON.
        if (config == null) {
            return;
        }
        // Lowering the consumed count raises the remainder and can push the count below zero. For
        // example, consumed 2 plus a grant of 5 gives -3, and with a free count of 3,
        // getCanDownloadNum then returns 6.
        config.setNum(config.getNum() - num);
        config.setTime(System.currentTimeMillis());
        String temp = GsonUtils.toJson(config);
        PrefsUtil.getInstance().putString("day_consume_download_num", temp);
        EventBusUtil.SendMineEvent(1);
    }

    /**
     * 获取可下载次数
     */
    public static int getCanDownloadNum() {
        int canDownloadNum = UserUtils.getInstance().getAdConfig().getFree_download_count();
        String downloadConfig = PrefsUtil.getInstance().getString("day_consume_download_num", "");
        if (downloadConfig.equals("")) {
            return canDownloadNum;
        } else {
            long now = System.currentTimeMillis();
            DownloadConfig config = GsonUtils.fromJson(downloadConfig, DownloadConfig.class);
            SimpleDateFormat myFmt1 = new SimpleDateFormat("yyyy-MM-dd");
            Date today = new Date(now);
            Date history = new Date(config.getTime());
            String todayStr = myFmt1.format(today);
            String historyStr = myFmt1.format(history);
            if (historyStr.equals(todayStr)) {
                // Clamped at 0, so a count above the free count never shows as negative.
                return Math.max((canDownloadNum - config.getNum()), 0);
            } else {
                return canDownloadNum;
            }
        }
    }

    public static boolean isScopedStorage() {
        // Scoped storage applies from Android Q onward unless the app runs with legacy external
        // storage.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy());
    }

    public static String getDownloadPath(Context context) {
        if (isScopedStorage()) {
            return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/";
        } else {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + DOWNLOAD_FILE_PATH;
        }
    }

    /**
     * @param context
     * @param downloadFile
     * @param extendJson   {
     *                     title:
     *                     author:
     *                     coverUrl:
     *                     videoId:
     *                     lengthText:
     *                     suffix:
     *                     isYt:是否是来自Youtube的音频/视频 1是 0不是
     *                     isVideo:是否是视频 1是 0不是
     *                     }
     */
    public static boolean download(final Context context, YtDownloadFile downloadFile, String extendJson) {
        String path;
        // 检测当前是否含有读写权限
        Activity activity = AppActivityManager.getInstance().getTopActivity();
        if (activity != null) {
            if (!AppPermissionUtils.isHasReadWritePermission(activity, true)) {
                return false;
            }
        } else {
            if (!AppPermissionUtils.isHasReadWritePermission(context, true)) {
                AppDialogUtil.showGuideOpenSettingDialog(context, AppPermissionUtils.REQUEST_CODE_WRITE_READER_PERMISSION);
                return false;
            }
        }
        //开启下载服务
        try {
            // On newer Android versions, startService can throw while the app is in the
            // background, so a failure is logged and the download continues.
            context.startService(new Intent(context, DownloadService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A task counts as a duplicate only when a pending Aria task has the same URL. A null
        // stream URL never matches.
        List<DownloadEntity> list = Aria.download(CrashApplication.getsInstance()).getAllNotCompleteTask();
        boolean isAdd = false;
        if (list != null) {
            for (DownloadEntity downloadEntity : list) {
                if (downloadEntity.getUrl() == null || downloadFile.getStreamUrl() == null || !downloadFile.getStreamUrl().equals(downloadEntity.getUrl())) {
                    continue;
                }
                isAdd = true;
                break;
            }
        }
        // 如果无法添加下载任务
        if (isAdd) {
            ToastUtils.showToast(context.getResources().getString(R.string.msg_download_add_failed));
            return false;
        } else {
            // extendJson must parse to a JSON object; only its optional title is read here.
            JSONObject jsonObject = JSON.parseObject(extendJson);
            String title = (String) jsonObject.get("title");

            if (title != null) {
                // Slashes are removed so the title cannot add directories, and it is cut to 80
                // characters. A missing title becomes the current millisecond timestamp.
                title = title.replace("/", "");
                title = maxLengthTitle(title);
            } else {
                title = String.valueOf(System.currentTimeMillis());
            }

            // Example on legacy storage: root + "/MusicBox/Download/" + "Song" + "." + "mp3". Two
            // items with the same cleaned title get the same path.
            path = getDownloadPath(context) + title + "." + downloadFile.getSuffix();
            Aria.download(CrashApplication.getsInstance())
                    .load(downloadFile.getStreamUrl())
                    .setFilePath(path)
                    .ignoreFilePathOccupy()
                    .ignoreCheckPermissions() //忽略权限
                    .setExtendField(extendJson)
                    .create();
        }
        // The download handler is told about the path as soon as the task is created, not when the
        // download finishes.
        CacheManager.getInstance().getDownloadHandler().downloadComplete(path);
        ToastUtils.showToast(context.getResources().getString(R.string.msg_download_add_success));
        return true;
    }

    public static String maxLengthTitle(String title) {
        if (title == null) {
            return "";
        }
        // The length is counted in UTF-16 chars, so the cut at 80 can split a surrogate pair.
        if (title != null && title.length() > 80) {
            title = title.substring(0, 80);
        }

        return title;
    }

    public static void downloadMP3(Context context, SongData data) {
        LogUtils.d("song_download", "downloadMP3:" + data.getUrl());
        YtDownloadFile downloadFile = new YtDownloadFile();
        downloadFile.setVideo(false);
        downloadFile.setSuffix("mp3");
        downloadFile.setStreamUrl(data.getUrl());
        // Builds the extendJson shape documented on download, marked as neither YouTube nor video
        // with "0" strings.
        Map map = new HashMap();
        map.put("title", data.getName());
        map.put("author", data.getArtist());
        map.put("coverUrl", data.getCover());
        map.put("videoId", data.getMediaId());
        map.put("lengthText", data.getLengthText());
        map.put("suffix", downloadFile.getSuffix());
        map.put("isYt", "0");
        map.put("isVideo", "0");
        download(context, downloadFile, JSON.toJSONString(map));
    }
}
