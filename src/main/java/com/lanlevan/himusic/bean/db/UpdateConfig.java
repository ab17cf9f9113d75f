package com.lanlevan.himusic.bean.db;

/**
 * The "updateConfig" value of the backend's key-value store, parsed with Gson and kept in
 * AppConfig's UPDATE_CONFIG column as JSON through ConverterUtils.UpdateConfigConverter.
 */
public class UpdateConfig {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The newest published version: its code, where to get it, and whether the update is forced.
     */
    public static class Data {

        private int versionCode;

        private String url;

        private boolean forceUpdate;

        public int getVersionCode() {
            return versionCode;
        }

        public String getUrl() {
            return url;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }
    }
}
