package com.lanlevan.himusic.bean.data;

import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.view.ui.view.UISongPlayListColItem;

/**
 * One column of the Mine page's playlist tabs: its title, the list entity it shows, and the tab
 * view once the header has made it.
 */
public class SongListColData {

    private int position;
    private String title;
    private AppEntity entity;
    private UISongPlayListColItem item;

    public SongListColData(int position, String title, AppEntity entity) {
        this.position = position;
        this.title = title;
        this.entity = entity;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public AppEntity getEntity() {
        return entity;
    }

    public UISongPlayListColItem getItem() {
        return item;
    }

    public void setItem(UISongPlayListColItem item) {
        this.item = item;
    }
}
