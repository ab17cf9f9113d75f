/*
 * Builds per-song popup menus and runs the action the user picks. getActMenu builds MenuData
 * entries on first use and caches them by action code. The two get*Menu methods lay out a list in
 * a fixed order, then ask the song handler asynchronously whether the song is downloaded or
 * collected, swapping placeholder entries in place and handing the list to the listener once the
 * expected number of answers has arrived. The show* methods put up a loading dialog, wait for that
 * list, then open an XPopup at the anchor view; clicks go through isCommHandler, and download is
 * handled separately. The singleton's mCurPosition and mMenuPopupView are overwritten by each show
 * call, so the latest menu's row and popup are the ones actions use.
 */
package com.lanlevan.himusic.utils;

import android.content.Context;
import android.view.View;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.data.YtOnlineMusic;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.app.MenuData;
import com.lanlevan.himusic.interfaces.OnBooleanBackListener;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.utils.media.BeanUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.view.ui.dialog.AppDialogUtil;
import com.lanlevan.himusic.view.ui.dialog.DialogConfirm;
import com.lanlevan.himusic.view.ui.dialog.DialogLoading;
import com.lanlevan.himusic.view.ui.dialog.MenuPopupView;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MenuUtils {


    /**
     * Action codes, passed as the first MenuData argument; click handlers read the code back
     * through getPosition and switch on it in isCommHandler, so each value must stay distinct.
     */
    public static final int MENU_ACT_DOWNLOAD = 1;
    public static final int MENU_ACT_REMOVE_DOWNLOAD = 2;
    public static final int MENU_ACT_ADD_PLAYLIST = 3;
    public static final int MENU_ACT_REMOVE_PLAYLIST = 4;
    public static final int MENU_ACT_ADD_FAVORITE = 5;
    public static final int MENU_ACT_REMOVE_FAVORITE = 6;
    public static final int MENU_ACT_ADD_NEXT_PLAYING = 7;
    public static final int MENU_ACT_PLAYLIST_SORT = 8;
    public static final int MENU_ACT_HISTORY_CLEAN = 9;
    public static final int MENU_ACT_PLAYLIST_EDIT = 10;
    public static final int MENU_ACT_PLAYLIST_DEL = 11;
    public static final int MENU_ACT_PLAYLIST_COLLECT = 12;
    public static final int MENU_ACT_PLAYLIST_REMOVE_COLLECT = 13;


    /**
     * Created on the first getInstance call and reused afterwards, so the fields below are shared
     * by every caller.
     */
    private static MenuUtils manager;
    /**
     * List row of the song whose menu is open, or -1 when there is none; forwarded to the remove
     * and favorite actions and their events.
     */
    private int mCurPosition = -1;


    /**
     * Cache of built entries keyed by action code; the same MenuData instance is reused across
     * every list that contains that action.
     */
    public Map<Integer, MenuData> mMenuMap = new HashMap<>();

    /**
     * Popup from the most recent show call, dismissed before a clicked item's action runs.
     */
    private MenuPopupView mMenuPopupView;

    public static MenuUtils getInstance() {
        if (manager == null) {
            manager = new MenuUtils();
        }
        return manager;
    }


    /**
     * Empties the entry cache so the next getActMenu call rebuilds each entry from resources.
     */
    public void cleanAll() {
        if (mMenuMap != null) {
            mMenuMap.clear();
        }
    }


    /**
     * Returns the cached entry if one exists, otherwise builds it from a string resource and icon.
     * Codes 5 and 12 share a label and icon but are cached under separate keys, as are 6 and 13.
     */
    public MenuData getActMenu(int action) {

        MenuData data = mMenuMap.get(action);
        if (data != null) {
            return data;
        }

        // A code with no case here, such as 0 or 14, leaves data null.
        switch (action) {

            case MENU_ACT_DOWNLOAD:
                data = new MenuData(action, AppUtils.getResource().getString(R.string.download), R.drawable.ic_cache_normal);
                break;
            case MENU_ACT_REMOVE_DOWNLOAD:
                data = new MenuData(action, AppUtils.getResource().getString(R.string.remove_download), R.drawable.ic_delect);
                break;
            case MENU_ACT_ADD_PLAYLIST:
                data = new MenuData(action, AppUtils.getResource().getString(R.string.add2playlist), R.drawable.ic_add_playlist);
                break;
            case MENU_ACT_REMOVE_PLAYLIST:
                data = new MenuData(action, AppUtils.getResource().getString(R.string.remove_playlist), R.drawable.ic_remove_playlist);
                break;
            case MENU_ACT_ADD_FAVORITE:
            case MENU_ACT_PLAYLIST_COLLECT:
                data = new MenuData(action, AppUtils.getResource().getString(R.string.add2favorite), R.drawable.ic_add_collection);
                break;
            case MENU_ACT_REMOVE_FAVORITE:
            case MENU_ACT_PLAYLIST_REMOVE_COLLECT:
                data = new MenuData(action, AppUtils.getResource().getString(R.string.remove2favorite), R.drawable.ic_remove_collection);
                break;
            case MENU_ACT_ADD_NEXT_PLAYING:
                data = new MenuData(action, AppUtils.getResource().getString(R.string.next_play), R.drawable.ic_add_next);
                break;
            case MENU_ACT_PLAYLIST_SORT:
                data = new MenuData(action, AppUtils.getResource().getString(R.string.sort_playlist_song), R.drawable.ic_sort);
                break;
            case MENU_ACT_HISTORY_CLEAN:
                data = new MenuData(action, AppUtils.getResource().getString(R.string.play_history_remove), R.drawable.ic_delect);
                break;
            case MENU_ACT_PLAYLIST_EDIT:
                data = new MenuData(action, AppUtils.getResource().getString(R.string.playlist_edit), R.drawable.ic_edit);
                break;
            case MENU_ACT_PLAYLIST_DEL:
                data = new MenuData(action, AppUtils.getResource().getString(R.string.playlist_del), R.drawable.ic_delect);
                break;

        }

        // Only built entries are cached, so an unknown code keeps returning null and never adds a
        // null value to the map.
        if (data != null) {
            mMenuMap.put(action, data);
        }

        return data;
    }

    /**
     * Receives the finished menu list once every pending status lookup has answered.
     */
    public interface OnMenuListener {
        void OnMenuBack(ArrayList<MenuData> datas);

    }

    /**
     * Builds the menu for a YouTube search result, or returns without calling back if there is no
     * listener.
     */
    public void getYtMusicSearch(YtOnlineMusic music, OnMenuListener listener) {

        if (listener == null) {
            return;
        }
        // Entries 2 and 3 start as the add-favorite and download placeholders and are replaced
        // when the lookups answer.
        final ArrayList<MenuData> list = new ArrayList();
        // A one-element array lets both anonymous callbacks increment one shared counter of
        // lookups that have answered.
        final int[] curNum = {0};
        final int holdNum;
        list.add(getActMenu(MENU_ACT_ADD_NEXT_PLAYING));
        list.add(getActMenu(MENU_ACT_ADD_PLAYLIST));
        list.add(getActMenu(MENU_ACT_ADD_FAVORITE));
        if (DownloadPermissionUtils.hasDownloadPermission()) {
            list.add(getActMenu(MENU_ACT_DOWNLOAD));
            // Two lookups are pending here, the download check and the favorite check, so the
            // listener waits for both.
            holdNum = 2;

            CacheManager.getInstance().getSongHandler().isDownloadSong(music.getVideoId(), new OnBooleanBackListener() {
                @Override
                public void OnBoolean(boolean isTrue) {
                    // Removing and re-inserting at index 3 keeps the order; the download slot is
                    // index 3 because three entries precede it.
                    list.remove(3);
                    list.add(3, getActMenu(isTrue ? MENU_ACT_REMOVE_DOWNLOAD : MENU_ACT_DOWNLOAD));
                    curNum[0]++;
                    if (curNum[0] >= holdNum) {
                        listener.OnMenuBack(list);
                    }
                }
            });
        } else {
            // Without download permission the list has only three entries and just the favorite
            // lookup is awaited.
            holdNum = 1;
        }

        // Always runs; index 2 is the favorite slot. With permission the list is [next, playlist,
        // favorite, download] and whichever lookup answers second delivers it.
        CacheManager.getInstance().getSongHandler().isCollectSong(music.getVideoId(), new OnBooleanBackListener() {
            @Override
            public void OnBoolean(boolean isTrue) {
                list.remove(2);
                list.add(2, getActMenu(isTrue ? MENU_ACT_REMOVE_FAVORITE : MENU_ACT_ADD_FAVORITE));
                curNum[0]++;
                if (curNum[0] >= holdNum) {
                    listener.OnMenuBack(list);
                }
            }
        });
    }

    /**
     * Does nothing for a null result; otherwise shows a loading dialog until the menu list is
     * ready.
     */
    public void showYtMusicSearchMenu(final Context context, YtOnlineMusic music, View anchor) {
        if (music == null) {
            return;
        }
        // Converted up front so the click handler can pass a SongData to the shared action
        // handlers.
        final SongData songData = BeanUtils.ToSong(music);


        DialogLoading.getInstance().showLoading(context);

        getInstance().getYtMusicSearch(music, new OnMenuListener() {
            @Override
            public void OnMenuBack(ArrayList<MenuData> datas) {

                // The loading dialog is dismissed in the callback, so it stays up until every
                // lookup has answered.
                DialogLoading.getInstance().dismissLoading();
                MenuPopupView.MenuCallback menuCallback = new MenuPopupView.MenuCallback() {
                    @Override
                    public void OnClickItem(MenuData data) {
                        if (mMenuPopupView != null) {
                            mMenuPopupView.dismiss();
                        }
                        // Search results have no list row, so the position is reset to -1 before
                        // the action runs.
                        mCurPosition = -1;
                        // isCommHandler returns false for download, which is not in its switch, so
                        // download takes the YouTube dialog path below.
                        boolean isHandler = isCommHandler(context, data.getPosition(), songData, "", -1);
                        if (!isHandler) {
                            if (data.getPosition() == MenuUtils.MENU_ACT_DOWNLOAD) {
                                actYtDownload(context, music);
                            }
                        }
                    }
                };
                // The popup is kept so that a click can dismiss it.
                mMenuPopupView = (MenuPopupView) new XPopup.Builder(context).atView(anchor)
                        .asCustom(new MenuPopupView(context, datas, menuCallback)).show();
            }
        });

    }

    /**
     * Builds the menu for a song row; from selects which extra entries appear.
     */
    public void getMusicItemMenu(SongData song, int from, OnMenuListener listener) {

        if (listener == null) {
            return;
        }
        final ArrayList<MenuData> list = new ArrayList();

        // For from 9 or local songs the list is fixed and returned synchronously with no lookups;
        // remove-from-playlist is added only when from is 10.
        if (from == 9 || song.isLocal()) {
            list.add(getActMenu(MENU_ACT_ADD_NEXT_PLAYING));
            list.add(getActMenu(MENU_ACT_ADD_PLAYLIST));
            if (from == 10) {
                list.add(getActMenu(MENU_ACT_REMOVE_PLAYLIST));
            }
            listener.OnMenuBack(list);
            return;
        }

        // Counts lookup answers; holdNum below is how many must arrive before the list is
        // delivered.
        final int[] curNum = {0};
        final boolean hasDownPermission = DownloadPermissionUtils.hasDownloadPermission();
        final boolean isYt = song.isYt();

        list.add(getActMenu(MENU_ACT_ADD_NEXT_PLAYING));
        final int holdNum;

        int removeIndex = -1;
        int favoriteIndex = -1;

        boolean showDownloadMenu = true;

        // Download is hidden only when there is no permission and the song is not MP3; from 6
        // forces it back on.
        if (!hasDownPermission && !song.isMp3()) {
            showDownloadMenu = false;
        }

        if (from == 6) {
            showDownloadMenu = true;
        }

        // num counts the async lookups that will run, one for download and one for favorite.
        int num = 0;
        if (song.isYt()) {
            list.add(getActMenu(MENU_ACT_ADD_PLAYLIST));
        }

        if (showDownloadMenu) {
            list.add(getActMenu(MENU_ACT_DOWNLOAD));
            num++;
            // Records the slot the download lookup will overwrite. For a YouTube song with
            // download shown the list is [next, playlist, download, favorite], giving removeIndex
            // 2, favoriteIndex 3 and num 2.
            removeIndex = list.size() - 1;
        }
        if (isYt) {
            list.add(getActMenu(MENU_ACT_ADD_FAVORITE));

            num++;
            favoriteIndex = list.size() - 1;

        }

        // Appended after the placeholder slots, so the recorded indices stay valid.
        if ((from == 2 || from == 3 || from == 7) || from == 10) {
            list.add(getActMenu(MENU_ACT_REMOVE_PLAYLIST));
        }

        if (showDownloadMenu) {

            // Both branches assign the same value; holdNum must be final for the callbacks to
            // capture it.
            holdNum = num;
            final int finalRemoveIndex = removeIndex;
            // The download status is looked up by media id, and its answer swaps in
            // remove-download or download at the recorded slot.
            CacheManager.getInstance().getSongHandler().isDownloadSong(song.getMediaId(), new OnBooleanBackListener() {
                @Override
                public void OnBoolean(boolean isTrue) {
                    list.remove(finalRemoveIndex);
                    list.add(finalRemoveIndex, getActMenu(isTrue ? MENU_ACT_REMOVE_DOWNLOAD : MENU_ACT_DOWNLOAD));
                    curNum[0]++;
                    if (curNum[0] >= holdNum) {
                        listener.OnMenuBack(list);
                    }
                }
            });
        } else {
            holdNum = num;
        }

        // The favorite lookup runs only for YouTube songs, matching where the favorite slot was
        // added.
        if (isYt) {
            final int finalFavoriteIndex = favoriteIndex;
            CacheManager.getInstance().getSongHandler().isCollectSong(song.getMediaId(), new OnBooleanBackListener() {
                @Override
                public void OnBoolean(boolean isTrue) {
                    list.remove(finalFavoriteIndex);
                    list.add(finalFavoriteIndex, getActMenu(isTrue ? MENU_ACT_REMOVE_FAVORITE : MENU_ACT_ADD_FAVORITE));
                    curNum[0]++;
                    if (curNum[0] >= holdNum) {
                        listener.OnMenuBack(list);
                    }
                }
            });
        }


        // With no lookups, for example a non-YouTube song whose download entry is hidden, the list
        // is [next] plus any remove entry and is delivered at once.
        if (holdNum == 0) {
            listener.OnMenuBack(list);
        }
    }


    /**
     * Stores the row position before the menu opens so the chosen action can report it.
     */
    public void showMusicItemMenu(Context context, SongData songData, View anchor, int position, int from) {
        if (songData == null) {
            return;
        }
        mCurPosition = position;

        DialogLoading.getInstance().showLoading(context);
        getInstance().getMusicItemMenu(songData, from, new OnMenuListener() {
            @Override
            public void OnMenuBack(ArrayList<MenuData> datas) {
                DialogLoading.getInstance().dismissLoading();
                MenuPopupView.MenuCallback menuCallback = new MenuPopupView.MenuCallback() {
                    @Override
                    public void OnClickItem(MenuData data) {
                        if (mMenuPopupView != null) {
                            mMenuPopupView.dismiss();
                        }
                        // from is passed as playlistType, and that choice decides how a
                        // remove-from-playlist action is carried out.
                        boolean isHandler = isCommHandler(context, data.getPosition(), songData, "", from);
                        if (!isHandler) {
                            if (data.getPosition() == MenuUtils.MENU_ACT_DOWNLOAD) {
                                actSongDownload(context, songData);
                            }
                        }
                    }
                };
                mMenuPopupView = (MenuPopupView) new XPopup.Builder(context).atView(anchor)
                        .asCustom(new MenuPopupView(context, datas, menuCallback)).show();
            }
        });

    }


    /**
     * Runs the actions shared by both menus and returns true; for any other code, such as download
     * or sort, it does nothing and returns false so the caller can handle it.
     */
    public boolean isCommHandler(Context context, int type, SongData songData, String name, int playlistType) {

        switch (type) {

            case MenuUtils.MENU_ACT_ADD_PLAYLIST:
                actPlaylist(context, songData, name, true);
                break;
            case MenuUtils.MENU_ACT_REMOVE_PLAYLIST:
                // mCurPosition is the row position from the latest showMusicItemMenu call on this
                // singleton, or -1 when the YouTube search menu runs the action.
                actPlaylistRemoveSong(context, songData, mCurPosition, name, playlistType);
                break;
            case MenuUtils.MENU_ACT_REMOVE_DOWNLOAD:
                // Removal is by media id; the position only travels into the event sent after
                // confirmation.
                actRemoveDownload(context, songData.getMediaId(), mCurPosition);
                break;
            case MenuUtils.MENU_ACT_ADD_FAVORITE:
                // Adding and removing a favorite share one method; the boolean picks the
                // direction.
                actFavorite(context, songData, true, mCurPosition);
                break;
            case MenuUtils.MENU_ACT_REMOVE_FAVORITE:
                actFavorite(context, songData, false, mCurPosition);
                break;
            case MenuUtils.MENU_ACT_ADD_NEXT_PLAYING:
                actPlaylistNext(context, songData, name);
                break;
            default:
                return false;
        }

        return true;

    }

    /**
     * Download of a YouTube result is delegated entirely to the download dialog.
     */
    public void actYtDownload(final Context context, final YtOnlineMusic song) {
        if (song == null) {
            return;
        }
        AppDialogUtil.showYtDownloadDialog(context, song);
    }

    /**
     * YouTube songs are converted back to YtOnlineMusic and go through the dialog; all others are
     * downloaded directly as MP3.
     */
    public void actSongDownload(final Context context, final SongData songData) {
        if (songData == null) {
            return;
        }

        if (PlayerFunction.getInstance().isYoutubeSongData(songData)) {
            MenuUtils.getInstance().actYtDownload(context, BeanUtils.ToYtOnlineMusic(songData));

        } else {
            DownloadUtils.downloadMP3(context, songData);
        }

    }

    /**
     * Asks for confirmation first; cancelling does nothing.
     */
    public void actRemoveDownload(final Context context, final String songId, final int position) {
        DialogConfirm.getInstance().show(context,
                context.getResources().getString(R.string.remove_download),
                context.getResources().getString(R.string.remove_download_desc),
                false,
                new DialogConfirm.ConfirmCallback() {
                    @Override
                    public void OnConfirm() {
                        // The removal is queued as a transaction on an async session rather than
                        // run on the confirming thread.
                        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
                            @Override
                            public void run() {
                                // Type 6 is passed to removeSong, and the download event with code
                                // 2 is sent only when the removal reports success.
                                CacheManager.getInstance().getSongHandler().removeSong(songId, 6, true, new OnBooleanBackListener() {
                                    @Override
                                    public void OnBoolean(boolean isTrue) {
                                        if (isTrue) {
                                            EventBusUtil.SendDownloadEvent(2, songId, position);
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void OnCancel() {

                    }
                });
    }


    /**
     * Returns without a callback for a null song.
     */
    public void actFavorite(Context context, final SongData songData, final boolean isAdd, final int position) {
        if (songData == null) {
            return;
        }
        // The collect event uses code 1 for add and 2 for remove, and it fires only when the store
        // reports success.
        OnBooleanBackListener listener = new OnBooleanBackListener() {
            @Override
            public void OnBoolean(boolean isOk) {
                if (isOk) {
                    EventBusUtil.SendCollectEvent(isAdd ? 1 : 2, songData.getMediaId(), position, songData, true);
                }
            }
        };

        // The update time is stamped before either insert or remove, so the stored record carries
        // the time of this action.
        songData.setUpdateTime(System.currentTimeMillis());
        if (isAdd) {
            // Analytics are sent only for additions.
            AnalyticsUtils.getInstance().sendAnalyticsViewEvent(AnalyticsUtils.ACT_COLLECTION_SONG);
            CacheManager.getInstance().getSongHandler().insertSongList(songData, "", 1, true, listener);
        } else {
            CacheManager.getInstance().getSongHandler().removeSong(songData.getMediaId(), 1, true, listener);
        }
    }

    /**
     * Opens the add-to-playlist dialog, passing 10 for local songs and 3 for all others.
     */
    public void actPlaylist(Context context, SongData songData, String name, boolean isAdd) {
        if (songData == null) {
            return;
        }


        AppDialogUtil.showAddPlaylist(context, songData.isLocal() ? 10 : 3, songData);
    }


    /**
     * Queues the song to play after the current one.
     */
    public void actPlaylistNext(final Context context, SongData songData, String name) {

        PlayerFunction.getInstance().addNextSong(songData);
    }


    /**
     * Playlist type 7 removes by queue position; the playing queue is refreshed only when that
     * removal reports true.
     */
    public void actPlaylistRemoveSong(final Context context, final SongData songData, final int position, String name, final int playlistType) {

        if (playlistType == 7) {
            if (PlayerFunction.getInstance().songQueueRemove(position)) {
                PlayerFunction.getInstance().updatePlayingQueue();
            }
        } else {
            // Other types are removed by database id. The toast and events below fire only when
            // isOk reports success.
            CacheManager.getInstance().getSongHandler().removeSong(songData.getId().longValue(), new OnBooleanBackListener() {
                @Override
                public void OnBoolean(boolean isOk) {
                    if (!isOk) {
                        return;
                    }
                    ToastUtils.showMainToast(AppUtils.getResource().getString(R.string.msg_delete_success));
                    // Types 3 and 10 send a playlist-song event and a playlist event, and type 2
                    // sends a history event; any other type gets only the toast.
                    switch (playlistType) {
                        case 3:
                        case 10:
                            EventBusUtil.SendPlaylistSongEvent(2, songData.getMediaId(), position, songData);
                            EventBusUtil.SendPlaylistEvent(3, "", playlistType, null, true);
                            break;
                        case 2:
                            EventBusUtil.SendHistoryEvent(2, songData.getMediaId(), position, songData);
                            break;
                    }
                }
            });
        }

    }


}
