/*
 * Message object posted on the EventBus: a required message string, set once by the constructor,
 * and optional extras that senders fill through setters before posting. The public constants are
 * the message values; MergeData, for example, posts MSG_SHOW_LOADING_DIALOG before an import and
 * MSG_HIDE_LOADING_DIALOG once it finishes. Extras that are never set keep their defaults, 0 for
 * the int and null for the others, so a receiver cannot tell an unset int from a real 0.
 */
package com.prinodor.lanlevan.mp3downloader.utils;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.prinodor.lanlevan.mp3downloader.models.LocalMusicVO;

import java.util.List;

/**
 * EventBus message
 */
public class MessageEvent {

    /**
     * Messages are told apart only by these string values, so each constant needs a value of its
     * own.
     */
    public static final String MSG_PLAYER_BACK = "msg_player_back";                         // 关闭全屏 或 关闭播放器
    public static final String MSG_PLAYER_CLOSE = "msg_player_close";                       // 关闭播放器
    public static final String MSG_PLAYER_YOUTUBE = "msg_player_youtube";                   // 跳转到原站
    public static final String MSG_PLAYER_SHARE = "msg_player_share";                       // 分享
    public static final String MSG_PLAYER_PLAY_PAUSE = "msg_player_play_pause";             // 播放/暂停
    public static final String MSG_PLAYER_NEXT = "msg_player_next";                         // 下一首
    public static final String MSG_PLAYER_PRE = "msg_player_pre";                           // 上一首
    public static final String MSG_PLAYER_FULLSCREEN = "msg_player_fullscreen";             // 切换全屏
    public static final String MSG_PLAYER_STATE_CHANGED = "msg_player_state_changed";       // 播放状态改变
    public static final String MSG_PLAYER_CURRENT_TIME = "msg_player_current_time";         // 播放进度改变
    public static final String MSG_PLAYER_CUE_FM = "msg_player_cue_fm";                     // 播放cue mp3
    public static final String MSG_HIGHLIGHT_PLAYING = "msg_highlight_playing";             // 高亮当前播放歌曲
    public static final String MSG_USER_TRACKING_SEEK_BAR = "msg_user_tracking_seek_bar";   // Seeking，用户拖动seekBar

    /**
     * The show and hide pair brackets a long task, so the loading dialog stays up only while that
     * task runs.
     */
    public static final String MSG_IMPORT_OLD_DATA = "msg_import_old_data";                 // 恢复数据
    public static final String MSG_SHOW_LOADING_DIALOG = "msg_show_loading_dialog";         // 显示Loading
    public static final String MSG_HIDE_LOADING_DIALOG = "msg_hide_loading_dialog";         // 隐藏Loading

    // 编辑列表后刷新本地列表
    public static final String EDIT_PLAYLIST_DELETE_COMPLETE = "edit_playlist_delete_complete";

    // 删除/编辑音乐页面完成，更新列表和个数
    public static final String EDIT_MUSIC_DELETE_COMPLETE = "edit_music_delete_complete";

    // 更新Fragment中本地列表总数目
    public static final String UPDATE_LOCAL_MUSIC = "update_local_music";
    // 删除Fragment中本地列表总数目
    public static final String DELETE_LOCAL_MUSIC = "delete_local_music";


    // 喜欢的歌单
    // 将在线歌单加入收藏
    public static final String PLAYLIST_FAVORITE_TRUE = "playlist_favorite_true";
    // 在线歌单取消收藏
    public static final String PLAYLIST_FAVORITE_FALSE = "playlist_favorite_false";

    // 通知播放器旋转屏幕方向
    public static final String LOCK_PLAYER_ORIENTATION = "lock_player_orientation";
    public static final String UN_LOCK_PLAYER_ORIENTATION = "un_lock_player_orientation";

    /**
     * These three messages are paired with the lock and unlock orientation messages above.
     */
    public static final String FULL_SCREEN_ACTIVITY_LANDSCAPE = "full_screen_activity_landscape";       // 活动中可以横着放
    public static final String FULL_SCREEN_ACTIVITY_PORTRAIT = "full_screen_activity_portrait";         // 活动中必须竖着放
    public static final String FULL_SCREEN_ACTIVITY_FINISH = "full_screen_activity_finish";             // 关闭全屏活动

    // 滚动到顶部
    public static final String HOMEPAGE_SCROLL_TOP = "homepage_scroll_top";
    public static final String PLAYLIST_SCROLL_TOP = "playlist_scroll_top";
    public static final String MP3_PAGE_SCROLL_TOP = "mp3_page_scroll_top";

    public static final String PLAYLIST_FRAGMENT_LOGIN_REFRESH = "playlist_fragment_login_refresh"; // 登录账号后刷新歌单列表数据
    public static final String USER_FRAGMENT_LOGIN_REFRESH = "user_fragment_login_refresh";         // 登录后刷新用户数据
    public static final String LOCAL_PLAYLIST_CREATED = "local_playlist_created";                   // 本地歌单已创建
    public static final String ONLINE_PLAYLIST_CREATED = "online_playlist_created";                 // 在线歌单已创建

    /**
     * A generic change notice that carries no extras of its own.
     */
    public static final String MUSIC_LIST_CHANGED = "music_list_changed";                           // 音乐列表数据改变

    // 首页轮播与Native高级广告相关
    public static final String HOMEPAGE_SLIDESHOW_STOP = "homepage_slideshow_stop";
    public static final String HOMEPAGE_SLIDESHOW_START = "homepage_slideshow_start";
    public static final String NATIVE_ADVANCED_AD = "native_advanced_ad";
    public static final String NATIVE_ADVANCED_AD_CHANGED = "native_advanced_ad_changed";

    /**
     * There is no setter for the message, so an event's message cannot change after construction.
     */
    private String mMsg;
    /**
     * An optional number such as a position or time; it reads 0 until set.
     */
    private int mExtraInt;
    private String mExtraString;
    /**
     * Optional track payload, null unless setLocalMusicVO was called.
     */
    private LocalMusicVO mLocalMusicVO;
    /**
     * The setter stores the list reference it is given, so later changes to that list show through
     * this event.
     */
    private List<UnifiedNativeAdView> mNativeAdViews;

    /**
     * Only the message is required here; extras are attached afterwards with the setters.
     */
    public MessageEvent(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    public int getExtraInt() {
        return mExtraInt;
    }

    public void setExtraInt(int extraInt) {
        this.mExtraInt = extraInt;
    }

    public String getExtraString() {
        return mExtraString;
    }

    public void setExtraString(String extraString) {
        this.mExtraString = extraString;
    }

    public LocalMusicVO getLocalMusicVO() {
        return mLocalMusicVO;
    }

    public void setLocalMusicVO(LocalMusicVO localMusicVO) {
        this.mLocalMusicVO = localMusicVO;
    }

    public List<UnifiedNativeAdView> getNativeAdViews() {
        return mNativeAdViews;
    }

    public void setNativeAdViews(List<UnifiedNativeAdView> nativeAdViews) {
        mNativeAdViews = nativeAdViews;
    }
}
