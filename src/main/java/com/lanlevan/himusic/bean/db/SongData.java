package com.lanlevan.himusic.bean.db;

import com.lanlevan.himusic.utils.TimeUtilsKt;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.io.Serializable;

@Entity
public class SongData implements Comparable<SongData>, Serializable {

  @Id(autoincrement = true)
  private Long id;
  private String name;
  private String artist;
  private String cover;
  private String url;
  private String downloadUrl;
  private String lyric;
  private long duration;
  private long playedCount;
  private String playlistId;
  public long size;
  private String album;
  public long albumId;
  private String lengthText;
  public boolean isVideo = false;
  private long updateTime = System.currentTimeMillis();
  private boolean isLocal = false;
  private String mediaId = "";

  private int type = 1; // 1 是yt,2是mp3

  private String bigCoverUrl = "";

  private String albumBrowseId = "";
  private String playlistBrowseId = "";
  private String artistBrowseId = "";


  @Transient
  private boolean isDownload = false;
  @Transient
  private boolean isCollect = false;
  private static final long serialVersionUID = -2328427789298294034l;

  @Generated(hash = 957508117)
  public SongData(Long id, String name, String artist, String cover, String url,
      String downloadUrl, String lyric, long duration, long playedCount,
      String playlistId, long size, String album, long albumId, boolean isVideo,
      long updateTime, String lengthText, boolean isLocal, String mediaId,
      int type, String bigCoverUrl, String artistBrowseId,
      String albumBrowseId, String playlistBrowseId) {
    this.id = id;
    this.name = name;
    this.artist = artist;
    this.cover = cover;
    this.url = url;
    this.downloadUrl = downloadUrl;
    this.lyric = lyric;
    this.duration = duration;
    this.playedCount = playedCount;
    this.playlistId = playlistId;
    this.size = size;
    this.album = album;
    this.albumId = albumId;
    this.isVideo = isVideo;
    this.updateTime = updateTime;
    this.lengthText = lengthText;
    this.isLocal = isLocal;
    this.mediaId = mediaId;
    this.type = type;
    this.bigCoverUrl = bigCoverUrl;
    this.artistBrowseId = artistBrowseId;
    this.albumBrowseId = albumBrowseId;
    this.playlistBrowseId = playlistBrowseId;
  }

