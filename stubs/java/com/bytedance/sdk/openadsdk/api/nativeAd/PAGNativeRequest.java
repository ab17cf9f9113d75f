// Stand-in for Pangle's PAGNativeRequest (com.bytedance.sdk.openadsdk, not rebuilt here).
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGNativeRequest {
}
