/*
 * Holds the string keys for one shared-preferences file and a few backend config field names, plus
 * nested groups of language codes and int or string enumerations. The @StringDef and @IntDef
 * annotation types let lint check that callers pass only the listed values.
 * DownloadPermissionUtils reads and writes the registration and cached-config keys, and
 * DownloadUtils compares the player type codes.
 */
package com.prinodor.lanlevan.mp3downloader.utils;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constants.
 */
public final class Constants {
    /**
     * The name of the shared preferences xml file.
     */
    public static final String SP_CONFIG = "sp_config";

    /**
     * The key for storing whether App is run for the first time.
     */
    public static final String KEY_FIRST_USE = "key_first_use";

    /**
     * The key for storing whether app should use Dark Theme.
     */
    public static final String KEY_DARK_THEME = "key_dark_theme";

    /**
     * The key for storing current language.
     */
    public static final String KEY_LANGUAGE = "key_language";

    /**
     * The key for storing whether should show Audio only options.
     */
    public static final String KEY_AUDIO_ONLY = "key_audio_only";

    /**
     * Value is used as given and is never parsed or checked in the code shown.
     */
    public static final String APP_CENTER_KEY = "APP_CENTER_KEY_PLACEHOLDER";

    /**
     * The key for storing last update time of ad setting
     */
    public static final String KEY_AD_UPDATE_TIME = "key_ad_update_time";

    public static final String KEY_AD_BANNER = "key_ad_banner";

    public static final String KEY_AD_INTERSTITIAL = "key_ad_interstitial";

    public static final String KEY_AD_NATIVE_ADVANCED = "key_ad_native_advanced";

    public static final String KEY_FLOATING_WINDOW = "key_floating_window";

    public static final String KEY_LAUNCH_COUNT = "key_launch_count";

    public static final String KEY_CONTINUE_LAUNCH_DAY_COUNT = "key_continue_launch_day_count";

    public static final String KEY_LAST_LAUNCH_TIME = "key_last_launch_time";

    public static final String KEY_SHOW_NEW_VERSION_DIALOG_DATE = "key_show_new_version_dialog_date";

    /**
     * 当前播放的进度，用于恢复播放
     */
    public static final String KEY_LAST_PLAYBACK_PROGRESS = "key_last_playback_progress";

    public static final String KEY_PLAYER_IS_SHUFFLE = "key_player_is_shuffle";

    /**
     * 只对视频有效
     */
    public static final String KEY_PLAYER_IS_REPEAT_ONE = "key_player_is_repeat_one";

    public static final String KEY_PLAYER_IS_YOUTUBE_MUSIC = "key_player_is_youtube_music";

    /**
     * Read by DownloadPermissionUtils.hasDownloadPermission as a fallback whenever the in-memory
     * config is missing or says false; it defaults to false when absent.
     */
    public static final String KEY_LAST_CONFIG_DOWNLOADABLE = "key_last_config_downloadable";

    /**
     * Same fallback role as KEY_LAST_CONFIG_DOWNLOADABLE, read by hasBbPermission.
     */
    public static final String KEY_LAST_CONFIG_BB_ENABLE = "key_last_config_bb_enable";

    public static final String KEY_MINI_PLAYER_LAST_COORDINATE = "key_mini_player_last_coordinate";

    public static final String KEY_DOWNLOAD_COUNT = "key_download_count";

    /**
     * Holds the version code saved after a successful guest registration; shouldRegister compares
     * it with the running version and treats the default -1 as never registered.
     */
    public static final String KEY_LATEST_REGISTER_VERSION_CODE = "key_latest_register_version_code";

    /**
     * The guest id is stored as a string, and shouldRegister reads the default "-1" as not
     * registered.
     */
    public static final String KEY_GUEST_USER_ID = "key_guest_user_id";

    public static final String KEY_DEVICE_ID = "key_device_id";

    public static final String KEY_LOGIN_USER_ID = "key_login_user_id";

    public static final String KEY_LOGIN_USER_DISPLAY_NAME = "key_login_user_display_name";

    public static final String KEY_LOGIN_USER_PHOTO_URL = "key_login_user_photo_url";

    /**
     * The stored key string is "key_playlist_version", not a guest-prefixed one; changing it would
     * lose values already saved under the old string.
     */
    public static final String KEY_GUEST_PLAYLIST_VERSION = "key_playlist_version";

    /**
     * Written from the registration response; a missing value (default "-1") makes shouldRegister
     * return true.
     */
    public static final String KEY_FAVORITE_PLAYLIST_ID = "key_favorite_playlist_id";

    public static final String KEY_LOGIN_FAVORITE_PLAYLIST_ID = "key_login_favorite_playlist_id";

