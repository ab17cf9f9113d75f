/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor, not served): a working replacement of the
 * members the app calls. It fetches through the Downloader handed to NewPipe.init, from www.youtube.com
 * (answered here by the local server, stubs/server).
 */
package org.schabi.newpipe.extractor;

import java.util.List;

/** An entry of a list (a playlist's video, for example). */
public abstract class InfoItem {
    public enum InfoType { STREAM, PLAYLIST, CHANNEL, COMMENT }

    private final String url;
    private final String name;
    private final List<Image> thumbnails;

    protected InfoItem(String url, String name, List<Image> thumbnails) {
        this.url = url;
        this.name = name;
        this.thumbnails = thumbnails;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public List<Image> getThumbnails() {
        return thumbnails;
    }
}
