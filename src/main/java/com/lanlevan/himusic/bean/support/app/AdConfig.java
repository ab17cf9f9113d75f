/*
 * Holds one AdConfigData value in its data field, which is read and replaced through a plain
 * getter and setter.
 */
package com.lanlevan.himusic.bean.support.app;

import com.lanlevan.himusic.bean.db.AdConfigData;

public class AdConfig {


    private AdConfigData data;


    public AdConfigData getData() {
        return data;
    }

    public void setData(AdConfigData data) {
        this.data = data;
    }

}
