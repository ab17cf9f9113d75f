/*
 * Same shape as YtmListData, fixed to YtOnlinePlaylist elements: a title and browse endpoint set
 * together in the constructor, and a playlist list attached afterwards through setPlaylists.
 */
package com.lanlevan.himusic.bean.data;

import com.lanlevan.himusic.utils.innertube.models.NavigationEndpoint;

import java.util.List;

public class YtmMoodPlaylistData {

    private String title;
    private NavigationEndpoint.Endpoint.Browse browseEndpoint;

    private List<YtOnlinePlaylist> playlists;

    public YtmMoodPlaylistData() {

    }

    /**
     * Does not set playlists, so getPlaylists returns null until setPlaylists is called; the
     * no-argument constructor leaves every field null.
     */
    public YtmMoodPlaylistData(String title, NavigationEndpoint.Endpoint.Browse browseEndpoint) {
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

    public List<YtOnlinePlaylist> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<YtOnlinePlaylist> playlists) {
        this.playlists = playlists;
    }
}
