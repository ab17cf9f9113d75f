/*
 * Carries one download choice through its setters and getters. Only the stream URL, suffix, size,
 * resolution, video flag and checked flag can be read back in this class; id, title, author and
 * both cover URLs can only be set. Sorting a list of these uses compareTo alone.
 */
package com.lanlevan.himusic.bean.data;

/**
 * One stream offered for download. resolution is the video height, or the audio bitrate in kbps;
 * size is the shown file size. Files order by resolution, lowest first.
 */
public class YtDownloadFile implements Comparable<YtDownloadFile> {

    private String id;
    private String title;
    private String author;
    private String coverUrl_default;
    private String coverUrl_large;
    private String streamUrl;
    private String suffix;
    private String size;
    private int resolution;
    private boolean video;
    /**
     * The selection state starts false and changes only through setChecked.
     */
    private boolean checked;

    @Override
    public int compareTo(YtDownloadFile other) {
        // Compares the raw ints without looking at video, so a 128 kbps audio file sorts before a
        // 144-pixel video. Integer.compare returns -1, 0 or 1 and cannot overflow the way a
        // subtraction could.
        return Integer.compare(resolution, other.resolution);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCoverUrl_default(String coverUrl_default) {
        this.coverUrl_default = coverUrl_default;
    }

    public void setCoverUrl_large(String coverUrl_large) {
        this.coverUrl_large = coverUrl_large;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
