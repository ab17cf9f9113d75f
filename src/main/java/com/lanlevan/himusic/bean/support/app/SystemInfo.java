/*
 * Holds device and app details as a mutable bean whose only behavior is toJson, which turns the
 * current field values into a JSON string through Gson reflection. The field names become the JSON
 * keys, so renaming a field changes the produced JSON. Callers fill the fields with setters before
 * calling toJson.
 */
package com.lanlevan.himusic.bean.support.app;

import com.google.gson.Gson;

public class SystemInfo {

    private String id;
    private String lang;
    private String manufacturer;
    private String model;
    private String sysVer;
    private String timeZone;
    private String appVer;
    private String appVerCode;
    /**
     * Being primitives, serialNum and firstReq always appear in the JSON, as 0 and false when
     * never set.
     */
    private int serialNum;
    private boolean firstReq;

    public int getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
    }

    public boolean isFirstReq() {
        return firstReq;
    }

    public void setFirstReq(boolean firstReq) {
        this.firstReq = firstReq;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSysVer() {
        return sysVer;
    }

    public void setSysVer(String sysVer) {
        this.sysVer = sysVer;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getAppVerCode() {
        return appVerCode;
    }

    public void setAppVerCode(String appVerCode) {
        this.appVerCode = appVerCode;
    }


    /**
     * A new Gson with default settings is made on each call, and by default Gson leaves out null
     * fields. For example, if only lang is set to "en", the result contains "lang":"en",
     * "serialNum":0 and "firstReq":false, with no other keys.
     */
    public String toJson(){
        Gson gson=new Gson();
        return gson.toJson(this);
    }
}
