/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor, not served): a working replacement of the
 * members the app calls. It fetches through the Downloader handed to NewPipe.init, from www.youtube.com
 * (answered here by the local server, stubs/server).
 */
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;

public final class NewPipe {
    private static Downloader downloader;

    private NewPipe() {
    }

    public static void init(Downloader d) {
        downloader = d;
    }

    public static Downloader getDownloader() {
        return downloader;
    }

    public static StreamingService getService(int serviceId) throws org.schabi.newpipe.extractor.exceptions.ExtractionException {
        if (serviceId != ServiceList.YouTube.getServiceId()) throw new org.schabi.newpipe.extractor.exceptions.ExtractionException("No service with id " + serviceId);
        return ServiceList.YouTube;
    }
}
