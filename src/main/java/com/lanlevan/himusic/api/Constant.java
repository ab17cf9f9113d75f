/*
 * Gathers app-wide settings: service keys and base addresses, notification channel data, animation
 * timing, transition-name prefixes and backend config keys. Nested holder classes group int or
 * string codes by category, and each pairs an empty annotation named Type or Lang with the codes
 * of one category. Callers compare stored or received values against these codes. The adapter base
 * class combines the shared-element names with per-item suffixes to build transition names.
 */
package com.lanlevan.himusic.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constant {

    public static final String APP_CENTER_KEY = "YOUR_APP_CENTER_KEY";

    public static final String Base_URL_Domain_Mini = "https://api.musicapp.example/boxr-global/";

    public static final String BASE_YTM_URL = "https://music.youtube.com";

    public static final String GOOGLE_SERVER_CLIENT_ID = "YOUR_GOOGLE_SERVER_CLIENT_ID";

    /**
     * This is not final, so any code can change the drag rate for the whole process, and readers
     * see the latest value.
     */
    public static float REFRESH_DRAG_RATE = 0.5f;

    //  通知ID
    public static final int NOTIFICATION_ID = 2020;
    //  通知渠道ID
    public static final String NOTIFICATION_CHANNEL_ID = "player_notification";
    //  通知渠道名称
    public static final String NOTIFICATION_CHANNEL_NAME = "Player notification";


    //  动画持续时间
    public static long ANIMATION_DURATION_TIME = 350L;

    //  共享组件名称
    public static final String SHARE_ELEMENT_HERO_COVER = "hero_cover";
    /**
     * The hero names stay fixed, while the item names get a type and position suffix in
     * BaseAdapter.setShareElement, such as item_title_song_0. Each list row therefore has a
     * distinct transition name that maps to one fixed hero name.
     */
    public static final String SHARE_ELEMENT_COVER = "item_cover";
    public static final String SHARE_ELEMENT_HERO_TITLE = "hero_title";
    public static final String SHARE_ELEMENT_TITLE = "item_title";
    public static final String SHARE_ELEMENT_HERO_SUBTITLE = "hero_subTitle";
    public static final String SHARE_ELEMENT_SUBTITLE = "item_subTitle";

    //  搜索key
    public static final String SEARCH_KEY_CONFIG = "searchConfig";
    //  广告配置key
    public static final String BACKEND_KEY_AD_CONFIG = "appConfig";
    //  更新配置key
    public static final String BACKEND_KEY_UPDATE_CONFIG = "updateConfig";

    //  播放类型:1版面播放，2底部播放，3弹窗播放,4全屏播放
    public static final class PlayModel {
        /**
         * It has no members and no retention policy, so the default class retention applies.
         */
        public @interface Type {
        }

        public final static int PLAY_MODEL_PAGE = 1;
        public final static int PLAY_MODEL_BOTTOM = 2;
        public final static int PLAY_MODEL_WINDOWS = 3;
        public final static int PLAY_MODEL_FULL = 4;
    }

    //  搜索类型:1视频,2歌单,3单曲,4歌手,5歌曲,6专辑
    public static final class SearchType {
        public @interface Type {
        }

        public final static int VIDEO = 1;
        public final static int PLAYLIST = 2;
        public final static int MP3 = 3;
        public final static int SINGER = 4;
        public final static int SONG = 5;
        public final static int ALBUM = 6;
    }

    //  本地音乐类型:1歌曲,2歌手,3专辑,4文件夹
    public static final class LocalMusicType {
        public @interface Type {
        }

        public final static int TYPE_MUSIC = 1;
        public final static int TYPE_SINGER = 2;
        public final static int TYPE_ALBUM = 3;
        public final static int TYPE_FOLDER = 4;
    }

    //  播放队列模式:1顺序播放,2随机播放,3单曲循环
    public static final class PlayQueueModel {
        public @interface Type {
        }

        /**
         * Since 3 equals 1 OR 2, these are plain values, not bit flags.
         */
        public final static int PLAYING_QUEUE_BY_STEP = 1;
        public final static int PLAYING_QUEUE_BY_RANDOM = 2;
        public final static int PLAYING_QUEUE_BY_SINGLE = 3;
    }

    //  歌单类型
    public static final class Playlist {
        /**
         * SOURCE retention drops this annotation at compile time, so it can't be read through
         * reflection at run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }

        /**
         * The hex literals 0x01 to 0x0D are the plain integers 1 to 13, one per playlist kind;
         * USER_CREATED_LOCAL is 10 and EVERY_DAY_SONGS is 13.
         */
        public final static int FAVORITE = 0x01;
        public final static int HISTORY = 0x02;
        public final static int USER_CREATED_ONLINE = 0x03;
        public final static int REMOTE_YOUTUBE = 0x04;
        public final static int REMOTE_BACKEND = 0x05;
        public final static int DOWNLOAD = 0x06;
        public final static int PLAYING = 0x07;
        public final static int ORDER_PLAYING = 0x08;
        public final static int LOCAL_MUSIC = 0x09;
        public final static int USER_CREATED_LOCAL = 0x0A;
        public final static int YTM_ALBUM = 0x0B;
        public final static int YTM_PLAYLIST = 0x0C;
        public final static int EVERY_DAY_SONGS = 0x0D;
    }

    //  主题类型
    public static final class AppThemeType {
        public @interface Type {
        }

        /**
         * Values 1 to 9 are distinct theme codes, one per colour scheme.
         */
        public final static int TYPE_BLACK = 0x01;
        public final static int TYPE_WHITE = 0x02;
        public final static int TYPE_GRAY = 0x03;
        public final static int TYPE_BLUE = 0x04;
        public final static int TYPE_PINK_PURPLE = 0x05;
        public final static int TYPE_BLUISH_VIOLET = 0x06;
        public final static int TYPE_US = 0x07;
        public final static int TYPE_GREEN = 0x08;
        public final static int TYPE_RED = 0x09;
    }

    //  事件类型:play播放,download下载
    public static final class UserEventType {
        public @interface Type {
        }

        /**
         * Unlike the other groups, these codes are strings, so comparisons need equals.
         */
        public final static String PLAY = "play";
        public final static String DOWNLOAD = "download";
    }

    //  App权限  2通知权限，3悬浮窗，4服务保护，5悬浮窗歌词
    public static final class AppPermissionType {
        public @interface Type {
        }

        /**
         * Numbering starts at 2; this group declares no code 1.
         */
        public final static int TYPE_PERMISSION_NOTIFICATION = 0x02;
        public final static int TYPE_PERMISSION_OVERLAY = 0x03;
        public final static int TYPE_PERMISSION_SERVICE_PROTECT = 0x04;
        public final static int TYPE_PERMISSION_OVERLAY_LYRIC = 0x05;
    }


    //  语言代码
    public static final class Language {
        @Retention(RetentionPolicy.SOURCE)
        public @interface Lang {
        }

        /**
         * The codes mix bare language tags such as ja with language_region forms that use an
         * underscore, such as zh_CN and pt_br.
         */
        public final static String SIMPLIFIED_CHINESE = "zh_CN";
        public final static String TRADITIONAL_CHINESE = "zh_TW";
        public final static String JAPANESE = "ja";

        public final static String ENGLISH = "en";
        public final static String THAILAND = "th";
        public final static String FRENCH = "fr";
        public final static String GERMAN = "de";
        public final static String INDONESIAN = "id";
        public final static String CHINESE = "zh";
        public final static String PORTUGUESE = "pt_br";
    }

    /**
     * 统计播放的歌曲类型
     * 1歌曲，2艺人，3专辑，4歌单，5心情
     */
    public static final class StatisticsMusicType {
        public @interface Type {
        }

        public final static int TYPE_MUSIC = 0x01;
        public final static int TYPE_ARTIST = 0x02;
        public final static int TYPE_ALBUM = 0x03;
        public final static int TYPE_PLAYLIST = 0x04;
        public final static int TYPE_MOOD = 0x05;
    }

}
