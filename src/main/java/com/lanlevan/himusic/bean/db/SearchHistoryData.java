/*
 * A search-history record: a nullable id, the time of the search in milliseconds and the search
 * key.
 */
package com.lanlevan.himusic.bean.db;

public class SearchHistoryData {

    private Long id;

    //搜索时间
    private long searchTime = System.currentTimeMillis();

    //搜索关键字
    private String search_key;

    public SearchHistoryData(Long id, long searchTime, String search_key) {
        this.id = id;
        this.searchTime = searchTime;
        this.search_key = search_key;
    }

    public SearchHistoryData() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }

    public String getSearch_key() {
        return search_key;
    }

    public void setSearch_key(String search_key) {
        this.search_key = search_key;
    }
}
