package com.lanlevan.himusic.bean.support.resp.home;

/**
 * A backend playlist as listed by v2/hot_playlists and v2/fm_playlists, and as the infos of an
 * Album. bgColor is the colour picked from the cover on screen, 0 until then; it is not sent.
 */
public class YYPlaylistDetail {

    public static class InfosBean {
        private String id;
        private String name;
        private String coverUrl;
        private int songNum;
        private transient int bgColor;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getSongNum() {
            return songNum;
        }

        public int getBgColor() {
            return bgColor;
        }

        public void setBgColor(int bgColor) {
            this.bgColor = bgColor;
        }
    }
}
