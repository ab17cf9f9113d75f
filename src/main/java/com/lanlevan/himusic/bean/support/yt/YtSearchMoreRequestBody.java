package com.lanlevan.himusic.bean.support.yt;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Body of youtubei/v1/search for the next page: the page's INNERTUBE_CONTEXT, with its click
 * tracking, and the continuation token.
 */
public class YtSearchMoreRequestBody {

    private Context context;
    private String continuation;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setContinuation(String continuation) {
        this.continuation = continuation;
    }

    /**
     * The client part is kept as the page gave it.
     */
    public static class Context {
        private JsonObject client;
        @SerializedName("clickTracking")
        private ClickTrcking clickTrcking;

        public ClickTrcking getClickTrcking() {
            return clickTrcking;
        }

        public void setClickTrcking(ClickTrcking clickTrcking) {
            this.clickTrcking = clickTrcking;
        }
    }

    public static class ClickTrcking {
        private String clickTrackingParams;

        public void setClickTrackingParams(String clickTrackingParams) {
            this.clickTrackingParams = clickTrackingParams;
        }
    }
}
