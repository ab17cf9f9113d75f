package com.lanlevan.himusic.bean.data;

/**
 * A song the recognition found: its title and artist (subTitle).
 */
public class RecognitionMusicData {

    private String title;
    private String subTitle;

    public RecognitionMusicData(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
