package com.lanlevan.himusic.bean.support.resp;

import com.lanlevan.himusic.bean.support.resp.home.Album;

import java.util.List;

/**
 * Reply of v2/audio_playlists/genres: one AlbumData (playlist infos and songs) per genre.
 */
public class MP3Response {

    private List<Album.AlbumData> data;

    public List<Album.AlbumData> getData() {
        return data;
    }
}
