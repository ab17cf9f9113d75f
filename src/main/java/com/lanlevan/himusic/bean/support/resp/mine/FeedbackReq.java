/*
 * Holds one feedback message together with the app version, the device details and two permission
 * flags, all fixed once by the constructor, and turns the object into the JSON request body
 * through Gson.
 */
package com.lanlevan.himusic.bean.support.resp.mine;

import com.google.gson.Gson;

/**
 * Body of v2/feedback. toJson writes each field under its Java name.
 */
public class FeedbackReq {

    private String versionName;
    private String versionCode;
    private boolean hasBbPermission;
    private boolean hasDownloadPermission;
    private String contactMethod;
    private String deviceId;
    private String manufacturer;
    private String model;
    private String message;
    private String sysVer;

    /**
     * Eight of the ten parameters are Strings, so two of them passed in swapped order still
     * compile, and each value then lands under the other's key.
     */
    public FeedbackReq(String versionName, String versionCode, boolean hasBbPermission, boolean hasDownloadPermission,
                       String contactMethod, String deviceId, String manufacturer, String model, String message, String sysVer) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.hasBbPermission = hasBbPermission;
        this.hasDownloadPermission = hasDownloadPermission;
        this.contactMethod = contactMethod;
        this.deviceId = deviceId;
        this.manufacturer = manufacturer;
        this.model = model;
        this.message = message;
        this.sysVer = sysVer;
    }

    /**
     * A default Gson leaves out any field that is null, such as a null contactMethod, while both
     * booleans are always written.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
