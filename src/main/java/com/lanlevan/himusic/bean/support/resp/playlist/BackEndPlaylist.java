/*
 * Maps the user's local playlists onto the backend's JSON shape and reads that shape back. Each
 * parse helper copies one SongPlayListData or SongData row into an Infos, a Collection or a Song.
 * Favorite and Songlist each pair an Infos with its list of Song, and Data bundles them with the
 * collections, the uid and playlistVer. Replies are read through the getters. Some parts, such as
 * Data.uid and Favorite.infos, have only setters.
 */
package com.lanlevan.himusic.bean.support.resp.playlist;

import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.SongPlayListData;

import java.util.List;

/**
 * The user's playlists as kept by the backend (v2/my_playlists): read back on a new device, and
 * sent whole, with playlistVer raised, after each local change.
 */
public class BackEndPlaylist {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String uid;
        /**
         * This is a plain int with no bound kept here, so raising it before a send is up to the
         * caller.
         */
        private int playlistVer;
        private Favorite favorite;
        private List<Songlist> songlists;
        private List<Collection> collections;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getPlaylistVer() {
            return playlistVer;
        }

        public void setPlaylistVer(int playlistVer) {
            this.playlistVer = playlistVer;
        }

        public Favorite getFavorite() {
            return favorite;
        }

        public void setFavorite(Favorite favorite) {
            this.favorite = favorite;
        }

        /**
         * The list may be null when a reply has no songlists key, so callers reading it must check
         * before looping.
         */
        public List<Songlist> getSonglists() {
            return songlists;
        }

        public void setSonglists(List<Songlist> songlists) {
            this.songlists = songlists;
        }

        public List<Collection> getCollections() {
            return collections;
        }

        public void setCollections(List<Collection> collections) {
            this.collections = collections;
        }
    }

    /**
     * The favourites: its infos and songs, like a created playlist.
     */
    public static class Favorite {
        private Infos infos;
        private List<Song> songs;

        public void setInfos(Infos infos) {
            this.infos = infos;
        }

        public List<Song> getSongs() {
            return songs;
        }

        public void setSongs(List<Song> songs) {
            this.songs = songs;
        }
    }

    /**
     * A playlist the user created, with its songs.
     */
    public static class Songlist {
        private Infos infos;
        private List<Song> songs;

        public Infos getInfos() {
            return infos;
        }

        public void setInfos(Infos infos) {
            this.infos = infos;
        }

        public List<Song> getSongs() {
            return songs;
        }

        public void setSongs(List<Song> songs) {
            this.songs = songs;
        }
    }

    public static class Infos {
        private String id;
        private String name;
        private String coverUrl;
        private int songNum;

        /**
         * id is given apart: the favourites carry the backend's own id, a created playlist its
         * playlistId.
         */
        public static Infos parseInfos(SongPlayListData data, String id) {
            // songNum is the row's stored count. Nothing here counts songs, so it matches a
            // Songlist's songs only if the row was kept in step with them.
            Infos infos = new Infos();
            infos.id = id;
            infos.name = data.getName();
            infos.coverUrl = data.getCover();
            infos.songNum = data.getSongNum();
            return infos;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getSongNum() {
            return songNum;
        }
    }

    /**
     * A collected online playlist, without songs. source 1 is a YouTube playlist (local type 4),
     * any other source an album (local type 5).
     */
    public static class Collection {
        private String id;
        private String name;
        private String coverUrl;
        private int songNum;
        private int source;

        public static Collection parseCollection(SongPlayListData data) {
            Collection collection = new Collection();
            // Unlike Infos, a Collection always takes its id from the row's playlistId and has no
            // way to be given another.
            collection.id = data.getPlaylistId();
            collection.name = data.getName();
            collection.coverUrl = data.getCover();
            collection.songNum = data.getSongNum();
            // Only type 4 gives source 1. A row of type 5, or of any other type, gives source 2.
            collection.source = data.getType() == 4 ? 1 : 2;
            return collection;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getSongNum() {
            return songNum;
        }

        public int getSource() {
            return source;
        }
    }

    /**
     * A song by its YouTube video id (sid).
     */
    public static class Song {
        private String sid;
        private String title;
        private String channelTitle;
        private String coverUrl;

        public static Song parseSong(SongData data) {
            Song song = new Song();
            // sid comes from the row's mediaId, and the title and channel come from its name and
            // artist. Nothing is checked or trimmed on the way.
            song.sid = data.getMediaId();
            song.title = data.getName();
            song.channelTitle = data.getArtist();
            song.coverUrl = data.getCover();
            return song;
        }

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
    }
}
