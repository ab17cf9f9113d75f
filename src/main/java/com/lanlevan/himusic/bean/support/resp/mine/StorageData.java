package com.lanlevan.himusic.bean.support.resp.mine;

/**
 * Reply of the storage service: on save, data is the key of the stored text; on read, the text.
 */
public class StorageData {

    private String data;

    public String getData() {
        return data;
    }
}
