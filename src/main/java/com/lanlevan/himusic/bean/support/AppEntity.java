/*
 * Wraps any value with an int view-type code so lists of mixed rows can be built from one element
 * type. Through MultiItemEntity, the adapter library's multi-type adapters call getItemType on
 * each element to choose the layout for that row, and getData hands back the wrapped value when
 * binding. The constants are those view-type codes, grouped by hundreds for each screen or
 * feature, plus the 999x codes for filler rows.
 */
package com.lanlevan.himusic.bean.support;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AppEntity<T> implements MultiItemEntity {

    /**
     * Never set to anything but what a constructor or setItemType passes in; there is no check
     * that the value is one of the constants below.
     */
    private int mItemType;
    private T mData;

    /**
     * All codes in this class are distinct, ranging from 101 to 712 and from 9996 to 9999, so an
     * adapter can map each code to exactly one layout. A new code must not reuse a value.
     */
    public static final int EMPTY_ITEM=9998;
    public static final int END_ITEM=9999;
    public static final int FINAL_GAP_ITEM=9997;
    public static final int MENU_ITEM=9996;


    public static final int YT_VIDEO_ITEM =201;
    public static final int YT_POWER_BY_TIPS_ITEM =202;
    public static final int YT_PLAYLIST_ITEM =203;
    public static final int PLAYING_QUEUE_ITEM =204;

    public static final int SEARCH_SUGGESTION_ITEM =101;
    public static final int DOWNLOAD_SELECT_ITEM =102;
    public static final int YT_IMPORT_PLAYLIST_ITEM =103;
    public static final int MUSIC_RECOGNITION_ITEM =104;

    public static final int SONG_SORT_ITEM =401;
    public static final int SONG_ITEM =402;
    public static final int PLAYLIST_SONG_ITEM =403;
    public static final int PLAYLIST_SONG_SORT_ITEM =404;


    public static final int PLAYLIST_LAYOUT_ITEM =601;
    public static final int PLAYLIST_ITEM =602;
    public static final int PLAYLIST_NOT_ITEM =603;
    public static final int PLAYLIST_ITEM_SORT =604;
    public static final int PLAYLIST_ITEM_SELECT =605;

    public static final int LOCAL_MUSIC_SONG_ITEM =501;
    public static final int LOCAL_MUSIC_SINGER_ITEM =502;
    public static final int LOCAL_MUSIC_ALBUM_ITEM =503;
    public static final int LOCAL_MUSIC_FOLDER_ITEM =504;


    public static final int DOWNLOAD_MUSIC_ITEM =301;
    public static final int DOWNLOADING_ITEM =302;


    public static final int HOME_BANNER_ITEM =701;
    public static final int HOME_LAYOUT_ITEM1 =702;
    public static final int HOME_HOT_RANK_ITEM =703;
    public static final int HOME_SINGER_ITEM =704;
    public static final int HOME_TOPIC_MUSIC_ITEM =705;
    public static final int HOME_MP3_ITEM =706;
    public static final int HOME_HOT_PLAYLIST_ITEM =707;
    public static final int HOME_RANKING_PLAYLIST_ITEM =708;
    public static final int HOME_TOPIC_MUSIC_ITEM_ONE =709;
    public static final int HOME_MP3_ITEM_ONE =710;
    public static final int HOME_RANKING_PLAYLIST_ITEM_ONE =711;
    public static final int MINE_LANGUAGE_ITEM =712;




    public AppEntity( int itemType,T data) {
        mItemType = itemType;
        mData=data;
    }

    /**
     * Leaves mData null, which suits rows such as EMPTY_ITEM or END_ITEM that show no data;
     * callers of getData must expect null here.
     */
    public AppEntity(int itemType) {
        mItemType = itemType;
    }

    /**
     * With no arguments the entity becomes an END_ITEM row with null data.
     */
    public AppEntity() {
        this.mItemType=END_ITEM;
    }

    public void setItemType(int itemType) {
        this.mItemType = itemType;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        this.mData = data;
    }

    /**
     * Returns the code set at construction or by setItemType; changing it after the adapter has
     * laid out the row only takes effect when that row is bound again.
     */
    @Override
    public int getItemType() {
        return mItemType;
    }
}
