package com.lanlevan.himusic.bean.support.resp.home;

import java.util.List;

/**
 * One page of backend playlists; hasMore is 1 while another page follows.
 */
public class YYHotPlaylists {

    private List<YYPlaylistDetail.InfosBean> song_lists;
    private int hasMore;

    public List<YYPlaylistDetail.InfosBean> getSong_lists() {
        return song_lists;
    }

    public int getHasMore() {
        return hasMore;
    }
}
