/*
 * Holds two chart sections, each a list of titled YtmListData groups: one whose items are
 * YtmArtistData and one whose items are YtOnlineMusic. Both lists are null until their setters are
 * called.
 */
package com.lanlevan.himusic.bean.data;

import java.util.List;

public class YtmRankCharts {

    private List<YtmListData<YtmArtistData>> artistList;
    private List<YtmListData<YtOnlineMusic>> videoList;

    public List<YtmListData<YtmArtistData>> getArtistList() {
        return artistList;
    }

    public void setArtistList(List<YtmListData<YtmArtistData>> artistList) {
        this.artistList = artistList;
    }

    public List<YtmListData<YtOnlineMusic>> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<YtmListData<YtOnlineMusic>> videoList) {
        this.videoList = videoList;
    }
}
