/*
 * Same shape as YtmListData, fixed to YtOnlineMusic elements: a title and browse endpoint from the
 * constructor, with the song list attached later through setSongList.
 */
package com.lanlevan.himusic.bean.data;

import com.lanlevan.himusic.utils.innertube.models.NavigationEndpoint;

import java.util.List;

public class YtmMoodSongData {

    private String title;
    private NavigationEndpoint.Endpoint.Browse browseEndpoint;

    private List<YtOnlineMusic> songList;

    public YtmMoodSongData() {

    }

    /**
     * Leaves songList null, so getSongList returns null until setSongList runs; the empty
     * constructor leaves all three fields null.
     */
    public YtmMoodSongData(String title, NavigationEndpoint.Endpoint.Browse browseEndpoint) {
        this.title = title;
        this.browseEndpoint = browseEndpoint;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public NavigationEndpoint.Endpoint.Browse getBrowseEndpoint() {
        return browseEndpoint;
    }

    public void setBrowseEndpoint(NavigationEndpoint.Endpoint.Browse browseEndpoint) {
        this.browseEndpoint = browseEndpoint;
    }

    public List<YtOnlineMusic> getSongList() {
        return songList;
    }

    public void setSongList(List<YtOnlineMusic> songList) {
        this.songList = songList;
    }
}
