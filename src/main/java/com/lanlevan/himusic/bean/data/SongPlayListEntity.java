/*
 * Serializable group of play lists tagged with a numeric type; the field comment gives 1 for
 * local, 2 for online and 3 for collected. getTypeDesc turns that type into a label from the given
 * Context's string resources.
 */
package com.lanlevan.himusic.bean.data;

import android.content.Context;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.db.SongPlayListData;

import java.io.Serializable;
import java.util.List;

public class SongPlayListEntity implements Serializable {
    private static final long serialVersionUID = -3161434812718169347L;
    private int type; //1本地，2在线，3收藏
    private List<SongPlayListData> list;

    public SongPlayListEntity(int type, List<SongPlayListData> list) {
        this.type = type;
        this.list = list;
    }

    public int getType() {
        return type;
    }

    //获取类型描述
    public String getTypeDesc(Context context) {
        String str = "";
        switch (type) {
            case 1:
                str = context.getResources().getString(R.string.local_music_playlist);
                break;
            case 2:
                str = context.getResources().getString(R.string.online_music_playlist);
                break;
            case 3:
                str = context.getResources().getString(R.string.collect_music_playlist);
                break;
            // Any other type, such as 0 or 4, falls back to the local play-list label, so the
            // method never returns the initial empty string.
            default:
                str = context.getResources().getString(R.string.local_music_playlist);
                break;
        }
        return str;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<SongPlayListData> getList() {
        return list;
    }

    public void setList(List<SongPlayListData> list) {
        this.list = list;
    }
}
