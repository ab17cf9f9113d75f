/*
 * Describes one section of the home screen: a title, a generic list of items, and settings for how
 * the section is shown and where it leads. Each of the four constructors fills a different subset
 * of the fields, so any field a constructor skips keeps its Java default. The type parameter T
 * lets one class carry any kind of item.
 */
package com.lanlevan.himusic.bean.support.resp.home;

import com.lanlevan.himusic.utils.innertube.models.NavigationEndpoint;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeColData<T> implements Serializable {

    private String id;
    private String title;
    /**
     * The list is stored as passed in, so later changes the caller makes to it show up here.
     */
    private ArrayList<T> list;
    private boolean isMore;
    private int entity;
    /**
     * Starts at 0, and only the second and third constructors or the setter change it.
     */
    private int orientation=0;
    /**
     * No constructor sets this, so it stays 0 until setJumpFlag is called.
     */
    private int jumpFlag;
    /**
     * Only the third constructor or the setter fills this, so sections built any other way return
     * null from getEndpoint.
     */
    private NavigationEndpoint.Endpoint.Browse endpoint;

    public HomeColData(String title, ArrayList<T> list, boolean isMore, int entity) {
        this.title = title;
        this.list = list;
        this.isMore = isMore;
        this.entity = entity;
    }
    public HomeColData(String title, ArrayList<T> list, boolean isMore, int entity,int orientation) {
        this.title = title;
        this.list = list;
        this.isMore = isMore;
        this.entity = entity;
        this.orientation=orientation;
    }
    /**
     * This constructor never sets isMore, so the section reports false until setMore is called.
     */
    public HomeColData(String title, ArrayList<T> list, int entity,int orientation,NavigationEndpoint.Endpoint.Browse endpoint) {
        this.title = title;
        this.list = list;
        this.entity = entity;
        this.orientation=orientation;
        this.endpoint=endpoint;
    }
    /**
     * The only constructor that sets an id; the other three leave getId returning null.
     */
    public HomeColData(String title, ArrayList<T> list, boolean isMore, int entity,String id) {
        this.title = title;
        this.list = list;
        this.isMore = isMore;
        this.entity = entity;
        this.id=id;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public int getEntity() {
        return entity;
    }

    public void setEntity(int entity) {
        this.entity = entity;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getJumpFlag() {
        return jumpFlag;
    }

    public void setJumpFlag(int jumpFlag) {
        this.jumpFlag = jumpFlag;
    }

    public NavigationEndpoint.Endpoint.Browse getEndpoint(){
        return endpoint;
    }
    public void setEndpoint(NavigationEndpoint.Endpoint.Browse browse){
        this.endpoint=browse;
    }
}
