package com.lanlevan.himusic.utils.extract;

import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.InfoItem;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the latest extracted infos by type and URL, so that playing or downloading a song again
 * skips the extraction. The least recently used entry goes once MAX_ITEMS are held.
 */
public final class InfoCache {
    private static final int MAX_ITEMS = 60;
    private static final InfoCache INSTANCE = new InfoCache();

    private final Map<String, Info> mCache = new LinkedHashMap<String, Info>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Info> eldest) {
            return size() > MAX_ITEMS;
        }
    };

    private InfoCache() {
    }

    public static InfoCache getInstance() {
        return INSTANCE;
    }

    private static String keyOf(String url, InfoItem.InfoType type) {
        return type + ":" + url;
    }

    public synchronized Info getFromKey(String url, InfoItem.InfoType type) {
        return mCache.get(keyOf(url, type));
    }

    public synchronized void putInfo(String url, Info info, InfoItem.InfoType type) {
        mCache.put(keyOf(url, type), info);
    }

    public synchronized void removeInfo(String url, InfoItem.InfoType type) {
        mCache.remove(keyOf(url, type));
    }
}
