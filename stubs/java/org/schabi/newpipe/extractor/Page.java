/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor, not served): a working replacement of the
 * members the app calls. It fetches through the Downloader handed to NewPipe.init, from www.youtube.com
 * (answered here by the local server, stubs/server).
 */
package org.schabi.newpipe.extractor;

import java.io.Serializable;

/** Where the next page of a list is: its URL and the continuation id. */
public class Page implements Serializable {
    private final String url;
    private final String id;

    public Page(String url, String id) {
        this.url = url;
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }
}
