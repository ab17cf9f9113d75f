package com.lanlevan.himusic.bean.support.app;

import android.view.View;

/**
 * A view shared into the next page's transition under its transition name (tag).
 */
public class ViewElementData {

    private View view;
    private String tag;

    public ViewElementData(View view, String tag) {
        this.view = view;
        this.tag = tag;
    }

    public View getView() {
        return view;
    }

    public String getTag() {
        return tag;
    }
}
