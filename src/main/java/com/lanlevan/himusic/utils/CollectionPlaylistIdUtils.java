/*
 * Adds or strips a "+userId" suffix on playlist ids, but only for playlists of type 4 or 5, so ids
 * from different logged-in users stay apart. Both object methods clone the input first and change
 * only the copy, so the caller's object is never modified. When no user is logged in, both return
 * an unchanged copy. The String overload strips the suffix without any login or type check.
 */
package com.lanlevan.himusic.utils;

import com.lanlevan.himusic.bean.db.SongPlayListData;

//给收藏和创建的歌单添加后缀

public class CollectionPlaylistIdUtils {
    //+userid
    public static SongPlayListData addSuffix(SongPlayListData songPlayListData){
        // The clone is returned on every path, so callers always get a new object even when
        // nothing changes.
        SongPlayListData newSongPlayListData = (SongPlayListData)songPlayListData.clone();

        if(!UserUtils.getInstance().isUserLogin()){
            return newSongPlayListData;
        }
        if(songPlayListData.getType() ==5 || songPlayListData.getType() ==4) { //创建的， 收藏的都增加userid
            // An id that already contains "+" is left alone, so calling this twice cannot produce
            // "123+u9+u9".
            if(songPlayListData.getPlaylistId().contains("+")){ //已经有加号，就不处理
                return newSongPlayListData;
            }

            // Example: id "123" with current user "u9" becomes "123+u9".
            newSongPlayListData.setPlaylistId(songPlayListData.getPlaylistId()  +"+"+ UserUtils.getInstance().getCurUserId());

        }
        return newSongPlayListData;
    }


    public static SongPlayListData removeSuffix(SongPlayListData songPlayListData){
        SongPlayListData newSongPlayListData = (SongPlayListData)songPlayListData.clone();

        if(!UserUtils.getInstance().isUserLogin()){
            //未登录的时候返回原始数据
            return newSongPlayListData;
        }

        if(songPlayListData.getType() ==5 || songPlayListData.getType() ==4) { //创建的， 收藏的都去掉userid
            String playlistId =songPlayListData.getPlaylistId();
            if(!playlistId.contains("+")){
                newSongPlayListData.setPlaylistId(playlistId);
                return newSongPlayListData;
            }
            // Cuts at the first "+", so "123+u9" becomes "123" and "123+a+b" also becomes "123".
            playlistId = playlistId.substring(0,playlistId.indexOf("+"));
            newSongPlayListData.setPlaylistId(playlistId);
        }
        return newSongPlayListData;

    }

    /**
     * playlistId must be non-null, since contains is called on it directly.
     */
    public static String removeSuffix(String playlistId){
        if(!playlistId.contains("+")){
            return playlistId;
        }
        return playlistId.substring(0,playlistId.indexOf("+"));

    }




}
