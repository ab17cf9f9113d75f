/*
 * Maps a search result as nested public-field classes, with the list of Content items at the top.
 * Each Content can hold a playlist renderer, a video renderer or a LockupViewModel. Most of the
 * text pieces are wrappers that hold either a list of Runs or a single simpleText, and thumbnails
 * nest a list of sized URLs. ChildVideoRenderer and the Title and LengthText types it holds
 * implement Serializable, so a child video can be passed around as one serialized object.
 */
package com.lanlevan.himusic.bean.support.yt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YtSearchResult {


public static class Runs {
    public String text;
}

public static class ShortBylineText {
    public List<Runs> runs;
}

public static class Thumbnails {
    public String url;
    public int width;
    public int height;
}

public static class Thumbnail {
    public List<Thumbnails> thumbnails;
}

public static class ChildVideoRenderer implements Serializable {
    public Title title;
    public LengthText lengthText;
    public String videoId;

    public ChildVideoRenderer(Title title, LengthText lengthText, String videoId) {
        this.title = title;
        this.lengthText = lengthText;
        this.videoId = videoId;
    }
}

public static class Videos {
    public ChildVideoRenderer childVideoRenderer;
}

/**
 * Child videos sit in videos, each wrapped in a Videos holder, and the creator text sits in
 * shortBylineText.
 */
public static class PlaylistRenderer {
    public String playlistId;
    public Title title;
    public List<Thumbnail> thumbnails;
    public int videoCount;
    public ArrayList<Videos> videos;
    public ShortBylineText shortBylineText;
}

public static class ViewCountText {
    public String simpleText;
}

public static class ShortViewCountText {
    public String simpleText;
}

public static class OwnerText {
    public List<Runs> runs;
}

public static class PublishedTimeText {
    public String simpleText;
}

/**
 * The no-argument constructor sits next to the one-argument one, so a LengthText can also be built
 * empty and filled in field by field.
 */
public static class LengthText implements Serializable {
    public String simpleText;
    public LengthText(String simpleText) {
        this.simpleText = simpleText;
    }
    public LengthText() {

    }
}

public static class VideoRenderer {
    public String videoId;
    public Thumbnail thumbnail;
    public Title title;
    public ViewCountText viewCountText;
    public ShortViewCountText shortViewCountText;
    public OwnerText ownerText;
    public PublishedTimeText publishedTimeText;
    public LengthText lengthText;
}

/**
 * A title can come as a list of runs or as one simpleText, and content is a separate field that
 * starts as an empty string rather than null.
 */
public static class Title implements Serializable{
    public List<Runs> runs;
    public String simpleText;
    public String content = "";
    public Title(List<Runs> runs, String simpleText, String content) {
        this.runs = runs;
        this.simpleText = simpleText;
        this.content = content;
    }

    public Title() {
    }
}

/**
 * The three fields sit side by side in one item, so a reader must check which of them is non-null
 * to learn what kind of result it is.
 */
public static class Content {
    public PlaylistRenderer playlistRenderer;
    public VideoRenderer videoRenderer;
    public LockupViewModel lockupViewModel;
}
    /**
     * The top-level list of results, read in order.
     */
    public List<Content> contents;


}