  @Generated(hash = 922822161)
  public SongData() {
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getName() {
    return this.name == null ? "" : name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getArtist() {
    return this.artist == null ? "" : artist;
  }

  public void setArtist(String artist) {
    this.artist = artist;
  }

  public String getCover() {
    return this.cover == null ? "" : cover;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public String getDownloadUrl() {
    return this.downloadUrl == null ? "" : downloadUrl;
  }

  public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

  public String getLyric() {
    return this.lyric == null ? "" : lyric;
  }

  public void setLyric(String lyric) {
    this.lyric = lyric;
  }

  public long getDuration() {
    if (duration <= 0) {
      if (lengthText != null && !lengthText.equals("")) {
        duration = TimeUtilsKt.convertDurationToTimestamp(lengthText);
      }
    }
    return duration;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public long getPlayedCount() {
    return playedCount;
  }

  public void setPlayedCount(long playedCount) {
    this.playedCount = playedCount;
  }

  public long getSize() {
    return size;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public String getAlbum() {
    return this.album == null ? "" : album;
  }

  public void setAlbum(String album) {
    this.album = album;
  }

  public long getAlbumId() {
    return albumId;
  }

  public void setAlbumId(long albumId) {
    this.albumId = albumId;
  }

  public boolean isVideo() {
    return isVideo;
  }

  public void setVideo(boolean video) {
    isVideo = video;
  }

  public String getPlaylistId() {
    return this.playlistId == null ? "" : playlistId;
  }

  public void setPlaylistId(String playlistId) {
    this.playlistId = playlistId;
  }

  public String getUrl() {
    return this.url == null ? "" : url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public long getUpdateTime() {
    return updateTime;
  }

  public void setUpdateTime(long updateTime) {
    this.updateTime = updateTime;
  }

  public boolean getIsVideo() {
    return isVideo;
  }

  public void setIsVideo(boolean isVideo) {
    this.isVideo = isVideo;
  }

  public String getLengthText() {
    return this.lengthText == null ? "" : lengthText;
  }

  public void setLengthText(String lengthText) {
    this.lengthText = lengthText;
  }

  public boolean isDownload() {
    return isDownload;
  }

  public void setDownload(boolean download) {
    isDownload = download;
  }

  public boolean isCollect() {
    return isCollect;
  }

  public void setCollect(boolean collect) {
    isCollect = collect;
  }

  public boolean isLocal() {
    return isLocal;
  }

  public void setLocal(boolean local) {
    isLocal = local;
  }

  @Override
  public int compareTo(SongData o) {
    return Long.compare(o.updateTime, this.updateTime);
  }

  public boolean getIsLocal() {
    return this.isLocal;
  }

  public void setIsLocal(boolean isLocal) {
    this.isLocal = isLocal;
  }

  public String getMediaId() {
    return this.mediaId == null ? "" : mediaId;
  }

  public void setMediaId(String mediaId) {
    this.mediaId = mediaId;
  }

  public int getType() {
    return this.type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setIsYt() {
    type = 1;
  }

  public void setIsMp3() {
    type = 2;
  }

  public boolean isYt() {
    return type == 1;
  }

  public boolean isMp3() {
    return type == 2;
  }

  public String getBigCoverUrl() {
    if (bigCoverUrl == null || bigCoverUrl.isEmpty()) {
      return this.cover;
    }
    return bigCoverUrl;
  }

  public void setBigCoverUrl(String bigCoverUrl) {
    this.bigCoverUrl = bigCoverUrl;
  }

  public String getArtistBrowseId() {
    if (artistBrowseId == null || artistBrowseId.equals("null")) {
      return "";
    }
    return artistBrowseId;
  }

  public void setArtistBrowseId(String artistBrowseId) {
    this.artistBrowseId = artistBrowseId;
  }

  public String getAlbumBrowseId() {
    if (albumBrowseId == null || albumBrowseId.equals("null")) {
      return "";
    }
    return albumBrowseId;
  }

  public void setAlbumBrowseId(String albumBrowseId) {
    this.albumBrowseId = albumBrowseId;
  }

  public String getPlaylistBrowseId() {
    if (playlistBrowseId == null || playlistBrowseId.equals("null")) {
      return "";
    }
    return playlistBrowseId;
  }

  public void setPlaylistBrowseId(String playlistBrowseId) {
    this.playlistBrowseId = playlistBrowseId;
  }

  public SongData newSongData() {
    SongData song = new SongData();
    song.setId(null);
    song.setName(getName() == null ? "" : getName());
    song.setArtist(getArtist() == null ? "" : getArtist());
    song.setCover(getCover() == null ? "" : getCover());
    song.setBigCoverUrl(getBigCoverUrl() == null ? "" : getBigCoverUrl());
    song.setUrl(getUrl() == null ? "" : getUrl());
    song.setDownloadUrl(getDownloadUrl() == null ? "" : getDownloadUrl());
    song.setLyric(getLyric() == null ? "" : getLyric());
    song.setDuration(getDuration());
    song.setPlayedCount(getPlayedCount());
    song.setPlaylistId(getPlaylistId() == null ? "" : getPlaylistId());
    song.setSize(getSize());
    song.setAlbum(getAlbum() == null ? "" : getAlbum());
    song.setAlbumId(getAlbumId());
    song.setIsVideo(getIsVideo());
    song.setUpdateTime(getUpdateTime());
    song.setLengthText(getLengthText() == null ? "" : getLengthText());
    song.setIsLocal(getIsLocal());
    song.setMediaId(getMediaId() == null ? "" : getMediaId());
    song.setType(getType());
    song.setArtistBrowseId(getArtistBrowseId());
    song.setAlbumBrowseId(getAlbumBrowseId());
    song.setPlaylistBrowseId(getPlaylistBrowseId());
    return song;
  }
}
