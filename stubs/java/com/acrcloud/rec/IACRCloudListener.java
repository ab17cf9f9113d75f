// Stand-in for ACRCloud's IACRCloudListener (com.acrcloud.rec, not rebuilt here).
package com.acrcloud.rec;

public interface IACRCloudListener {
    void onResult(ACRCloudResult result);

    void onVolumeChanged(double volume);
}
