/*
 * Holds search configuration as a list of MoodBean entries. Each entry groups mood and genre
 * keyword lists with a language and a rank. Callers reach it through RespSearchConfig.getData and
 * then read or replace the whole list.
 */
package com.lanlevan.himusic.bean.support.resp.search;

import com.lanlevan.himusic.bean.data.KeywordsData;

import java.util.ArrayList;

public class SearchConfig {

    private ArrayList<MoodBean> data;

    public ArrayList<MoodBean> getData() {
        return data;
    }

    public void setData(ArrayList<MoodBean> data) {
        this.data = data;
    }

    /**
     * Each entry pairs a language with its own mood and genre keyword lists, so a caller can pick
     * the entry for one language and read both lists from it.
     */
    public static class MoodBean {


        private String language;
        private ArrayList<KeywordsData> mood;
        /**
         * Rank is kept as a String, so a caller that wants to sort by it must parse it first.
         */
        private String rank;
        private ArrayList<KeywordsData> genre;

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public ArrayList<KeywordsData> getMood() {
            return mood;
        }

        public void setMood(ArrayList<KeywordsData> mood) {
            this.mood = mood;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public ArrayList<KeywordsData> getGenre() {
            return genre;
        }

        public void setGenre(ArrayList<KeywordsData> genre) {
            this.genre = genre;
        }
    }
}
