package com.lanlevan.himusic.bean.support.resp.home;

import java.io.Serializable;
import java.util.List;

/**
 * One page of singers from v2/artists.
 */
public class Singer {

    private List<Artist> artists;
    private Boolean has_more;

    public List<Artist> getArtists() {
        return artists;
    }

    public Boolean getHas_more() {
        return has_more;
    }

    /**
     * Passed to the singer page in a Bundle, hence Serializable.
     */
    public static class Artist implements Serializable {
        private String name;
        private String cover;

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }
    }
}
