/*
 * Holds one artist page as plain mutable state: a description string, separate lists of songs,
 * albums, artists, playlists and videos, and a browse endpoint. Each field is read and written
 * only through its paired getter and setter, with no checks or copying.
 */
package com.lanlevan.himusic.bean.data;

import com.lanlevan.himusic.utils.innertube.models.NavigationEndpoint;

import java.util.List;

public class YtmArtistPage {

    /**
     * Unlike the lists, this starts as an empty string, so getDescribe returns non-null unless a
     * caller sets null.
     */
    private String describe = ""; //说明文案
    /**
     * All five lists start as null rather than empty, so a getter returns null for any section
     * whose setter was never called, and callers must check before iterating.
     */
    private List<YtOnlineMusic> songList = null;
    private List<YtmAlbumData> albumList = null;
    private List<YtmArtistData> singerList = null;
    private List<YtOnlinePlaylist> playlistList = null;
    private List<YtOnlineMusic> videoList = null;

    private NavigationEndpoint.Endpoint.Browse endPoint = null;


    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public List<YtOnlineMusic> getSongList() {
        return songList;
    }

    public void setSongList(List<YtOnlineMusic> songList) {
        this.songList = songList;
    }

    public List<YtmAlbumData> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<YtmAlbumData> albumList) {
        this.albumList = albumList;
    }

    public List<YtmArtistData> getSingerList() {
        return singerList;
    }

    public void setSingerList(List<YtmArtistData> singerList) {
        this.singerList = singerList;
    }

    public List<YtOnlinePlaylist> getPlaylistList() {
        return playlistList;
    }

    public void setPlaylistList(List<YtOnlinePlaylist> playlistList) {
        this.playlistList = playlistList;
    }

    public List<YtOnlineMusic> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<YtOnlineMusic> videoList) {
        this.videoList = videoList;
    }

    public NavigationEndpoint.Endpoint.Browse getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(NavigationEndpoint.Endpoint.Browse endPoint) {
        this.endPoint = endPoint;
    }
}
