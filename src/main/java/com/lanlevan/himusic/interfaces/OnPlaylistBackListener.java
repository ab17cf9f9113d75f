/*
 * A single-method callback that delivers one SongPlayListData record as its result.
 */
package com.lanlevan.himusic.interfaces;

import com.lanlevan.himusic.bean.db.SongPlayListData;

public interface OnPlaylistBackListener {
    void OnResult(SongPlayListData playListData);
}
