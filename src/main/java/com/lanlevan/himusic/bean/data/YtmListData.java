/*
 * Generic titled list that pairs a title and a browse endpoint with a list of T; YtmRankCharts
 * uses it with artist and music elements.
 */
package com.lanlevan.himusic.bean.data;

import com.lanlevan.himusic.utils.innertube.models.NavigationEndpoint;

import java.util.List;

public class YtmListData<T> {

    private String title;
    private NavigationEndpoint.Endpoint.Browse browseEndpoint;

    private List<T> list;


    /**
     * Leaves title, endpoint and list null, and the two-argument constructor also leaves list
     * null, so setList must run before getList returns data.
     */
    public YtmListData() {

    }

    public YtmListData(String title,NavigationEndpoint.Endpoint.Browse browseEndpoint) {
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

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
