/*
 * Loads the device's local media list and groups it for display. getAllMedia keeps the last loaded
 * list in a static singleton for three minutes. While that list is fresh it is handed back at
 * once; otherwise LocalMusicLoader runs on a new thread and the listener is told when it finishes.
 * The grouping methods bucket such a list by artist, album or parent folder, keeping groups in
 * order of first appearance. Small helpers build MediaStore content URIs from row ids and report
 * whether scoped storage applies.
 */
package com.lanlevan.himusic.utils.media;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.data.GroupAlbum;
import com.lanlevan.himusic.bean.data.GroupFolder;
import com.lanlevan.himusic.bean.data.GroupSinger;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.utils.LocalMusicLoader;
import com.lanlevan.himusic.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaUtils {
    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static LocalMediaUtils localMediaUtils;

    private final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
    private LocalMusicLoader mLocalMusicLoader;

    /**
     * The result of the last load, marked volatile so a list replaced on the loader thread is seen
     * by callers on other threads.
     */
    private volatile ArrayList<SongData> mList = new ArrayList<>();
    /**
     * The time of that load in epoch milliseconds; starting at 0 makes the first call always count
     * as stale.
     */
    private volatile long mLastSaveTime = 0;


    public static LocalMediaUtils getInstance() {
        if (localMediaUtils == null) {
            localMediaUtils = new LocalMediaUtils();
        }

        return localMediaUtils;
    }

    public interface OnLocalListener{
        void onSuccess(ArrayList<SongData> list);
    }

    public void getAllMedia(Context context, OnLocalListener listener, boolean refresh) {
        // 3 * 60 * 1000 is 180000 ms, so a list loaded three or more minutes ago is reloaded.
        boolean timeoutFlag = System.currentTimeMillis() - mLastSaveTime >= 3 * 60 * 1000;

        // On a fresh cache hit the listener runs at once on the caller's thread and receives the
        // shared list itself.
        if (mList != null && !mList.isEmpty() && !timeoutFlag) {
            if (listener != null)
                listener.onSuccess(mList);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Freshness is checked again under the lock, so several calls made while the cache
                // is stale cause one load; later waiters find the new list and skip loading.
                synchronized (LocalMediaUtils.this) {
                    boolean fresh = mList != null && !mList.isEmpty()
                            && System.currentTimeMillis() - mLastSaveTime < 3 * 60 * 1000;
                    if (!fresh) {
                        ArrayList<SongData> list = new ArrayList<>();
                        if (mLocalMusicLoader == null)
                            mLocalMusicLoader = new LocalMusicLoader();

                        // load runs synchronously on this worker thread, and its result replaces
                        // the empty list created above.
                        list = mLocalMusicLoader.load(context);

                        mList = list;
                        mLastSaveTime = System.currentTimeMillis();
                    }
                }

                // The listener is called on the worker thread, so any UI work inside it has to be
                // posted to the main thread.
                if (listener != null)
                    listener.onSuccess(mList);
            }
        }).start();
    }

    //按照歌手名来分组歌曲
    public List<GroupSinger> groupingSinger(Context context, List<SongData> songdatas) {
        LogUtils.d("LocalMediaUtils", "groupingSinger");
        List<GroupSinger> groupSingers = new ArrayList<>();

        if (songdatas == null)
            return groupSingers;

        for (SongData localMusic : songdatas) {
            // Each song is matched against the existing groups one by one, so n songs in g artists
            // take about n*g comparisons.
            boolean added = false;
            for (GroupSinger singer : groupSingers) {
                if (singer.getSinger().equals(localMusic.getArtist())) {
                    singer.getLocalMusics().add(localMusic);
                    added = true;
                    break;
                }
            }
            if (!added) {
                // The first song seen for an artist supplies that group's cover.
                GroupSinger groupSinger = new GroupSinger();
                groupSinger.getLocalMusics().add(localMusic);
                groupSinger.setSinger(localMusic.getArtist());
                groupSinger.setCover(localMusic.getCover());
                groupSingers.add(groupSinger);
            }
        }
        return groupSingers;
    }

    //按照专辑名来分组歌曲
    public List<GroupAlbum> groupingAlbum(Context context, List<SongData> songdatas) {
        LogUtils.d("LocalMediaUtils", "groupingAlbum");
        List<GroupAlbum> groupAlbums = new ArrayList<>();

        if (songdatas == null)
            return groupAlbums;

        for (SongData localMusic : songdatas) {
            boolean added = false;
            for (GroupAlbum album : groupAlbums) {
                if (album.getAlbumName().equals(localMusic.getAlbum())) {
                    album.getLocalMusics().add(localMusic);
                    added = true;
                    break;
                }
            }
            if (!added) {
                // As with artists, the first song of each album sets the album cover.
                GroupAlbum groupAlbum = new GroupAlbum();
                groupAlbum.getLocalMusics().add(localMusic);
                groupAlbum.setAlbumName(localMusic.getAlbum());
                groupAlbum.setCover(localMusic.getCover());
                groupAlbums.add(groupAlbum);
            }
        }

        return groupAlbums;
    }

    //按照文件路径来分组歌曲
    public List<GroupFolder> groupingFolder(Context context, List<SongData> songdatas) {
        LogUtils.d("LocalMediaUtils", "groupingFolder");
        List<GroupFolder> groupFolders = new ArrayList<>();

        for (SongData localMusic : songdatas) {
            String path = localMusic.getUrl();
            path = path.substring(0, path.lastIndexOf("/"));
            String folder = path.substring(path.lastIndexOf("/") + 1);
            boolean added = false;
            for (GroupFolder folderObj : groupFolders) {
                // Groups are matched on the full path, so folders with the same name in different
                // places stay separate.
                if (folderObj.getFolderPath().equals(path)) {
                    folderObj.getLocalMusics().add(localMusic);
                    added = true;
                    break;
                }
            }
            if (!added) {
                GroupFolder groupFolder = new GroupFolder();
                groupFolder.getLocalMusics().add(localMusic);
                groupFolder.setFolderName(folder);
                groupFolder.setFolderPath(path);
                groupFolder.setCover(localMusic.getCover());
                groupFolders.add(groupFolder);
            }
        }

        // Songs stored as MediaStore content URIs are grouped under their collection URI. This
        // pass gives those groups a localized video or music name and a readable path.
        for (GroupFolder folder : groupFolders) {
            if ("content://media/external/video/media".equals(folder.getFolderPath())) {
                folder.setFolderName(context.getString(R.string.video));
                folder.setFolderPath("/Movies");
            } else if ("content://media/external/audio/media".equals(folder.getFolderPath())) {
                folder.setFolderName(context.getString(R.string.music));
                folder.setFolderPath("/Music");
            }
        }

        return groupFolders;
    }

    public boolean isScopedStorage() {
        // True on Android 10 or later unless the app runs with legacy external storage.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }

    public Uri getAudioUri(Long id){
        // Appends the MediaStore row id, so 42 gives the external audio content URI ending in /42.
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
    }

    public Uri getVideoUri(Long id){
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
    }
}
