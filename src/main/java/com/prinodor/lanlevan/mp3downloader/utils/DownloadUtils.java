/*
 * Queues file downloads with the Aria library into an app-specific or shared-storage folder,
 * skipping URLs that are already queued, and removes any stale downloaded-record row for the same
 * path on an IO thread. It also marks album rows as downloaded by matching video ids against
 * records whose files still exist, and filters records down to existing files. downloadMP3 reports
 * the outcome by broadcast when the full floating player is showing, and by toast otherwise.
 * download() first requires the storage permission that hasExternalStoragePermission checks.
 */
package com.prinodor.lanlevan.mp3downloader.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.prinodor.lanlevan.mp3downloader.BasicApp;
import com.prinodor.lanlevan.mp3downloader.R;
import com.prinodor.lanlevan.mp3downloader.db.DownloadDatabase;
import com.prinodor.lanlevan.mp3downloader.db.entity.DownloadedEntity;
import com.prinodor.lanlevan.mp3downloader.dialogs.GuideOpenSettingDialog;
import com.prinodor.lanlevan.mp3downloader.models.DownloadFile;
import com.prinodor.lanlevan.mp3downloader.models.LocalMusicVO;
import com.prinodor.lanlevan.mp3downloader.models.PlainAlbumData;
import com.prinodor.lanlevan.mp3downloader.my.MyDisposableCompletableObserver;
import com.prinodor.lanlevan.mp3downloader.service.DownloadService;
import com.prinodor.lanlevan.mp3downloader.service.FloatingPlayerService;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class DownloadUtils {

    /**
     * True on Android 10 and later unless the app still runs with legacy external storage.
     */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }

    /**
     * Both paths end in "/", so callers append a file name directly; on scoped storage the folder
     * is the app's own Downloads directory.
     */
    public static String getDownloadPath(Context context) {
        String downloadPath;
        if (isScopedStorage()) {
            downloadPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/";
        } else {
            downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MusicBox/Download/";
        }
        return downloadPath;
    }

    //成功添加下载任务时返回true
    public static boolean download(Context context, DownloadFile downloadInfo, String extraJson) {
        // Fails before starting the service and shows a settings guide dialog built on the themed
        // context rather than the caller's context.
        if (!hasExternalStoragePermission(BasicApp.getInstance())) {
            new GuideOpenSettingDialog(BasicApp.getInstance().getThemeContext()).show();
            return false;
        }

        // The service starts before the duplicate check, so it is started even when the URL turns
        // out to be already queued.
        context.startService(new Intent(context, DownloadService.class));

        //正在下载的列表中是否存在该信息
        boolean isExist = false;
        // Duplicates are matched by exact stream URL among unfinished tasks only, so a URL whose
        // earlier task has completed can be queued again.
        List<DownloadEntity> allNotCompleteTask = Aria.download(BasicApp.getInstance()).getAllNotCompleteTask();
        if (allNotCompleteTask != null) {
            for (DownloadEntity downloadEntity : allNotCompleteTask) {
                if (downloadInfo.getStreamUrl().equals(downloadEntity.getUrl())) {
                    isExist = true;
                    break;
                }
            }
        }
        if (isExist) {
            return false;
        }

        // extraJson must parse as a JSON object. A title is cut to 80 characters and has path
        // separators replaced; for example "AC/DC" becomes "AC_DC". Without a title, the name uses
        // the hex hashCode of the URL, so the same URL always gets the same fallback name.
        String realTitle = (String) (JSON.parseObject(extraJson).get("title"));
        if (realTitle != null) {
            realTitle = toFileName(maxLengthTitle(realTitle));
        } else {
            realTitle = "untitled_" + Integer.toHexString(downloadInfo.getStreamUrl().hashCode());
        }
        // A null suffix is left as is and string concatenation then writes it as "null" in the
        // path.
        String suffix = downloadInfo.getSuffix();
        if (suffix != null) {
            suffix = toFileName(suffix);
        }

        String filePath = getDownloadPath(context) + realTitle + "." + suffix;
        Aria.download(BasicApp.getInstance())
                .load(downloadInfo.getStreamUrl())
                .setFilePath(filePath)
                .ignoreFilePathOccupy()
                .setExtendField(extraJson)
                .create();

        //删除DownloadedEntity
        Completable.fromAction(() -> {
            List<DownloadedEntity> list = DownloadDatabase.getInstance(BasicApp.getInstance()).downloadedDao().getAll();
            for (DownloadedEntity entity : list) {
                if (filePath.equals(entity.getFilePath())) {
                    DownloadDatabase.getInstance(BasicApp.getInstance()).downloadedDao().delete(filePath);
                    break;
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new MyDisposableCompletableObserver());

        return true;
    }

    // 下载状态：2 已下载，0 未下载
    public static List<PlainAlbumData> checkDownloadStatus(List<DownloadedEntity> downloadedEntities, List<PlainAlbumData> list) {
        if (downloadedEntities != null && !downloadedEntities.isEmpty()) {
            for (PlainAlbumData album : list) {
                if (album.getMusic() != null) {
                    boolean finished = false;
                    for (DownloadedEntity entity : downloadedEntities) {
                        if (album.getMusic().getVideoId() != null
                                && entity.getVideoId() != null
                                && album.getMusic().getVideoId().equals(entity.getVideoId())
                                && new File(entity.getFilePath()).exists()) {
                            album.setDownloadStatus(2);
                            finished = true;
                            break;
                        }
                    }
                    if (!finished) {
                        album.setDownloadStatus(0);
                    }
                }
            }
        } else {
            for (PlainAlbumData album : list) {
                album.setDownloadStatus(0);
            }
        }
        return list;
    }

    /**
     * The stream URL here is the local file path. The title in the extra JSON becomes the file
     * name, and every field of the map is stored with the task.
     */
    public static void downloadMP3(Context context, LocalMusicVO localMusicVO) {
        DownloadFile file = new DownloadFile();
        file.setVideo(false);
        file.setSuffix("mp3");
        file.setStreamUrl(localMusicVO.getFilePath());
        Map<String, String> map = new HashMap<>();
        map.put("title", localMusicVO.getTitle());
        map.put("author", localMusicVO.getAuthor());
        map.put("coverUrl", localMusicVO.getCoverUrl());
        map.put("videoId", localMusicVO.getVideoId());
        map.put("suffix", file.getSuffix());
        map.put("isVideo", "false");
        boolean result = DownloadUtils.download(context, file, JSON.toJSONString(map));
        if (result) {
            // The broadcast is used only while the floating player service runs in mode 2 or 4; in
            // every other case a toast is shown.
            if (FloatingPlayerService.sIsServiceRunning
                    && (FloatingPlayerService.sPlayerType == Constants.PlayerType.PLAYER_TYPE_FULL
                    || FloatingPlayerService.sPlayerType == Constants.PlayerType.PLAYER_TYPE_FULL_FLOATING)) {
                context.sendBroadcast(new Intent("msg_download_add_success"));
            } else {
                ToastUtils.showShortToast(context, context.getString(R.string.msg_download_add_success));
            }
        } else {
            if (FloatingPlayerService.sIsServiceRunning
                    && (FloatingPlayerService.sPlayerType == Constants.PlayerType.PLAYER_TYPE_FULL
                    || FloatingPlayerService.sPlayerType == Constants.PlayerType.PLAYER_TYPE_FULL_FLOATING)) {
                context.sendBroadcast(new Intent("msg_download_add_failed"));
            } else {
                ToastUtils.showShortToast(context, context.getString(R.string.msg_download_add_failed));
            }
        }
    }

    /**
     * Returns a new list that is never null; a null input gives an empty list, and records whose
     * files are gone are dropped.
     */
    public static List<DownloadedEntity> checkExistDownloaded(List<DownloadedEntity> entities) {
        List<DownloadedEntity> list = new ArrayList<>();
        if (entities != null) {
            for (DownloadedEntity entity : entities) {
                if (new File(entity.getFilePath()).exists()) {
                    list.add(entity);
                }
            }
        }
        return list;
    }


    /**
     * Null becomes "", and a longer title keeps only its first 80 characters; for example, a
     * 100-character title is cut to 80.
     */
    public static String maxLengthTitle(String realTitle) {
        if (realTitle == null) {
            return "";
        }

        if (realTitle.length() > 80) {
            realTitle = realTitle.substring(0, 80);
        }

        return realTitle;
    }

    /**
     * Replaces only '/', '\\' and NUL with '_'; every other character is kept.
     */
    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_').replace('\0', '_');
    }

    /**
     * The boolean result of delete is ignored, so a failed deletion goes unnoticed.
     */
    public static void deleteLocalFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    public static boolean hasExternalStoragePermission(Context context) {
        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // You don't need to request a permission, it's automatically granted.
            return true;
        } else {
            // On Android 6 and later only WRITE_EXTERNAL_STORAGE is checked, including on scoped
            // storage.
            return EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
}
