/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor, not served): a working replacement of the
 * members the app calls. It fetches through the Downloader handed to NewPipe.init, from www.youtube.com
 * (answered here by the local server, stubs/server).
 */
package org.schabi.newpipe.extractor;

public enum MediaFormat {
    MPEG_4("MPEG-4", "mp4", "video/mp4"),
    WEBM("WebM", "webm", "video/webm"),
    M4A("m4a", "m4a", "audio/mp4"),
    WEBMA("WebM", "webm", "audio/webm");

    public final String name;
    public final String suffix;
    public final String mimeType;

    MediaFormat(String name, String suffix, String mimeType) {
        this.name = name;
        this.suffix = suffix;
        this.mimeType = mimeType;
    }

    /** The format of a mime type such as "audio/mp4; codecs=…", or null. */
    public static MediaFormat fromMimeType(String mimeType) {
        String bare = mimeType == null ? "" : mimeType.split(";")[0].trim();
        for (MediaFormat format : values()) {
            if (format.mimeType.equals(bare)) return format;
        }
        return null;
    }
}
