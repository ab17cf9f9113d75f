/*
 * A read-only view of a playable item: its text fields, path, album, cover, video id and state
 * flags.
 */
package com.lanlevan.himusic.interfaces;

public interface ILocalMusic {
    String getTitle();

    String getAuthor();

    String getFilePath();

    String getAlbumName();

    long getAlbumId();

    String getCoverUrl();

    boolean isVideo();

    boolean isDownload();

    boolean isPlaying();

    String getVideoId();
}
