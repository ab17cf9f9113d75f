/*
 * Singer grouping of local songs that presents itself through IGroupMusic with the singer name as
 * title, the stored cover as cover URL and a null description.
 */
package com.lanlevan.himusic.bean.data;

import com.lanlevan.himusic.bean.db.SongData;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupSinger implements IGroupMusic, Serializable {

    private String               cover;
    private ArrayList<SongData> localMusics = new ArrayList<SongData>();
    private String singer = "";

    @Override
    public ArrayList<SongData> getLocalMusics() {
        // A null list is replaced by an empty one on read, so the returned list is never null.
        if(localMusics == null) {
            localMusics = new ArrayList<>();
        }
        return localMusics;
    }
    @Override
    public String getTitle() {
        return singer;
    }

    @Override
    public String getCoverUrl() {
        return cover;
    }

    @Override
    public String getDesc() {
        return null;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setLocalMusics(ArrayList<SongData> localMusics) {
        this.localMusics = localMusics;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public int getSongNum(){
        // Returns 0 for a null list without allocating one.
        if (localMusics == null) {
            return 0;
        }else{
            return localMusics.size();
        }
    }

}
