/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor, not served): a working replacement of the
 * members the app calls. It fetches through the Downloader handed to NewPipe.init, from www.youtube.com
 * (answered here by the local server, stubs/server).
 */
package org.schabi.newpipe.extractor.downloader;

import java.io.IOException;

/** The HTTP client that the app hands to NewPipe.init. */
public abstract class Downloader {
    public abstract Response execute(Request request) throws IOException;
}
