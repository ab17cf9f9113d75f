/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor, not served): a working replacement of the
 * members the app calls. It fetches through the Downloader handed to NewPipe.init, from www.youtube.com
 * (answered here by the local server, stubs/server).
 */
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public class VideoStream extends Stream {
    /** The quality label, e.g. "720p". */
    public final String resolution;

    public VideoStream(String content, MediaFormat format, String resolution) {
        super(content, format);
        this.resolution = resolution;
    }

    public String getResolution() {
        return resolution;
    }
}
