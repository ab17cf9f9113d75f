/*
 * Exports every local playlist into one JSON document, compresses it, uploads it and copies the
 * returned key to the clipboard. Playlists run strictly one after another: startExport starts
 * index 0, and each finished playlist's listener starts the next one, so only one playlist is in
 * flight at a time. Within a playlist all songs start at once and report back through
 * OnSongListener. Each song may first have its file copied out of the app's private directory.
 * Once the number of reports reaches the song count, backPlayListObj restores song order and hands
 * the playlist JSON on. The shared counters drive the loading dialog's progress text, and
 * mActivity must be set by startExport before anything else runs.
 */
package com.lanlevan.himusic.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.AppApi;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.view.ui.dialog.DialogConfirm;
import com.lanlevan.himusic.view.ui.dialog.DialogLoading;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocalSongExportUtils {

    public final String TAG = "LocalSongExportUtils";

    /**
     * Written under "appName" at the top level of the exported JSON.
     */
    public String APPNAME = "com.lanlevan.himusic.yt";//应用名称

    /**
     * Shared instance handed out by getInstance.
     */
    private static LocalSongExportUtils localSongExportUtils;
    /**
     * Set on each startExport; used for strings, the clipboard service and dialogs until the
     * upload finishes.
     */
    private Activity mActivity;
    private ArrayList<SongPlayListData> mPlaylistList;
    private AppApi mAppApi;

    /**
     * mCurListNum counts finished playlists, so with 3 playlists it reads 0 while the first one's
     * songs run, then 1, 2 and 3.
     */
    private int mCurListNum = 0;//当前第几个列表
    private int mCountListNum = 0;//总共列表的个数
    private int mCurSongNum = 0;//当前第几件歌曲
    private int mCountSongNum = 0;//总共歌曲的个数

    //需要增加重复创建歌曲，创建多份测试数据用
    private int mTestBigNum = 0;//测试时每个列表生成的歌曲个数

    /**
     * Called once per playlist with its zero-based index and the finished playlist object,
     * including its "music" array.
     */
    public interface OnSaveLocalListener {
        void onBackJsonObj(int index, JSONObject jsonObject);
    }

    /**
     * Each started song must report exactly once, either with its JSON or as an error, or the
     * playlist's completion count is never reached.
     */
    public interface OnSongListener {
        void onSuccess(int index, JSONObject jsonObject);

        void onError(int index);
    }

    /**
     * Pairs a song's JSON with its position in the playlist, so results that arrive out of order
     * can be sorted back.
     */
    class JsonObjectData {

        private JSONObject jsonObject;
        private int position;

        public JsonObjectData(JSONObject jsonObject, int position) {
            this.jsonObject = jsonObject;
            this.position = position;
        }

        public JSONObject getJsonObject() {
            return jsonObject;
        }

        public void setJsonObject(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public LocalSongExportUtils() {
        mAppApi = AppApi.getInstance();
    }

    /**
     * Created lazily on first call.
     */
    public static LocalSongExportUtils getInstance() {
        if (localSongExportUtils == null) {
            localSongExportUtils = new LocalSongExportUtils();
        }
        return localSongExportUtils;
    }

    /**
     * When num is above zero, each playlist's songs are replaced by num generated copies of its
     * first song. The finished playlists are then logged before upload.
     */
    public void setTestBigNum(int num) {
        mTestBigNum = num;
    }

    /**
     * Clamps the current counters to their totals, then formats list progress and song progress
     * into the loading dialog's title. For example, a song counter of 5 with 4 songs shows as 4 of
     * 4.
     */
    private void setDialogDesc() {
        if (mCurListNum > mCountListNum)
            mCurListNum = mCountListNum;
        if (mCurSongNum > mCountSongNum)
            mCurSongNum = mCountSongNum;
        String desc = String.format(mActivity.getString(R.string.playlist_schedule), mCurListNum, mCountListNum, mCurSongNum, mCountSongNum);
        DialogLoading.getInstance().setTitle(desc);
    }

    /**
     * Entry point. A null or empty list only shows a toast. Otherwise the loading dialog is shown
     * and the first playlist starts; the rest are chained from the listener below.
     */
    public void startExport(Activity activity, ArrayList<SongPlayListData> mPlaylists) {
        LogUtils.d(TAG, "exportData===>Start");
        mActivity = activity;
        mPlaylistList = mPlaylists;

        if (mPlaylistList == null || mPlaylistList.size() == 0) {
            ToastUtils.showToast(activity.getResources().getString(R.string.local_playlist_empty));
            return;
        }

        DialogLoading.getInstance().showLoading(mActivity);
        mCountListNum = mPlaylistList.size();

        final JSONObject allObject = new JSONObject();
        final JSONArray array = new JSONArray();
        // Each finished playlist is appended here. The next playlist starts only after this call,
        // so array order matches the playlist order.
        OnSaveLocalListener onSaveLocalListener = new OnSaveLocalListener() {
            @Override
            public void onBackJsonObj(int index, JSONObject jsonObject) {
                array.put(jsonObject);

                LogUtils.d(TAG, "onBackJsonObj index:" + index);
                //开启新的异步去保存下一条数据
                mCurListNum = index + 1;
                setDialogDesc();
                // mCurListNum was just set to index + 1, so this starts the following playlist, or
                // finishes after the last one.
                if (mCurListNum < mCountListNum) {
                    startExportPlayList(mCurListNum, mPlaylistList.get(mCurListNum), this);
                } else {
                    try {
                        // All playlists are done, so the array is attached and the whole document
                        // is sent to upload.
                        allObject.put("localPlayList", array);
                        /**
                         * 导出的数据格式 {
                         *     appName：String,//应用名称
                         *     localPlayList:[ //所有列表
                         *          // 列表的单个item
                         *          playlistId：列表id
                         *          name：列表名称
                         *          coverUrl：列表第一首歌曲的封面(没有则为空)
                         *          songCount：当前列表的总歌数
                         *          music:[ //列表的所有歌曲信息
                         *               filePath, playlistId, title, author, coverUrl, albumId, videoId, albumName
                         *          ]
                         *     ]
                         * }
                         */
                        copyObjectStr(allObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        try {
            allObject.put("appName", APPNAME);
            // Restarts list progress at the first playlist for this export run.
            mCurListNum = 0;
            startExportPlayList(mCurListNum, mPlaylistList.get(mCurListNum), onSaveLocalListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In test mode, logs each playlist's name and song count. It then compresses the JSON string
     * with StrZipUtil and uploads it on the IO scheduler, with results handled on the main thread.
     */
    private void copyObjectStr(JSONObject allObject) {
        LogUtils.d(TAG, "exportData===>End");
        if (mTestBigNum > 0) {
            try {
                JSONArray jsonArrayOne = allObject.getJSONArray("localPlayList");
                LogUtils.d(TAG, "success----playListSize:" + jsonArrayOne.length());

                for (int n = 0; n < jsonArrayOne.length(); n++) {
                    JSONObject object = jsonArrayOne.getJSONObject(n);
                    LogUtils.d(TAG, "success----name:" + object.getString("name") + ",musicArr:" + object.getJSONArray("music").length());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String objectStr = StrZipUtil.compress(allObject.toString());

        mAppApi.saveStorageInfo(objectStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                                       @Override
                                       public void onCompleted() {
                                       }

                                       // Upload failed: hides the loading dialog and shows the
                                       // API's network message.
                                       @Override
                                       public void onError(Throwable e) {
                                           LogUtils.d(TAG, "---- 上传导出数据失败:" + e.getMessage());
                                           DialogLoading.getInstance().dismissLoading();
                                           ToastUtils.showToast(mAppApi.returnNetTips());
                                       }

                                       @Override
                                       public void onNext(String key) {
                                           LogUtils.d(TAG, "---- 上传导出数据成功,key:" + key);
                                           DialogLoading.getInstance().dismissLoading();

                                           ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                                           ClipData clipData = ClipData.newPlainText("Label", key);
                                           clipboard.setPrimaryClip(clipData);

                                           DialogConfirm.getInstance().show(mActivity, mActivity.getResources().getString(R.string.export_success), String.format(mActivity.getResources().getString(R.string.export_success_msg), key), false, null);
                                           ToastUtils.showToast(mActivity.getResources().getString(R.string.export_copy_tips));
                                       }
                                   }
                );
    }

    /**
     * Builds mTestBigNum songs that all point to the same file. Each ID is playlistId + "_" + n,
     * so playlist 7 gives 7_0, 7_1 and so on, and the name equals the ID.
     */
    private ArrayList<SongData> creatTestDataList(SongData songData, String filePath) {
        LogUtils.d(TAG, "fileUrl:" + filePath);
        ArrayList<SongData> lists = new ArrayList<>();
        for (int n = 0; n < mTestBigNum; n++) {
            SongData temp = new SongData();
            String mediaId = songData.getPlaylistId() + "_" + n;
            temp.setMediaId(mediaId);
            temp.setName(mediaId);
            temp.setIsMp3();
            temp.setUrl(filePath);
            temp.setIsLocal(true);
            temp.setVideo(songData.isVideo);
            lists.add(temp);
        }
        return lists;
    }

    /**
     * Builds one playlist's JSON inside a transaction run through the DAO session's asynchronous
     * session. It then starts every song's export and lets the song listener decide when the
     * playlist is complete.
     */
    private void startExportPlayList(final int index, final SongPlayListData data, final OnSaveLocalListener listener) {
        DaoManager.getDaoSession().startAsyncSession()
                .runInTx(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObjectOne = new JSONObject();
                        try {
                            jsonObjectOne.put("playlistId", data.getPlaylistId());
                            jsonObjectOne.put("name", data.getName());

                            long playListCount = CacheManager.getInstance().getPlaylistHandler().getPlaylistSongCountNum(data.getPlaylistId());
                            ArrayList<SongData> songDataArrayList = CacheManager.getInstance().getPlaylistHandler().getSongListOne(data.getPlaylistId());
                            // coverUrl is the cover of the first song from getSongListOne, or an
                            // empty string when that list is null or empty.
                            if (songDataArrayList == null || songDataArrayList.size() == 0)
                                jsonObjectOne.put("coverUrl", "");
                            else
                                jsonObjectOne.put("coverUrl", songDataArrayList.get(0).getCover());
                            // songCount comes from the count query, not from the exported array,
                            // so it can exceed the "music" length when songs fail.
                            jsonObjectOne.put("songCount", playListCount);
                            List<SongData> songDataList = CacheManager.getInstance().getSongHandler().getSongAllList(data.getPlaylistId());

                            // A playlist with no songs finishes at once with an empty "music"
                            // array.
                            if (songDataList == null || songDataList.size() == 0) {
                                backPlayListObj(index, jsonObjectOne, null, listener);
                                return;
                            }

                            if (mTestBigNum > 0)
                                songDataList = creatTestDataList(songDataList.get(0), songDataList.get(0).getUrl());

                            // The song counters are reset per playlist. This works because only
                            // one playlist runs at a time.
                            mCountSongNum = songDataList.size();
                            mCurSongNum = 0;
                            // Copy-on-write list because song results may be added from other
                            // threads.
                            final List<JsonObjectData> handleMusicList = new CopyOnWriteArrayList<>();
                            final List<SongData> finalSongDataList = songDataList;
                            OnSongListener onSongListener = new OnSongListener() {
                                @Override
                                public synchronized void onSuccess(int songIndex, JSONObject jsonObject) {
                                    handleMusicList.add(new JsonObjectData(jsonObject, songIndex));//因为有多线程
                                    mCurSongNum++;
                                    setDialogDesc();
                                    if (mCurSongNum == finalSongDataList.size()) {
                                        backPlayListObj(index, jsonObjectOne, handleMusicList, listener);
                                    }
                                }

                                @Override
                                public synchronized void onError(int songIndex) {
                                    mCurSongNum++;
                                    setDialogDesc();
                                    if (mCurSongNum == finalSongDataList.size()) {
                                        backPlayListObj(index, jsonObjectOne, handleMusicList, listener);
                                    }
                                }
                            };

                            // Songs that need no copy report back synchronously inside this loop.
                            // With none needing a copy, the playlist completes before the loop
                            // ends.
                            for (int n = 0; n < songDataList.size(); n++) {
                                startExportSong(n, songDataList.get(n), onSongListener);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Copies the collected results and sorts them by position. Example: arrival order 2, 0, 1
     * becomes 0, 1, 2. It stores them as "music" and passes the playlist to the list listener; a
     * null list yields an empty array.
     */
    private void backPlayListObj(int index, JSONObject jsonObjectOne, List<JsonObjectData> handleMusicList, OnSaveLocalListener listener) {
        try {
            JSONArray array = new JSONArray();
            if (handleMusicList != null) {
                List<JsonObjectData> sortedMusicList = new ArrayList<>(handleMusicList);
                // Positions are small non-negative song indexes, so the subtraction cannot
                // overflow.
                Collections.sort(sortedMusicList, new Comparator<JsonObjectData>() {
                    @Override
                    public int compare(JsonObjectData o1, JsonObjectData o2) {
                        //这里需要按照index来进行排序
                        return o1.getPosition() - o2.getPosition();
                    }
                });
                for (JsonObjectData data : sortedMusicList)
                    array.put(data.getJsonObject());
            }
            jsonObjectOne.put("music", array);
            listener.onBackJsonObj(index, jsonObjectOne);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Paths under the app-private prefix are copied through FileUtils.handleWriteExternalStorage
     * and exported with the new path. A missing file reports an error. Any other path is exported
     * unchanged.
     */
    private void startExportSong(final int index, SongData songData, final OnSongListener onSongListener) {
        String filePath = songData.getUrl();
        // Only this exact prefix triggers copying; a similar directory under another storage root
        // takes the else branch.
        if (filePath.startsWith("/storage/emulated/0/Android/data/")) {
            //位于应用私有目录下的文件
            File file = new File(filePath);
            if (!file.exists()) {
                onSongListener.onError(index);
                return;
            }

            FileUtils.handleWriteExternalStorage(songData, mActivity, file, new FileUtils.OnWriteExternalStorageListener() {
                @Override
                public void onSuccess(String saveFilePath, SongData tempData) {
                    // The exported filePath becomes the location of the written copy.
                    tempData.setUrl(saveFilePath);

                    onSongListener.onSuccess(index, getLocalMusicVOJsonObj(tempData));
                }

                @Override
                public void onFail() {
                    onSongListener.onError(index);
                }
            });
        } else {
            onSongListener.onSuccess(index, getLocalMusicVOJsonObj(songData));
        }
    }

    /**
     * Maps a song onto the exported keys: the name goes to title and mediaId to videoId. If a put
     * throws, the exception is only printed and the object is returned with the keys set so far.
     */
    private JSONObject getLocalMusicVOJsonObj(SongData songData) {
        /**
         * filePath：歌曲的本地path
         * title：歌曲title
         * author：作者
         * coverUrl：封面
         * albumId：id
         * videoId
         */
        JSONObject jsonObjectOne = new JSONObject();
        try {
            jsonObjectOne.put("filePath", songData.getUrl());
            jsonObjectOne.put("playlistId", songData.getPlaylistId());
            jsonObjectOne.put("title", songData.getName());
            jsonObjectOne.put("author", songData.getArtist());
            jsonObjectOne.put("coverUrl", songData.getCover());
            jsonObjectOne.put("albumId", songData.getAlbumId());
            jsonObjectOne.put("videoId", songData.getMediaId());
            jsonObjectOne.put("albumName", songData.getAlbum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObjectOne;
    }
}
