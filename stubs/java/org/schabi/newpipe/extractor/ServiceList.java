/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor, not served): a working replacement of the
 * members the app calls. It fetches through the Downloader handed to NewPipe.init, from www.youtube.com
 * (answered here by the local server, stubs/server).
 */
package org.schabi.newpipe.extractor;

public final class ServiceList {
    public static final StreamingService YouTube = new StreamingService(0, "https://www.youtube.com");

    private ServiceList() {
    }
}
