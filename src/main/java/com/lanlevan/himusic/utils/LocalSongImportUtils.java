/*
 * Imports local playlists that were shared as a compressed JSON blob and are fetched by a code.
 * startImportData asks AppApi for the blob on an IO thread, and startImport then decompresses and
 * parses it on the main thread. Playlists and their songs are imported one at a time through
 * chained OnPlaylistListener callbacks: the last song of a playlist starts the next playlist, and
 * the last playlist closes the loading dialog. The singleton's fields hold the shared progress
 * counters and the playlist currently being filled, so a second import started before the first
 * ends would share them. A playlist or song that fails is skipped and the chain goes on.
 */
package com.lanlevan.himusic.utils;

import android.app.Activity;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.AppApi;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.interfaces.OnBooleanBackListener;
import com.lanlevan.himusic.interfaces.OnResultBackListener;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.view.ui.dialog.DialogLoading;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocalSongImportUtils {
    public final String TAG = "LocalSongImportUtils";

    private static LocalSongImportUtils localSongImportUtils;

    //单例模式
    public static LocalSongImportUtils getInstance(){
        if(localSongImportUtils == null){
            localSongImportUtils = new LocalSongImportUtils();
        }
        return localSongImportUtils;
    }

    private Activity mActivity;
    private AppApi mAppApi;
    /**
     * Progress counters shown by setDialogDesc: playlist position and total, then song position
     * and total within the current playlist; the song pair is reset for each playlist.
     */
    private int mCurListNum = 0;
    private int mCountListNum = 0;
    private int mCurSongNum = 0;
    private int mCountSongNum = 0;
    /**
     * Playlist, found or newly created, that importSong writes into; it is set before the first
     * song of each playlist.
     */
    private SongPlayListData mCurSongPlayListData = null;
    /**
     * Base timestamp for song update times; each imported song gets this plus its index.
     */
    private long mCurSongPlayListTime = System.currentTimeMillis();

    public LocalSongImportUtils(){
        mAppApi = AppApi.getInstance();
    }

    /**
     * Shows the loading dialog before the request. On error the dialog is dismissed with the
     * matching-code message; on success the payload goes to startImport, which is responsible for
     * dismissing the dialog from then on.
     */
    public void startImportData(Activity activity, String code) {
        mActivity = activity;

        LogUtils.d(TAG,"importData===>startImportData code:"+code);

        DialogLoading.getInstance().showLoading(mActivity);
        mAppApi.getStorageInfo(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(mActivity.getResources().getString(R.string.error_matching_code));
                        DialogLoading.getInstance().dismissLoading();
                    }

                    @Override
                    public void onNext(String jsonStr) {
                        startImport(activity,jsonStr);
                    }
                });
    }

    /**
     * Expects the payload to decompress to an object with appName and a localPlayList array; it
     * starts the chain at playlist 0, and the listener below advances it.
     */
    private void startImport(Activity activity, String str){
        LogUtils.d(TAG,"importData===>Start");

        str = StrZipUtil.uncompress(str);
        // An empty decompression result is treated as a bad code.
        if(str.equals("")){
            stopImport(mActivity.getResources().getString(R.string.error_matching_code));
            return;
        }
        
        String appName = "";
        JSONObject json = null;
        try {
            json = new JSONObject(str);
            appName = json.getString("appName");

            // A payload whose appName equals the exporter's APPNAME stops here with the success
            // message and imports nothing.
            if(appName.equals(LocalSongExportUtils.getInstance().APPNAME)){
                stopImport(mActivity.getResources().getString(R.string.import_success));
                return;
            }

            JSONArray array = json.getJSONArray("localPlayList");

            mCurListNum = 0;
            mCountListNum = array.length();

            // Called once for each finished playlist with its index; it moves on to index+1 or,
            // after the last one, sends the playlist event and ends the import. For example, with
            // 3 playlists, onSuccess(2) sets mCurListNum to 3 and finishes.
            OnPlaylistListener onPlaylistListener = new OnPlaylistListener() {
                @Override
                public void onSuccess(int index) {
                    mCurListNum = index+1;
                    setDialogDesc();

                    if(mCurListNum == mCountListNum){
                        EventBusUtil.SendPlaylistEvent(3,"",10,null,false);
                        stopImport(mActivity.getResources().getString(R.string.import_success));
                    } else {
                        try {
                            startImportPlaylist(mCurListNum, array.getJSONObject(mCurListNum), this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onSuccess(mCurListNum);
                        }
                    }
                }
            };

            startImportPlaylist(mCurListNum, array.getJSONObject(mCurListNum),onPlaylistListener);

        } catch (Exception e) {

            // Any parse failure before the chain starts, such as a missing key, ends the import
            // with the matching-code message.
            LogUtils.d(TAG,"error:"+e.getLocalizedMessage());

            stopImport(mActivity.getResources().getString(R.string.error_matching_code));
            e.printStackTrace();
        }
    }

    /**
     * Returns silently when no activity has been set; otherwise shows the message and closes the
     * dialog.
     */
    private void stopImport(String str){
        if(mActivity == null){
            return;
        }

        ToastUtils.showMainToast(str);
        DialogLoading.getInstance().dismissLoading();

        LogUtils.d(TAG,"importData===>End");
    }

    /**
     * Clamps the current counters to their totals before formatting, so mCurSongNum 5 with
     * mCountSongNum 3 shows 3 of 3.
     */
    private void setDialogDesc(){
        if(mCurListNum > mCountListNum){
            mCurListNum = mCountListNum;
        }
        if(mCurSongNum > mCountSongNum){
            mCurSongNum = mCountSongNum;
        }

        String desc = String.format(mActivity.getString(R.string.playlist_schedule),mCurListNum,mCountListNum,mCurSongNum,mCountSongNum);
        DialogLoading.getInstance().setTitle(desc);
    }

    /**
     * Reads one playlist entry and converts its music array. It then finds or creates a local
     * playlist of the same name with type 10 before importing the songs one by one. The given
     * listener is called with index once the playlist is done or skipped.
     */
    private void startImportPlaylist(int index, JSONObject jsonObject, OnPlaylistListener onPlaylistListener) {
        final int position = index;

        try {
            String playlistId = jsonObject.getString("playlistId");
            final String name = jsonObject.getString("name");
            String coverUrl = jsonObject.getString("coverUrl");
            int songCount = jsonObject.getInt("songCount");
            JSONArray musicArray = jsonObject.getJSONArray("music");

            // An empty or unconvertible song list skips the playlist without touching the
            // database.
            if(musicArray.length() == 0){
                onPlaylistListener.onSuccess(position);
                return;
            }

            ArrayList<SongData> songsVOs = ToMusicData(musicArray);
            if(songsVOs.size() == 0){
                onPlaylistListener.onSuccess(position);
                return;
            }

            // Songs are imported in the reverse of the exported order.
            Collections.reverse(songsVOs);

            final ArrayList<SongData> musicVOS = songsVOs;

            mCountSongNum = musicVOS.size();
            mCurSongNum = 0;
            setDialogDesc();

            // Per-song continuation: after song index it imports index+1 into
            // mCurSongPlayListData, and after the last song it hands control back to the playlist
            // listener with position.
            OnPlaylistListener onSongListener = new OnPlaylistListener() {
                @Override
                public void onSuccess(int index) {
                    final int index2 = index;

                    mCurSongNum = index2+1;
                    setDialogDesc();

                    if(mCurSongNum == mCountSongNum){
                        onPlaylistListener.onSuccess(position);
                    } else {
                        importSong(mCurSongNum,mCurSongPlayListData,musicVOS.get(mCurSongNum),this);
                    }
                }
            };

            // Looks up an existing playlist by name first, so re-importing adds songs to it
            // instead of creating a second playlist with that name.
            CacheManager.getInstance().getPlaylistHandler().isHasPlayList(name, 10, new OnResultBackListener<SongPlayListData>() {
                @Override
                public void OnResult(SongPlayListData songPlaylistData) {

                    LogUtils.d(TAG,"歌单:"+name+",是否不存在:"+String.valueOf(songPlaylistData == null));

                    if(songPlaylistData == null){
                        CacheManager.getInstance().getPlaylistHandler().createPlayList(name, 10, false, new OnResultBackListener<SongPlayListData>() {
                            @Override
                            public void OnResult(SongPlayListData songPlaylistData) {
                                mCurSongPlayListData = songPlaylistData;
                                // A fresh base time is taken for each playlist, for its songs'
                                // update times.
                                mCurSongPlayListTime = System.currentTimeMillis();

                                importSong(mCurSongNum,mCurSongPlayListData,musicVOS.get(mCurSongNum),onSongListener);
                            }
                        });
                    } else {
                        mCurSongPlayListData = songPlaylistData;
                        mCurSongPlayListTime = System.currentTimeMillis();

                        importSong(mCurSongNum,mCurSongPlayListData,musicVOS.get(mCurSongNum),onSongListener);
                    }
                }
            });
        } catch (Exception e) {
            // A missing key or any other exception here skips this playlist and continues with the
            // next one.
            onPlaylistListener.onSuccess(position);
        }

    }

    /**
     * Builds SongData objects marked as local. It stops at the first malformed entry and returns
     * the ones converted so far, so a bad first entry gives an empty list. An entry without
     * videoId gets a media id of "LOCAL-" plus albumId plus the array index; for example, albumId
     * "42" at index 3 gives "LOCAL-423".
     */
    private ArrayList<SongData> ToMusicData(JSONArray jsonArray){
        ArrayList<SongData> musicVOS = new ArrayList<>();

        try{
            for(int i=0;i<jsonArray.length();i++){
                SongData musicData = new SongData();

                String jsonStr = jsonArray.getJSONObject(i).toString();
                JSONObject musicInfo = new JSONObject(jsonStr);

                String filePath = musicInfo.getString("filePath");
                String playlistId = musicInfo.getString("playlistId");
                String title = musicInfo.getString("title");
                // The author value is stored as the artist.
                String album = musicInfo.getString("author");
                String artworkText = musicInfo.getString("coverUrl");

                String albumId = "";
                if(musicInfo.has("albumId")){
                    albumId = musicInfo.getString("albumId");
                }

                String albumName = "";
                if(musicInfo.has("albumName")){
                    albumName = musicInfo.getString("albumName");
                }

                String videoId = "";
                if(musicInfo.has("videoId")){
                    videoId = musicInfo.getString("videoId");
                    musicData.setMediaId(videoId);
                } else {
                    musicData.setMediaId("LOCAL-"+ albumId + i);
                }

                musicData.setUrl(filePath);
                musicData.setPlaylistId(playlistId);
                musicData.setName(title);
                musicData.setArtist(album);
                musicData.setCover(artworkText);
                // albumId is parsed only when present; a non-numeric value throws and ends the
                // loop.
                if(!albumId.equals("")){
                    musicData.setAlbumId(Long.parseLong(albumId));
                }
                musicData.setAlbum(albumName);
                musicData.setIsLocal(true);
                musicData.setIsMp3();

                musicVOS.add(musicData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return musicVOS;
    }

    /**
     * Adds one song to songPlayListData unless its media id is already in that playlist. In every
     * case it then calls the listener with index, so the chain continues.
     */
    private void importSong(int index, SongPlayListData songPlayListData,SongData musicVO,OnPlaylistListener onPlaylistListener){
        final int position2 = index;
        final OnPlaylistListener onSongListener = onPlaylistListener;
        String filePath = musicVO.getUrl();
        String appPath = "/storage/emulated/0/Android/data/";

        // Existence is checked only for files under the app-specific external storage path, and
        // missing ones are skipped; songs with other paths are imported without a check.
        if(filePath.startsWith(appPath)){
            File file = new File(filePath);
            if(!file.exists()){
                onSongListener.onSuccess(position2);
                return;
            }
        }

        final String playlistId = songPlayListData.getPlaylistId();

        // The update time is the playlist base time plus index; for example, base T and index 2
        // gives T+2, which keeps the import order.
        musicVO.setUpdateTime(mCurSongPlayListTime+index);
        CacheManager.getInstance().getSongHandler().isSongHas(musicVO.getMediaId(), playlistId, new OnBooleanBackListener() {
            @Override
            public void OnBoolean(boolean isHas) {
                if(isHas){
                    onSongListener.onSuccess(position2);
                } else {
                    musicVO.setPlaylistId(playlistId);
                    // The listener fires whether or not the insert succeeded.
                    CacheManager.getInstance().getSongHandler().insertSongList(musicVO, playlistId, 0,false, new OnBooleanBackListener() {
                        @Override
                        public void OnBoolean(boolean isSuccess) {
                            onSongListener.onSuccess(position2);
                        }
                    });
                }
            }
        });
    }

    /**
     * Callback used for both playlist and song steps; index is the position that just finished.
     */
    public interface OnPlaylistListener {
        void onSuccess(int index);
    }
}
