/*
 * Groups home-page content into three public lists of song groups, playlist groups and chips,
 * which callers assign and read directly. The nested ChipsData pairs a chip's display name with
 * the params and browseId strings given at construction.
 */
package com.lanlevan.himusic.bean.data;

import java.util.List;

public class YtmHomePage {

    /**
     * Only songList is initialised explicitly, but all three lists default to null until assigned.
     */
    public List<YtmMoodSongData> songList = null;
    public List<YtmMoodPlaylistData> playlistList;
    public List<ChipsData> chipsList;


    public static class ChipsData{
        private String chipsName;
        private String params;
        private String browseId;

        public ChipsData(String chipsName, String params, String browseId) {
            this.chipsName = chipsName;
            this.params = params;
            this.browseId = browseId;
        }

        public String getChipsName() {
            return chipsName;
        }

        public void setChipsName(String chipsName) {
            this.chipsName = chipsName;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public String getBrowseId() {
            return browseId;
        }

        public void setBrowseId(String browseId) {
            this.browseId = browseId;
        }
    }

}
