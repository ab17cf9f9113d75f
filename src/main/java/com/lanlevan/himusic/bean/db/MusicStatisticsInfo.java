package com.lanlevan.himusic.bean.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A play counter: how often value (a video id, artist, album or playlist by type) was counted on
 * one day (date, local midnight) for one user. name is the title shown for the value.
 */
@Entity
public class MusicStatisticsInfo {

    @Id(autoincrement = true)
    private Long id;
    private String name;
    private String value;
    private int type;
    private int num;
    private long date;
    private String userId;

    public MusicStatisticsInfo(Long id, String name, String value, int type, int num, long date, String userId) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.type = type;
        this.num = num;
        this.date = date;
        this.userId = userId;
    }

    public MusicStatisticsInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNum() {
        return this.num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
