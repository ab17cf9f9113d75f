// Stand-in for Pangle's PAGConfig (com.bytedance.sdk.openadsdk, not rebuilt here).
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {

    private final String appId;

    private PAGConfig(Builder builder) {
        appId = builder.appId;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appIcon(int appIcon) {
            return this;
        }

        public Builder debugLog(boolean debugLog) {
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(this);
        }
    }
}
