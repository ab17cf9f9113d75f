/*
 * Wraps a SearchConfig under a data field, read and replaced through a getter and setter.
 */
package com.lanlevan.himusic.bean.support.resp.search;

public class RespSearchConfig {

    private SearchConfig data;

    public SearchConfig getData() {
        return data;
    }

    public void setData(SearchConfig data) {
        this.data = data;
    }
}
