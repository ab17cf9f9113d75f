/*
 * Model of one online video or track as shown in lists, holding ids, display texts, cover URLs,
 * favorite and download flags and rank data. Two factory methods build it from different sources:
 * one from a YouTube search VideoRenderer, reading the first text run or thumbnail of each nested
 * field, the other from a NewPipe extractor StreamInfoItem, cutting the video id out of its URL.
 * The length and big-cover getters normalize missing values so views can bind them directly.
 */
package com.lanlevan.himusic.bean.data;

import com.lanlevan.himusic.bean.support.yt.YtSearchResult;

import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class YtOnlineMusic {

    /**
     * Neither factory sets this flag, so it stays false until setMusic changes it.
     */
    private boolean isMusic = false;
    private String playlistId;
    private String videoId;
    private String title;
    private String author;
    private String coverUrl;
    private String bigCoverUrl;
    private String downloadUrl;
    private String albumName;
    /**
     * Browse ids start as empty strings rather than null, so they can be checked with isEmpty
     * before being set.
     */
    private String artistBrowseId = "";
    private String albumBrowseId = "";
    private String playlistBrowseId = "";
    private boolean isFavorite;
    private boolean isDownload;

    private String publishedTimeText;
    private String lengthText;
    private String viewCountText;
    private String shortViewCountText;

    private String rankNum;
    private String rankDesc;
    /**
     * Rank type and list position default to 0 and are not set by either factory.
     */
    private int    rankType = 0;
    private int position = 0;

    public YtOnlineMusic() {
    }

    /**
     * Fields not passed here keep their defaults, including a null downloadUrl.
     */
    public YtOnlineMusic(String playlistId, String videoId, String title, String author, String coverUrl) {
        this.playlistId = playlistId;
        this.videoId = videoId;
        this.title = title;
        this.author = author;
        this.coverUrl = coverUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublishedTimeText() {
        return publishedTimeText;
    }

    public void setPublishedTimeText(String publishedTimeText) {
        this.publishedTimeText = publishedTimeText;
    }

    public String getLengthText() {
        // A missing value and the literal text "null" both become an empty string, so views never
        // show the word null.
        return (lengthText == null || lengthText.equals("null")) ? "" : lengthText;
    }

    public void setLengthText(String lengthText) {
        this.lengthText = lengthText;
    }

    public String getViewCountText() {
        return viewCountText;
    }

    public void setViewCountText(String viewCountText) {
        this.viewCountText = viewCountText;
    }

    public String getShortViewCountText() {
        return shortViewCountText;
    }

    public void setShortViewCountText(String shortViewCountText) {
        this.shortViewCountText = shortViewCountText;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public boolean isMusic() {
        return isMusic;
    }

    public void setMusic(boolean music) {
        isMusic = music;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getBigCoverUrl() {
        // Falls back to coverUrl when bigCoverUrl is null or empty, so the result is null only
        // when bigCoverUrl is unset or empty and coverUrl is null.
        return bigCoverUrl == null || bigCoverUrl.equals("") ? coverUrl : bigCoverUrl;
    }

    public void setBigCoverUrl(String bigCoverUrl) {
        this.bigCoverUrl = bigCoverUrl;
    }

    public static YtOnlineMusic parseOnlineMusic(YtSearchResult.VideoRenderer renderer) {
        // A null renderer yields null rather than an empty item.
        if (renderer == null) {
            return null;
        }

        YtOnlineMusic item = new YtOnlineMusic();
        try {
            item.playlistId = "";
            item.videoId = renderer.videoId;
            // Each nested field is guarded against null and, for lists, emptiness; only the first
            // run or thumbnail is used, so a title split across several runs keeps just its first
            // part.
            if (renderer.title != null && renderer.title.runs != null && renderer.title.runs.size() > 0) {
                item.title = renderer.title.runs.get(0).text;
            }
            if (renderer.ownerText != null && renderer.ownerText.runs != null && renderer.ownerText.runs.size() > 0) {
                item.author = renderer.ownerText.runs.get(0).text;
            }
            if (renderer.thumbnail != null && renderer.thumbnail.thumbnails != null && renderer.thumbnail.thumbnails.size() > 0) {
                item.coverUrl = renderer.thumbnail.thumbnails.get(0).url;
            }
            if (renderer.publishedTimeText != null) {
                item.publishedTimeText = renderer.publishedTimeText.simpleText;
            }
            if (renderer.lengthText != null) {
                item.lengthText = renderer.lengthText.simpleText;
            }
            if (renderer.viewCountText != null) {
                item.viewCountText = renderer.viewCountText.simpleText;
            }
            if (renderer.shortViewCountText != null) {
                item.shortViewCountText = renderer.shortViewCountText.simpleText;
            }
            if (renderer.shortViewCountText != null) {
                item.shortViewCountText = renderer.shortViewCountText.simpleText;
            }
            // downloadUrl starts empty and isFavorite false regardless of the renderer.
            item.downloadUrl = "";
            item.isFavorite = false;
        } catch (Exception e) {
            // Any exception is only printed, and the partly filled item is still returned.
            e.printStackTrace();
        }

        return item;
    }

    public static YtOnlineMusic parseOnlineMusic(StreamInfoItem renderer) {
        String videoId = null;
        String coverUrl = "";
        // The id is everything after the first "v=" in the URL, e.g. "watch?v=abc12" gives
        // "abc12"; later query parameters stay attached, and without "v=" indexOf gives -1, so
        // substring(1) returns the URL minus its first character.
        videoId = renderer.getUrl().substring(renderer.getUrl().indexOf("v=") + 2);
        // The first thumbnail becomes the cover; with none, the cover stays an empty string
        // instead of null.
        if (renderer.getThumbnails().size() > 0) {
            coverUrl = renderer.getThumbnails().get(0).getUrl();
        }

        // playlistId is empty and the remaining fields keep their defaults.
        return new YtOnlineMusic("", videoId, renderer.getName(), renderer.getUploaderName(), coverUrl);
    }


    public String getArtistBrowseId() {
        return artistBrowseId;
    }

    public void setArtistBrowseId(String artistBrowseId) {
        this.artistBrowseId = artistBrowseId;
    }

    public String getAlbumBrowseId() {
        return albumBrowseId;
    }

    public void setAlbumBrowseId(String albumBrowseId) {
        this.albumBrowseId = albumBrowseId;
    }

    public String getPlaylistBrowseId() {
        return playlistBrowseId;
    }

    public void setPlaylistBrowseId(String playlistBrowseId) {
        this.playlistBrowseId = playlistBrowseId;
    }

    public String getRankNum() {
        return rankNum;
    }

    public void setRankNum(String rankNum) {
        this.rankNum = rankNum;
    }

    public String getRankDesc() {
        return rankDesc;
    }

    public void setRankDesc(String rankDesc) {
        this.rankDesc = rankDesc;
    }

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