    public static final String KEY_LOGIN_USER_PLAYLIST_VERSION = "key_login_user_playlist_version";

    public static final String KEY_DOWNLOAD_GUIDE = "key_download_guide";

    public static final String KEY_LOGIN_USER_HAS_RECOVERED_PLAYLIST = "key_login_user_has_recovered_playlist";

    public static final String KEY_GUEST_HAS_RECOVERED_PLAYLIST = "key_guest_has_recovered_playlist";

    public static final String KEY_LOCK_PLAYER_ORIENTATION = "key_lock_player_orientation";

    public static final String KEY_LAST_RATE_TIME = "key_last_rate_time";

    public static final String KEY_HOT_SEARCH_KEYWORD = "key_hot_search_keyword";

    public static final String KEY_LATEST_UPLOAD_PLAYLIST_TIME = "key_latest_upload_playlist_time";

    public static final String KEY_ONLINE_PLAYLIST_HIDE = "key_online_playlist_hide";

    public static final String KEY_COLLECTION_PLAYLIST_HIDE = "key_collection_playlist_hide";

    public static final String KEY_LOCAL_PLAYLIST_HIDE = "key_local_playlist_hide";

    /**
     * Unlike the key_ strings above, these values are camelCase names and are not used with the
     * preferences file in the code shown.
     */
    public static final String BACKEND_KEY_UPDATE_CONFIG = "updateConfig";

    public static final String BACKEND_KEY_AD_CONFIG = "adConfig";

    public static final String GOOGLE_SERVER_CLIENT_ID = "GOOGLE_SERVER_CLIENT_ID_PLACEHOLDER";

    public static final int CORNER_RADIUS = 25;

    /**
     * Language codes, where TRADITIONAL_CHINESE and SIMPLIFIED_CHINESE add a region after an
     * underscore, such as "zh_TW", while CHINESE is the bare "zh".
     */
    public static final class Language {
        public static final String ENGLISH = "en";
        public static final String CHINESE = "zh";
        /**
         * 繁体字
         */
        public static final String TRADITIONAL_CHINESE = "zh_TW";
        /**
         * 简体字
         */
        public static final String SIMPLIFIED_CHINESE = "zh_CN";
        public static final String JAPANESE = "ja";

        public static final String THAILAND = "th";

        /**
         * With SOURCE retention, the annotation exists only for lint and the compiler and is gone
         * at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        @StringDef({ENGLISH, CHINESE, TRADITIONAL_CHINESE, SIMPLIFIED_CHINESE, JAPANESE, THAILAND})
        public @interface Lang {
        }
    }

    /**
     * Playlist kinds numbered 1 to 5, with no 0 value, so a default int field holds none of them.
     */
    public static final class Playlist {
        public static final int FAVORITE = 1;
        public static final int HISTORY = 2;
        public static final int USER_CREATED = 3;
        public static final int REMOTE_YOUTUBE = 4;
        public static final int REMOTE_BACKEND = 5;

        @IntDef({FAVORITE, HISTORY, USER_CREATED, REMOTE_YOUTUBE, REMOTE_BACKEND})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }
    }

    /**
     * String event kinds, "play" and "download".
     */
    public static final class UserEventType {
        public static final String PLAY = "play";
        public static final String DOWNLOAD = "download";

        @StringDef({PLAY, DOWNLOAD})
        public @interface Type {
        }
    }

    /**
     * Player modes numbered 0 to 4. DownloadUtils.downloadMP3 treats FULL (2) and FULL_FLOATING
     * (4) as the modes that get a broadcast instead of a toast.
     */
    public static final class PlayerType {
        public static final int PLAYER_TYPE_MINI = 0;
        public static final int PLAYER_TYPE_BOTTOM_BAR = 1;
        public static final int PLAYER_TYPE_FULL = 2;
        public static final int PLAYER_TYPE_VIDEO_FULL = 3;
        public static final int PLAYER_TYPE_FULL_FLOATING = 4;

        /**
         * Lists the same five values as the constants above, in a different order, which has no
         * effect on the check.
         */
        @IntDef({PLAYER_TYPE_BOTTOM_BAR, PLAYER_TYPE_FULL, PLAYER_TYPE_VIDEO_FULL, PLAYER_TYPE_MINI, PLAYER_TYPE_FULL_FLOATING})
        public @interface Type {
        }
    }

    /**
     * Search kinds numbered 1 to 3.
     */
    public static final class SearchType {
        public static final int VIDEO = 1;
        public static final int PLAYLIST = 2;
        public static final int MP3 = 3;

        @IntDef({VIDEO, PLAYLIST, MP3})
        public @interface Type {

        }
    }
}
