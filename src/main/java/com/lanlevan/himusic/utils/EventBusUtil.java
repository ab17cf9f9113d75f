/*
 * Wraps the default EventBus. Register and unregister first check isRegistered, so repeated calls
 * do not throw. Each Send method builds one event object from its arguments and posts it to the
 * default bus. The collect and playlist senders can first push the playlist to the backend through
 * PlaylistUtils before posting.
 */
package com.lanlevan.himusic.utils;

import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.bean.event.app.AdEvent;
import com.lanlevan.himusic.bean.event.app.CollectEvent;
import com.lanlevan.himusic.bean.event.app.DownloadEvent;
import com.lanlevan.himusic.bean.event.app.GoogleLoginEvent;
import com.lanlevan.himusic.bean.event.app.HistoryEvent;
import com.lanlevan.himusic.bean.event.app.MineEvent;
import com.lanlevan.himusic.bean.event.app.PageJumpEvent;
import com.lanlevan.himusic.bean.event.app.PermissionEvent;
import com.lanlevan.himusic.bean.event.app.PlayControlEvent;
import com.lanlevan.himusic.bean.event.app.PlaylistEvent;
import com.lanlevan.himusic.bean.event.app.PlaylistSongEvent;
import com.lanlevan.himusic.bean.event.app.PlaylistTipsEvent;
import com.lanlevan.himusic.bean.event.app.UserInfoEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    public static void EventBusRegister(Object subscribe) {
        // EventBus throws if an object is registered twice, and it also throws if the subscriber
        // has no @Subscribe methods; only the first case is guarded here.
        if (!EventBus.getDefault().isRegistered(subscribe)) {
            EventBus.getDefault().register(subscribe);
        }
    }

    public static void EventBusUnRegister(Object subscribe) {
        // Unregistering an object that is not registered is skipped.
        if (EventBus.getDefault().isRegistered(subscribe)) {
            EventBus.getDefault().unregister(subscribe);
        }
    }

    public static void SendDownloadEvent(int event) {
        EventBus.getDefault().post(new DownloadEvent(event));
    }

    public static void SendDownloadEvent(int event, String url, int position) {
        EventBus.getDefault().post(new DownloadEvent(event, url, position));
    }

    /**
     * The DownloadEvent constructor used here takes position before url, the reverse of the
     * three-argument overload above.
     */
    public static void SendDownloadEvent(int event, String url, int position, SongData data) {
        EventBus.getDefault().post(new DownloadEvent(event, position, url, data));
    }

    public static void SendPlayControlEvent(int event) {
        EventBus.getDefault().post(new PlayControlEvent(event));
    }

    public static void SendPlayControlEvent(int event, int progress) {
        EventBus.getDefault().post(new PlayControlEvent(event, progress));
    }

    /**
     * Java picks the int or long overload from the argument's static type, so callers choose which
     * PlayControlEvent constructor runs.
     */
    public static void SendPlayControlEvent(int event, long progress) {
        EventBus.getDefault().post(new PlayControlEvent(event, progress));
    }

    public static void SendPlayControlEvent(int event, String title) {
        EventBus.getDefault().post(new PlayControlEvent(event, title));
    }

    /**
     * As with the download event, position is passed before url.
     */
    public static void SendHistoryEvent(int event, String url, int position, SongData data) {
        EventBus.getDefault().post(new HistoryEvent(event, position, url, data));
    }

    public static void SendPermissionEvent(int event, int requestCode) {
        EventBus.getDefault().post(new PermissionEvent(event, requestCode));
    }

    public static void SendGoogleLoginEvent(int event) {
        EventBus.getDefault().post(new GoogleLoginEvent(event));
    }

    public static void SendUserInfoEvent(int event) {
        EventBus.getDefault().post(new UserInfoEvent(event));
    }

    public static void SendPlaylistTipsEvent(int event, int size) {
        EventBus.getDefault().post(new PlaylistTipsEvent(event, size));
    }

    public static void SendMineEvent(int event) {
        EventBus.getDefault().post(new MineEvent(event));
    }

    public static void SendPageJump(int event, String data) {
        EventBus.getDefault().post(new PageJumpEvent(event, data));
    }

    public static void SendAdEvent(int event) {
        EventBus.getDefault().post(new AdEvent(event));
    }

    public static void SendCollectEvent(int event, String url, int position, SongData data, boolean isCallLogin) {
        if (isCallLogin) {
            // The backend sync is started with a null argument before the event is posted, so
            // subscribers run after the request is issued.
            PlaylistUtils.getInstance().sendBackEndPlaylist(null);
        }
        EventBus.getDefault().post(new CollectEvent(event, position, url, data));
    }

    public static void SendPlaylistEvent(int event, String url, int position, SongPlayListData data, boolean isCallLogin) {
        // A position of 10 skips the backend sync even when isCallLogin is true; the event is
        // still posted.
        if (isCallLogin && position != 10) {
            PlaylistUtils.getInstance().sendBackEndPlaylist(null);
        }
        EventBus.getDefault().post(new PlaylistEvent(event, position, url, data));
    }

    public static void SendPlaylistSongEvent(int event) {
        EventBus.getDefault().post(new PlaylistSongEvent(event));
    }

    public static void SendPlaylistSongEvent(int event, String title, int position, SongData data) {
        // The title fills the slot after position in the PlaylistSongEvent constructor.
        EventBus.getDefault().post(new PlaylistSongEvent(event, position, title, data));
    }
}
