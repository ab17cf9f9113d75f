package com.lanlevan.himusic.bean.support.resp.home;

import java.util.List;

/**
 * Reply of v2/other_playlists: the home banner's slides and the three ranking lists beside it.
 */
public class OtherPlaylist {

    private OtherPlaylistData data;

    public OtherPlaylistData getData() {
        return data;
    }

    public static class OtherPlaylistData {
        private List<Slideshow> slideshowVOs;
        private HomeRankList hotSongList;
        private HomeRankList weekTopList;
        private HomeRankList newSongList;

        public List<Slideshow> getSlideshowVOs() {
            return slideshowVOs;
        }

        public HomeRankList getHotSongList() {
            return hotSongList;
        }

        public HomeRankList getWeekTopList() {
            return weekTopList;
        }

        public HomeRankList getNewSongList() {
            return newSongList;
        }
    }

    /**
     * One banner slide. type 0 plays the video whose id is extraData, type 3 opens extraData as a
     * web address.
     */
    public static class Slideshow {
        private String title;
        private String imgUrl;
        private int type;
        private String extraData;

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getType() {
            return type;
        }

        public String getExtraData() {
            return extraData;
        }
    }

    /**
     * A ranking list beside the banner: the same fields as a backend playlist.
     */
    public static class HomeRankList extends YYPlaylistDetail.InfosBean {
    }
}
