/*
 * Filled through setters and then serialized by Gson into an event body, with content written as a
 * nested object holding videoId and details.
 */
package com.lanlevan.himusic.bean.support.resp.mine;

import com.google.gson.Gson;

/**
 * Body of event_statistics: the event's name, the device and what it was about.
 */
public class UserEvent {

    private String deviceId;
    private String name;
    private Content content;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Gson reads the private fields directly, so no getters are needed, and any field left unset
     * stays null and is left out of the JSON.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    public static class Content {
        private String videoId;
        private String details;

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setDetails(String details) {
            this.details = details;
        }
    }
}
