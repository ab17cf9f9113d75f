/*
 * A background service that listens for Aria download completions and turns each finished file
 * into a SongData record. onCreate registers this instance with Aria and onDestroy unregisters it,
 * so completions are delivered only while the service is alive. Each completion arrives in
 * taskComplete, which reads the metadata stored as JSON in the task's extended field. It then
 * saves the song through CacheManager, shows a success toast and posts a download event.
 */
package com.lanlevan.himusic.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.DownloadUtils;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.ToastUtils;

import java.util.Map;

public class DownloadService extends Service {
    private static final String TAG = "DownloadService";
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "---- download service onCreate");
        // 注册 Aria 注解
        Aria.download(this).register();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "---- download service onDestroy");
        // 解除注册
        Aria.download(this).unRegister();
    }

    public DownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    // 下载完成时由 DownloadService$$DownloadListenerProxy 回调
    void taskComplete(final DownloadTask task) {
        LogUtils.d(TAG, "---- 下载完成");
        // The extended field must be a JSON object whose values are strings; a value that is not a
        // string fails the cast.
        Map info = JSON.parseObject(task.getExtendField());
        String title = (String) info.get("title");
        String author = (String) info.get("author");
        String cover = (String) info.get("coverUrl");
        String videoId = (String) info.get("videoId");
        String type = (String) info.get("suffix");
        String lengthText = (String) info.get("lengthText");
        String isYt = (String) info.get("isYt");
        String ext = (String) info.get("isVideo");
        // The isVideo key must be present, because a null would fail here; only "1" means video.
        boolean isVideo = ext.equals("1");
        String path;
        // Both branches use the task's file path; without scoped storage the file is also passed
        // to the media scanner so galleries list it.
        if (DownloadUtils.isScopedStorage()) {
            path = task.getFilePath();
        } else {
            // 需要刷新相册，不然在相册内不显示
            MediaScannerConnection.scanFile(this, new String[]{task.getFilePath()},
                    new String[]{"audio/*", "video/*"}, (path2, uri) -> {

                    });
            path = task.getFilePath();
        }

        SongData info2 = new SongData();
        info2.setUrl(path);
        info2.setName(title);
        info2.setArtist(author);
        info2.setCover(cover);
        info2.setLengthText(lengthText);
        info2.setIsVideo(isVideo);
        info2.setMediaId(videoId);
        // If isYt is missing or is any value other than "1", the song is marked as an MP3.
        if (isYt != null && isYt.equals("1")) {
            info2.setIsYt();
        } else {
            info2.setIsMp3();
        }
        CacheManager.getInstance().getSongHandler().insertSongList(info2, "", 6, false, null);
        ToastUtils.showToast(String.format(getResources().getString(R.string.msg_download_success), title));
        EventBusUtil.SendDownloadEvent(1, videoId, 0, info2);
    }

}
