/*
 * Ties the app's playback to an Android media session and a foreground media notification. A
 * lazily created singleton first connects a MediaBrowserCompat to NotificationService, offering
 * the notification settings when notifications are off. initMediaSession then takes the browser
 * service and creates an active session whose transport callbacks reach PlayerFunction only while
 * it allows control; it also publishes the session token and starts the foreground notification.
 * Later calls refresh what is shown. updateMetaData acts once per new media id and leads through
 * updateNotification to setMediaMeta and updateNotificationCover, while updatePlaybackState and
 * updatePlayingProgress push state and position. The notification builder and service reference
 * are shared state: the update methods do nothing until initNotification has set them, and again
 * after reset or cancelNotification clears them.
 */
package com.lanlevan.himusic.utils.media.player;

import com.lanlevan.himusic.api.Constant;
import com.lanlevan.himusic.service.PlayerReceiver;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Size;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.palette.graphics.Palette;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.event.app.PlayControlEvent;
import com.lanlevan.himusic.interfaces.OnConfirmCallback;
import com.lanlevan.himusic.interfaces.OnResultBackListener;
import com.lanlevan.himusic.service.NotificationService;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.DownloadUtils;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.FileUtils;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.view.activity.MainActivity;
import com.lanlevan.himusic.view.ui.dialog.AppDialogUtil;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;

import java.util.Objects;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * @Description: java类作用描述  :MediaSession的Notify通知
 */
