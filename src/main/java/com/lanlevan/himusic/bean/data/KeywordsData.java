package com.lanlevan.himusic.bean.data;

import java.io.Serializable;

/**
 * A mood or genre of the search config: its title, cover and the keywords searched for it.
 */
public class KeywordsData implements Serializable {

    private String title;
    private String imageCover;
    private String keywords;

    public String getTitle() {
        return title;
    }

    public String getImageCover() {
        return imageCover;
    }

    public String getKeywords() {
        return keywords;
    }
}
