package com.lanlevan.himusic.bean.support.app;

/**
 * One entry of a menu or choice list. position is the action the entry stands for; id is the key
 * of a choice such as a chart country; iconId 0 means no icon.
 */
public class MenuData {

    private int position;
    private String title;
    private int iconId;
    private boolean select;
    private String id;

    public MenuData(int position, String title, int iconId) {
        this.position = position;
        this.title = title;
        this.iconId = iconId;
    }

    public MenuData(int position, String title, int iconId, boolean select) {
        this(position, title, iconId);
        this.select = select;
    }

    public MenuData(int position, String title, String id) {
        this.position = position;
        this.title = title;
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public int getIconId() {
        return iconId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getId() {
        return id;
    }
}
