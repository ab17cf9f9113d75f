/*
 * A single-method callback that delivers one SongData record as its result.
 */
package com.lanlevan.himusic.interfaces;

import com.lanlevan.himusic.bean.db.SongData;

public interface OnSongBackListener {
    void OnResult(SongData songData);
}
