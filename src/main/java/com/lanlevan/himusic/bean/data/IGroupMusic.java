/*
 * Shared view of a song group: its cover, title and description, plus the SongData list it holds.
 */
package com.lanlevan.himusic.bean.data;

import com.lanlevan.himusic.bean.db.SongData;

import java.util.ArrayList;

public interface IGroupMusic {
    String getCoverUrl();

    String getTitle();

    String getDesc();

    ArrayList<SongData> getLocalMusics();
}
