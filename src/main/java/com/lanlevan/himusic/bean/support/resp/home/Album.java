package com.lanlevan.himusic.bean.support.resp.home;

import com.lanlevan.himusic.bean.db.SongData;

import java.util.List;

/**
 * Reply of the song-list endpoints (v2/playlists, v2/mp3, v2/topic_playlist, v2/mp3/search): the
 * playlist's infos and one page of its songs; hasMore is 1 while another page follows.
 */
public class Album {

    private AlbumData data;

    public AlbumData getData() {
        return data;
    }

    public static class AlbumData {
        private YYPlaylistDetail.InfosBean infos;
        private List<Song> songs;
        private int hasMore;

        public YYPlaylistDetail.InfosBean getInfos() {
            return infos;
        }

        public List<Song> getSongs() {
            return songs;
        }

        public int getHasMore() {
            return hasMore;
        }
    }

    /**
     * One song: a YouTube video addressed by sid, or an mp3 when downloadUrl is set. songData is
     * the converted SongData, cached by the adapters and never sent.
     */
    public static class Song {
        private String sid;
        private String title;
        private String channelTitle;
        private String coverUrl;
        private String description;
        private String downloadUrl;
        private transient SongData songData;

        public String getSid() {
            return sid;
        }

        public String getTitle() {
            return title;
        }

        public String getChannelTitle() {
            return channelTitle;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getDescription() {
            return description;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public SongData getSongData() {
            return songData;
        }

        public void setSongData(SongData songData) {
            this.songData = songData;
        }
    }
}
