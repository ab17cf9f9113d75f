package com.lanlevan.himusic.bean.support.yt;

/**
 * The "continuationEndpoint" of a YouTube search page: the token of the next page and the tracking
 * params that go with it.
 */
public class YtContinuationEndpoint {

    private String clickTrackingParams;
    private ContinuationCommand continuationCommand;

    public String getClickTrackingParams() {
        return clickTrackingParams;
    }

    public ContinuationCommand getContinuationCommand() {
        return continuationCommand;
    }

    public static class ContinuationCommand {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
