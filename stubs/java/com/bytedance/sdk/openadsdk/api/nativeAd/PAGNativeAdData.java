// Stand-in for Pangle's PAGNativeAdData (com.bytedance.sdk.openadsdk, not rebuilt here): the texts
// and icon of a native ad.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGNativeAdData {

    private final String title;
    private final String description;
    private final PAGImageItem icon;

    PAGNativeAdData(String title, String description, PAGImageItem icon) {
        this.title = title;
        this.description = description;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public PAGImageItem getIcon() {
        return icon;
    }
}
