/*
 * Serializable named group of local songs with a description and cover image. The song list is
 * kept by reference, not copied, so changes to the list passed in or to the one returned by
 * getLocalMusics show up here. getSongNum counts the list.
 */
package com.lanlevan.himusic.bean.data;

import com.lanlevan.himusic.bean.db.SongData;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalGroupData implements Serializable {
    private static final long serialVersionUID = 4286420761477089351L;
    /**
     * The constructor always overwrites this initial list, so it can still be null if null is
     * passed in.
     */
    private ArrayList<SongData> localMusics = new ArrayList<>();
    private String name;
    private String desc;
    private String cover;

    public LocalGroupData(ArrayList<SongData> localMusics, String name, String desc, String cover) {
        this.localMusics = localMusics;
        this.name = name;
        this.desc = desc;
        this.cover = cover;
    }

    public ArrayList<SongData> getLocalMusics() {
        return localMusics;
    }

    public void setLocalMusics(ArrayList<SongData> localMusics) {
        this.localMusics = localMusics;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getSongNum() {
        // A null list counts as zero songs instead of throwing.
        if (localMusics == null) {
            return 0;
        }
        return localMusics.size();
    }
}
