/*
 * Keeps a search-history table through the greenDAO session that DaoManager supplies. Adding a key
 * first deletes every row holding the same key and then inserts a fresh row, so one key is not
 * stored twice. Reads return up to ten rows with the highest Id first, and entries can be removed
 * one key at a time or all together.
 */
package com.lanlevan.himusic.db.handler;

import com.lanlevan.himusic.bean.db.SearchHistoryData;
import com.lanlevan.himusic.bean.db.SearchHistoryDataDao;
import com.lanlevan.himusic.manager.DaoManager;

import java.util.List;

public class SearchHistoryHandler {

    public List<SearchHistoryData> getSearchHistoryInfos() {
        // A table with fewer than ten rows returns all of them; an empty table returns an empty
        // list.
        List<SearchHistoryData> searchInfos = DaoManager.getDaoSession().getSearchHistoryDataDao().queryBuilder()
                .orderDesc(SearchHistoryDataDao.Properties.Id)
                .limit(10)
                .list();
        return searchInfos;
    }

    public SearchHistoryData addSearchHistoryInfo(String searchKey) {
        SearchHistoryData searchHistoryData = new SearchHistoryData();
        searchHistoryData.setSearch_key(searchKey);
        SearchHistoryDataDao historyDao = DaoManager.getDaoSession().getSearchHistoryDataDao();
        // Removing older rows with this key before the insert keeps repeated searches from showing
        // up twice in the list.
        removeSearchHistoryInfo(searchKey);
        historyDao.insert(searchHistoryData);
        return searchHistoryData;
    }

    public void removeSearchHistoryInfo(String searchKey) {
        SearchHistoryDataDao historyDao = DaoManager.getDaoSession().getSearchHistoryDataDao();
        List<SearchHistoryData> historyDataList = historyDao
                .queryBuilder()
                .where(SearchHistoryDataDao.Properties.Search_key.eq(searchKey))
                .list();
        // Skips the delete transaction when no row matches the key.
        if (historyDataList.size() > 0) {
            historyDao.deleteInTx(historyDataList);
        }
    }

    public void removeAllSearchHistory() {
        SearchHistoryDataDao historyDao = DaoManager.getDaoSession().getSearchHistoryDataDao();
        historyDao.deleteAll();
    }
}
