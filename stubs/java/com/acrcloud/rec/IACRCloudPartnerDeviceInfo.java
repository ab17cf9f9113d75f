// Stand-in for ACRCloud's IACRCloudPartnerDeviceInfo (com.acrcloud.rec, not rebuilt here): the
// device details sent with a recognition.
package com.acrcloud.rec;

public interface IACRCloudPartnerDeviceInfo {
    String getDeviceId();

    String getGPS();

    String getRadioFrequency();

    String getDeviceModel();
}
