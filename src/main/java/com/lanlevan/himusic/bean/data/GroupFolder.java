/*
 * Folder grouping of local songs that presents itself through IGroupMusic with the folder name as
 * title and the folder path as description.
 */
package com.lanlevan.himusic.bean.data;

import com.lanlevan.himusic.bean.db.SongData;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupFolder implements IGroupMusic, Serializable {

    private String         cover;
    private ArrayList<SongData> localMusics = new ArrayList<SongData>();
    private String folderName = "";
    private String folderPath = "";

    @Override
    public ArrayList<SongData> getLocalMusics() {
        // A null list, reachable through setLocalMusics(null), is replaced by an empty one on
        // read, so the returned list is never null.
        if(localMusics == null) {
            localMusics = new ArrayList<>();
        }
        return localMusics;
    }

    @Override
    public String getTitle() {
        return folderName;
    }

    @Override
    public String getCoverUrl() {
        // The cover URL is an empty string no matter what setCover stored; that value is only
        // returned by getCover.
        return "";
    }

    @Override
    public String getDesc() {
        return folderPath;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getSongNum(){
        // Returns 0 for a null list instead of creating one.
        if (localMusics == null) {
            return 0;
        }else{
            return localMusics.size();
        }
    }

    public void setLocalMusics(ArrayList<SongData> localMusics) {
        this.localMusics = localMusics;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }
}
