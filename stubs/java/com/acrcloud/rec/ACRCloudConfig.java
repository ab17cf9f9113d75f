// Stand-in for ACRCloud's ACRCloudConfig (com.acrcloud.rec, not rebuilt here): where results go
// and which recognition host and keys a client uses.
package com.acrcloud.rec;

import android.content.Context;

public class ACRCloudConfig {

    public IACRCloudListener acrcloudListener;
    public Context context;
    public String host;
    public String accessKey;
    public String accessSecret;
    public RecorderConfig recorderConfig = new RecorderConfig();
    public IACRCloudPartnerDeviceInfo acrcloudPartnerDeviceInfo;

    public static class RecorderConfig {
        public int rate = 8000;
        public int channels = 1;
        public boolean isVolumeCallback = true;
    }
}
