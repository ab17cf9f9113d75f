/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor, not served): a working replacement of the
 * members the app calls. It fetches through the Downloader handed to NewPipe.init, from www.youtube.com
 * (answered here by the local server, stubs/server).
 */
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public class AudioStream extends Stream {
    private final int averageBitrate;

    public AudioStream(String content, MediaFormat format, int averageBitrate) {
        super(content, format);
        this.averageBitrate = averageBitrate;
    }

    /** In kbit/s. */
    public int getAverageBitrate() {
        return averageBitrate;
    }
}