public class MediaSessionUtils {
    private static MediaSessionUtils mediaSessionUtils;
    /**
     * Root id returned by the connected browser, used to subscribe to that root.
     */
    private String mediaId = "";
    //媒体id
    private String mCurMetaId = "";
    //当前播放进度
    private long mCurProgress = 0;
    //默认的控制按钮
    private long MEDIA_SESSION_ACTIONS =  PlaybackStateCompat.ACTION_SEEK_TO
            | PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            | PlaybackStateCompat.ACTION_PLAY_PAUSE
            | PlaybackStateCompat.ACTION_PAUSE;
    private MediaBrowserCompat.ConnectionCallback browserConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    LogUtils.e(TAG, "onConnected------");
                    // Unsubscribing the root first means a repeated onConnected leaves one
                    // subscription with this callback instead of stacking a second one.
                    if (mediaBrowserCompat.isConnected()) {
                        mediaId = mediaBrowserCompat.getRoot();
                        LogUtils.e(TAG, "onConnected------mediaId:" + mediaId);
                        mediaBrowserCompat.unsubscribe(mediaId);
                        mediaBrowserCompat.subscribe(mediaId, browserSubscriptionCallback);
                    }
                }

                @Override
                public void onConnectionSuspended() {
                    LogUtils.e(TAG, "onConnectionSuspended------");
                }

                @Override
                public void onConnectionFailed() {
                    LogUtils.e(TAG, "onConnectionFailed------");
                }
            };
    //媒体订阅回调
    private MediaBrowserCompat.SubscriptionCallback browserSubscriptionCallback =
            new MediaBrowserCompat.SubscriptionCallback() {
                // Only passes the loaded children on to the base class; nothing here reads them.
                @Override
                public void onChildrenLoaded(String parentId,
                                             List<MediaBrowserCompat.MediaItem> children) {
                    super.onChildrenLoaded(parentId, children);
                }
            };
    private MediaBrowserCompat mediaBrowserCompat;
    private MediaSessionCompat mediaSession;
    private MediaSessionConnector mediaSessionConnector;
    private NotificationManagerCompat mNotificationManager;
    private NotificationCompat.Builder mNotificationBuilder;
    private static final String TAG = "MediaSessionManager";
    private MediaBrowserServiceCompat mMediaBrowserServiceCompat;

    /**
     * 获取单例
     */
    public static MediaSessionUtils getInstance() {
        if (mediaSessionUtils == null) {
            mediaSessionUtils = new MediaSessionUtils();
        }
        return mediaSessionUtils;
    }

    /**
     * 初始化
     */
    public void initNotify(Activity activity) {
        // The dialog is only offered: startNotify runs straight after it is shown, whatever the
        // user picks.
        if (!NotifyManagerUtils.isNotifyEnabled(activity)) {
            AppDialogUtil.showPermissionApplyDialog(activity, 2, new OnConfirmCallback() {

                @Override
                public void OnConfirm() {
                    NotifyManagerUtils.openNotificationSettingsForApp(activity);
                }

                @Override
                public void OnCancel() {

                }
            });
        }
        startNotify(activity);
    }


    /**
     * 启动Notify通过者
     */
    public void startNotify(Context context) {
        // The browser binds to NotificationService, and browserConnectionCallback.onConnected runs
        // once that service accepts the connection.
        mediaBrowserCompat = new MediaBrowserCompat(context,
                new ComponentName(context, NotificationService.class),
                browserConnectionCallback, null);
        mediaBrowserCompat.connect();
    }

    public void setPlayer(Player player) {
        if (mediaSessionConnector == null) {
            return;
        }
        LogUtils.d(TAG, "setPlayer");
    }

    public void onDestroy() {
        try {
            // The browser is disconnected and cleared whether connected or still connecting.
            if (mediaBrowserCompat != null) {
                mediaBrowserCompat.disconnect();
                mediaBrowserCompat = null;
            }
            if (mediaSession != null) {
                mediaSession.release();
                mediaSession = null;
            }
            // cancelNotification also resets the builder and service reference when a notification
            // exists.
            cancelNotification();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }

    }

    public void initMediaSession(MediaBrowserServiceCompat mMediaBrowserServiceCompat) {
        this.mMediaBrowserServiceCompat = mMediaBrowserServiceCompat;

        // Passed to the session as its media button receiver PendingIntent; FLAG_IMMUTABLE is
        // required for PendingIntents when targeting Android 12 or later.
        PendingIntent pi = PendingIntent.getActivity(mMediaBrowserServiceCompat, 0,
                new Intent(Intent.ACTION_MEDIA_BUTTON),
                PendingIntent.FLAG_IMMUTABLE);
        mediaSession = new MediaSessionCompat(mMediaBrowserServiceCompat, "media_button",
                null,
                pi);

        mediaSession.setActive(true);

        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS |
                MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS);
        // Before any playback the state carries only MEDIA_SESSION_ACTIONS; every state built in
        // this class reuses that mask, so the offered controls stay the same whatever the state.
        PlaybackStateCompat stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(
                        MEDIA_SESSION_ACTIONS
                )
                .build();
        mediaSession.setPlaybackState(stateBuilder);
        mediaSessionConnector = new MediaSessionConnector(mediaSession);

        // Returning true marks the button event as handled, so buttons are swallowed while
        // PlayerFunction disallows control; false lets normal handling go on.
        mediaSessionConnector.setMediaButtonEventHandler(
                new MediaSessionConnector.MediaButtonEventHandler() {
                    @Override
                    public boolean onMediaButtonEvent(Player player, Intent mediaButtonEvent) {
                        LogUtils.d(TAG, "MediaSessionManager 点击");
                        if (!PlayerFunction.getInstance().isCanBbController()) {
                            return true;
                        }
                        return false;
                    }
                });

        // Every callback first checks PlayerFunction.isCanBbController and does nothing when it is
        // false. Stop is treated like pause.
        mediaSession.setCallback(new MediaSessionCompat.Callback() {

            @Override
            public void onPlay() {
                if (!PlayerFunction.getInstance().isCanBbController()) {
                    return;
                }

                LogUtils.d(TAG, "onPlay");
                PlayerFunction.getInstance().playing();
            }

            @Override
            public void onPause() {
                if (!PlayerFunction.getInstance().isCanBbController()) {
                    return;
                }

                LogUtils.d(TAG, "onPause");
                PlayerFunction.getInstance().pause();
            }

            @Override
            public void onSkipToNext() {
                if (!PlayerFunction.getInstance().isCanBbController()) {
                    return;
                }

                LogUtils.d(TAG, "onSkipToNext");
                PlayerFunction.getInstance().playNext(true);
            }

            @Override
            public void onSkipToPrevious() {
                if (!PlayerFunction.getInstance().isCanBbController()) {
                    return;
                }

                LogUtils.d(TAG, "onSkipToPrevious");
                PlayerFunction.getInstance().playPrev(true);
            }

            @Override
            public void onStop() {
                if (!PlayerFunction.getInstance().isCanBbController()) {
                    return;
                }

                LogUtils.d(TAG, "onStop");
                PlayerFunction.getInstance().pause();
            }

            @Override
            public void onSeekTo(long pos) {
                if (!PlayerFunction.getInstance().isCanBbController()) {
                    return;
                }

                LogUtils.d(TAG, "onSeekTo:" + pos);
                // The position arrives as a long in milliseconds and is narrowed to int for the
                // event, which holds positions below 2147483647 ms, about 24.8 days.
                EventBusUtil.SendPlayControlEvent(PlayControlEvent.ACT_PLAYER_USER_TRACKING_SEEKBAR, (int) pos);
            }
        });
        //连接我们在通知栏上能看到的东西
        mMediaBrowserServiceCompat.setSessionToken(mediaSession.getSessionToken());

        LogUtils.e(TAG, "sessionToken------" + mediaSession.getSessionToken());

        // Runs after the token exists because the notification's MediaStyle embeds that session
        // token.
        initNotification();
    }

    /**
     * 重置通知及服务
     */
    public void reset() {
        // With both cleared, the update methods return early, and initNotification also returns
        // early until initMediaSession supplies a service again.
        LogUtils.d(TAG, "reset");
        mNotificationBuilder = null;
        mMediaBrowserServiceCompat = null;
    }

    //初始化通知
    public void initNotification() {
        // Builds at most one notification per service: an existing builder or a missing service
        // ends the call.
        if (mNotificationBuilder != null || mMediaBrowserServiceCompat == null) {
            LogUtils.d(TAG, "initNotification-----session no empty");
            return;
        }
        LogUtils.d(TAG, "initNotification-----session");
        try {
            mNotificationManager = NotificationManagerCompat.from(mMediaBrowserServiceCompat);
            // 建立通知频道  仅支持 android 8或更高版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelID = Constant.NOTIFICATION_CHANNEL_ID;
                String channelName = Constant.NOTIFICATION_CHANNEL_NAME;

                // Deleting first means the channel is created anew with IMPORTANCE_DEFAULT rather
                // than keeping settings that an existing channel with the same id already has.
                mNotificationManager.deleteNotificationChannel(channelID);

                NotificationChannel channel = new NotificationChannel(
                        channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(channel);
            }

            // Title and text fall back to empty strings when no song is current yet.
            SongData songData = PlayerFunction.getInstance().mCurSongData;
            // The action order is a rule: index 0 is previous, 1 is play/pause, 2 is next. The
            // compact view lists those indexes, and updateNotification and updatePlayingState
            // rewrite the icon at index 1. The three broadcasts share request code 0, yet each
            // action gets its own PendingIntent because the intent actions differ.
            NotificationCompat.Builder builder = mNotificationBuilder = new NotificationCompat.Builder(
                    mMediaBrowserServiceCompat, Constant.NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.icon_app)//通知左边图标
                    .setContentTitle(
                            songData == null ? "" : songData.getName()//通知栏标题
                    )
                    .setContentText(
                            songData != null ? songData.getArtist() : ""
                    )
                    .setShowWhen(false)
                    // 即使在通知上滑动了, 也还是置顶的状态, 只有前台服务停止了才会消失
                    .setOngoing(true)
                    .setColorized(true)
                    .setAutoCancel(false)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)//在锁屏时显示通知
                    //通知优先级
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    //静默通知音乐
                    .setNotificationSilent()
                    //将通知点击后intent设置为打开主页面
                    .setContentIntent(returnApplication())
                    .addAction(R.drawable.notification_ic_skip_previous_24px, "prev",
                            PendingIntent.getBroadcast(mMediaBrowserServiceCompat,
                                    0, getLocalIntent(PlayerReceiver.Message_Prev),
                                    PendingIntent.FLAG_IMMUTABLE))
                    .addAction(R.drawable.notification_ic_play_arrow_24px, "play|pause",
                            PendingIntent.getBroadcast(mMediaBrowserServiceCompat, 0,
                                    getLocalIntent(PlayerReceiver.Message_Play_Pause),
                                    PendingIntent.FLAG_IMMUTABLE))
                    .addAction(R.drawable.notification_ic_skip_next_24px, "next",
                            PendingIntent.getBroadcast(mMediaBrowserServiceCompat, 0,
                                    getLocalIntent(PlayerReceiver.Message_Next),
                                    PendingIntent.FLAG_IMMUTABLE))
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                            .setMediaSession(mediaSession.getSessionToken())
                            .setShowActionsInCompactView(0, 1, 2));

            // Promotes the service to the foreground with this notification; on any failure the
            // builder is cleared, so updates stay no-ops and a later initNotification can try
            // again.
            mMediaBrowserServiceCompat.startForeground(Constant.NOTIFICATION_ID, builder.build());
        } catch (Exception e) {
            LogUtils.d(TAG, "initNotification error:" + e.getLocalizedMessage());
            mNotificationBuilder = null;
        }
    }

    /**
     * Opens MainActivity the way the launcher does, and FLAG_ACTIVITY_NEW_TASK is needed because a
     * service rather than an activity starts it. Returns null before a service is set, leaving the
     * notification without a click action.
     */
    private PendingIntent returnApplication() {
        if (mMediaBrowserServiceCompat == null) {

            return null;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(mMediaBrowserServiceCompat, MainActivity.class));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivity(mMediaBrowserServiceCompat,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    private Intent getLocalIntent(String action) {
        Intent intent = new Intent(action);
        // Limiting the broadcast to this package keeps the notification buttons from reaching
        // receivers in other apps.
        intent.setPackage(AppUtils.getAppContext().getPackageName());
        return intent;
    }

    /**
     * Returns without effect when the service, the builder or the song is missing.
     */
    public void updateNotification(SongData songInfo, long duration) {
        if (mMediaBrowserServiceCompat == null || mNotificationBuilder == null
                || songInfo == null) {

            return;
        }

        int button = R.drawable.notification_ic_play_arrow_24px;
        if (PlayerManger.getInstance().sIsPlaying) {
            button = R.drawable.notification_ic_pause_24px;
        }
        // setContentText returns the builder, so mActions.get(1) is the play/pause action, and its
        // icon resource id is overwritten in place before the rebuild; this relies on the action
        // order set in initNotification.
        mNotificationBuilder
                .setContentTitle(songInfo.getName())
                .setContentText(songInfo.getArtist())
                .mActions.get(1)
                .getIconCompat().mInt1 = button;
        NotificationManagerCompat.from(mMediaBrowserServiceCompat)
                .notify(Constant.NOTIFICATION_ID, mNotificationBuilder.build());
        // After the repost, metadata is first published with a null cover, so setMediaMeta uses
        // the placeholder. updateNotificationCover then publishes it again with the real cover,
        // either at once for a local file or when the remote image has loaded.
        mNotificationManager.notify(Constant.NOTIFICATION_ID, mNotificationBuilder.build());

        //更新MetaData
        setMediaMeta(null,
                String.valueOf(songInfo.getId()),
                songInfo.getName(),
                songInfo.getArtist(),
                songInfo.getAlbum(),duration);

        //更新封面
        updateNotificationCover(songInfo, duration);

    }

    /**
     * 更新播放封面
     */
    public void updateNotificationCover(SongData songData, long duration) {
        if (mNotificationBuilder == null) {
            return;
        }
        if (songData == null) {
            return;
        }
        LogUtils.d(TAG, "updateNotificationCover");
        String url = songData.getCover();
        if (FileUtils.isLocalPath(url)) {
            Bitmap thumb = null;
            try {
                // On scoped storage the path is parsed as a content URI and a 100x100 thumbnail is
                // loaded. Otherwise it is treated as a file path and ThumbnailUtils builds a
                // MINI_KIND thumbnail. Any failure resets the icon, and a null thumb makes
                // setMediaMeta fall back to the placeholder.
                if (DownloadUtils.isScopedStorage()) {
                    thumb = mMediaBrowserServiceCompat.getContentResolver()
                            .loadThumbnail(Uri.parse(url), new Size(100, 100), null);
                } else {
                    thumb = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Images.Thumbnails.MINI_KIND);
                }
                setNotificationIcon(thumb);
            } catch (Exception e) {
                e.printStackTrace();
                setNotificationIcon(null);
            }

            //更新MetaData
            setMediaMeta(thumb,
                    String.valueOf(songData.getId()),
                    songData.getName(),
                    songData.getArtist(),
                    songData.getAlbum(),duration);
        } else {
            // Loaded asynchronously; the callback uses the songData and duration captured at this
            // call, not whatever song is current when it fires.
            ImageLoaderUtils.GetBitmap(AppUtils.getAppContext(),
                    url,
                    new OnResultBackListener<Bitmap>() {
                        @Override
                        public void OnResult(Bitmap bitmap) {
                            setNotificationIcon(bitmap);
                            //更新MetaData
                            setMediaMeta(bitmap,
                                    String.valueOf(songData.getId()),
                                    songData.getName(),
                                    songData.getArtist(),
                                    songData.getAlbum(),duration);
                        }
                    });
        }

    }

    /**
     * With a bitmap, Palette runs asynchronously and the notification is reposted from its
     * callback, so the color and the large icon change together, and the dominant color defaults
     * to white. Without a bitmap, white and no large icon are applied at once.
     */
    private void setNotificationIcon(Bitmap bitmap) {
        if (mNotificationBuilder == null) {
            return;
        }
        try {
            if (bitmap != null) {
                Palette.from(bitmap).generate(palette -> {
                    if (palette != null) {
                        mNotificationBuilder.setColor(palette.getDominantColor(Color.WHITE));
                    }
                    mNotificationBuilder.setLargeIcon(bitmap);
                    mNotificationManager.notify(Constant.NOTIFICATION_ID, mNotificationBuilder.build());
                });
            } else {
                mNotificationBuilder.setColor(Color.WHITE);
                mNotificationBuilder.setLargeIcon(null);
                mNotificationManager.notify(Constant.NOTIFICATION_ID, mNotificationBuilder.build());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void cancelNotification() {
        LogUtils.d(TAG, "cancelNotification");
        // Does nothing unless a notification was built and a manager exists; afterwards reset
        // clears the builder and the service reference.
        if (mNotificationBuilder != null && mNotificationManager != null) {
            mNotificationManager.cancel(Constant.NOTIFICATION_ID);
            reset();
        }
    }

    /**
     * state is a PlaybackStateCompat STATE_* value, the position is the last one stored by
     * updatePlayingProgress, and the speed is 1. After updatePlayingProgress(30000),
     * updatePlaybackState(STATE_PAUSED) reports paused at 30000 ms.
     */
    public void updatePlaybackState(int state) {
        LogUtils.d(TAG, "updatePlaybackState:" + state);
        if (mediaSession == null) {
            return;
        }

        // 更新播放状态
        PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                .setActions(MEDIA_SESSION_ACTIONS)
                .setState(state,
                        mCurProgress,
                        1)
                .build();
        mediaSession.setPlaybackState(playbackState);


    }

    /**
     * The progress is stored even without a session so later state updates keep it, and the state
     * is always reported as playing at normal speed.
     */
    public void updatePlayingProgress(long progress) {
        mCurProgress = progress;
        if (mediaSession == null) {
            return;
        }
        // 更新播放状态
        PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                .setActions(MEDIA_SESSION_ACTIONS)
                .setState(PlaybackStateCompat.STATE_PLAYING,
                        mCurProgress,
                        1)
                .build();
        mediaSession.setPlaybackState(playbackState);
    }

    /**
     * Swaps only the play/pause icon at action index 1 and reposts, leaving title, text and
     * metadata untouched.
     */
    public void updatePlayingState() {
        if (mNotificationBuilder == null || mMediaBrowserServiceCompat == null) {
            return;
        }
        int button = R.drawable.notification_ic_play_arrow_24px;
        if (PlayerManger.getInstance().sIsPlaying) {
            button = R.drawable.notification_ic_pause_24px;
        }
        mNotificationBuilder.mActions.get(1)
                .getIconCompat().mInt1 = button;
        NotificationManagerCompat.from(mMediaBrowserServiceCompat)
                .notify(Constant.NOTIFICATION_ID, mNotificationBuilder.build());
    }

    //当前歌曲变化时更新元数据
    public void updateMetaData(long duration) {
        SongData curSong = PlayerFunction.getInstance().getCurSong();
        if (curSong == null) {
            return;
        }
        String mediaId = curSong.getMediaId();

        // Objects.equals also handles a null id; because the last id starts as an empty string,
        // the first song with a non-empty media id always passes.
        if (Objects.equals(mediaId, mCurMetaId)) {
            return;
        }

        // The id is recorded before updateNotification runs, so a second call for the same song
        // returns early even when the first update did nothing because no notification had been
        // built.
        mCurMetaId = mediaId;
        LogUtils.d(TAG, "updateMetaData------name:" + curSong.getName() + ",duration:" + duration);

          //更新前台服务
        updateNotification(
                curSong,duration);

    }

    /**
     * 更新元数据信息
     */
    private void setMediaMeta(Bitmap coverBit,
                              String mediaId,
                              String title,
                              String artist,
                              String album,
                              long duration) {
        LogUtils.d(TAG, "setMediaMeta");

        // A null cover is replaced by decoding the placeholder resource holder_img.
        if (coverBit == null) {
            try (InputStream inputStream = mMediaBrowserServiceCompat.getResources().openRawResource(R.drawable.holder_img)) {
                coverBit = new BitmapDrawable(inputStream).getBitmap();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Negative durations are clamped so the metadata never carries one, e.g. -1 becomes 0.
        if(duration < 0){
            duration = 0;
        }
        // The artist also fills the album-artist key, and the cover is added only when a bitmap
        // exists.
        MediaMetadataCompat.Builder metaData = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, artist)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
        if (coverBit != null) {
            metaData.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, coverBit);
        }
        try {
            mediaSession.setMetadata(metaData.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
