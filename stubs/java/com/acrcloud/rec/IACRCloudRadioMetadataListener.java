// Stand-in for ACRCloud's IACRCloudRadioMetadataListener (com.acrcloud.rec, not rebuilt here).
package com.acrcloud.rec;

public interface IACRCloudRadioMetadataListener {
    void onRadioMetadataResult(String result);
}
