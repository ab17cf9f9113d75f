/*
 * Holder for content related to an item: songs, online playlists, albums, artists, a name and a
 * separate daySongs list, with each list null until set.
 */
package com.lanlevan.himusic.bean.data;

import com.lanlevan.himusic.bean.db.SongData;

import java.util.List;

public class RelatedData {
    private List<SongData> songs = null;
    private List<YtOnlinePlaylist> playlists = null;
    private List<YtmAlbumData> albums = null;
    private List<YtmArtistData> artists = null;
    private String name = "";
    private List<SongData> daySongs = null;

    public List<SongData> getSongs() {
        return songs;
    }

    public void setSongs(List<SongData> songs) {
        this.songs = songs;
    }

    public List<YtOnlinePlaylist> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<YtOnlinePlaylist> playlists) {
        this.playlists = playlists;
    }

    public List<YtmAlbumData> getAlbums() {
        return albums;
    }

    public void setAlbums(List<YtmAlbumData> albums) {
        this.albums = albums;
    }

    public List<YtmArtistData> getArtists() {
        return artists;
    }

    public void setArtists(List<YtmArtistData> artists) {
        this.artists = artists;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SongData> getDaySongs() {
        return daySongs;
    }

    public void setDaySongs(List<SongData> songs) {
        this.daySongs = songs;
    }

    public boolean isEmpty() {
        // True when songs, albums, playlists and artists are each null or empty; name and daySongs
        // do not count, so an object holding only daySongs still reports empty.
        return (songs == null || songs.isEmpty())
                && (albums == null || albums.isEmpty())
                && (playlists == null || playlists.isEmpty())
                && (artists == null || artists.isEmpty());
    }
}
