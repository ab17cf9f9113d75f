package com.lanlevan.himusic.bean.support.resp.home;

import java.util.List;

/**
 * Reply of v2/rank_playlists: one page of ranking playlists, each with its first songs.
 */
public class RankPlaylist {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Album.AlbumData> songListVos;
        private int hasMore;

        public List<Album.AlbumData> getSongListVos() {
            return songListVos;
        }

        public int getHasMore() {
            return hasMore;
        }
    }
}
