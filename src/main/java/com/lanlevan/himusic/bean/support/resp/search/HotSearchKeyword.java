package com.lanlevan.himusic.bean.support.resp.search;

import java.util.ArrayList;

/**
 * Reply of v2/keywords: the hot search words for the language asked.
 */
public class HotSearchKeyword {

    private ArrayList<String> data;

    public ArrayList<String> getData() {
        return data;
    }
}
