// Stand-in for ACRCloud's ACRCloudResult (com.acrcloud.rec, not rebuilt here): the recognition
// service's JSON answer.
package com.acrcloud.rec;

public class ACRCloudResult {

    private final String result;

    ACRCloudResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
