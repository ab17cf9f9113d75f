/*
 * Fetches YouTube stream info through the NewPipe extractor on the io scheduler, reading the
 * shared InfoCache before going to the network. extractStream builds the network call and passes
 * it to checkCache, which makes every successful fetch store its result in the cache. Unless the
 * cache is bypassed, a cached entry is tried first and the fetch runs only when none is usable.
 */
package com.lanlevan.himusic.utils.extract;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.stream.StreamInfo;

public class ExtractUtils {

    private final static InfoCache CACHE = InfoCache.getInstance();

    public static Single<StreamInfo> extractStream(String url) {
        return checkCache(false, url, InfoItem.InfoType.STREAM, Single.fromCallable(() -> StreamInfo.getInfo(ServiceList.YouTube, url))).subscribeOn(Schedulers.io());
    }

    private static <I extends Info> Single<I> checkCache(boolean noCache, String url, InfoItem.InfoType type, Single<I> single) {
        Single<I> tempSingle = single.doOnSuccess((info) -> {
            CACHE.putInfo(url, info, type);
        });
        if (noCache) {
            // The entry is removed as soon as checkCache is called, not when the returned Single
            // is subscribed.
            CACHE.removeInfo(url, type);
        } else {
            // concat subscribes the network Maybe only if the cache Maybe completes empty, and
            // firstElement keeps whichever emits first.
            tempSingle = Maybe.concat(loadFromCache(url, type), tempSingle.toMaybe()).firstElement().toSingle();
        }
        return tempSingle;
    }

    public static void delCache(String url) {
        CACHE.removeInfo(url, InfoItem.InfoType.STREAM);
    }

    @SuppressWarnings("unchecked")
    public static <I extends Info> Maybe<I> loadFromCache(String url, InfoItem.InfoType type) {
        // Deferred so the cache is read at subscription time, not when the Maybe is built.
        return Maybe.defer(() -> {
            Info info = CACHE.getFromKey(url, type);
            if (info != null) {
                // Only a StreamInfo with at least one audio stream counts as a hit; anything else
                // is refetched.
                if (info instanceof StreamInfo && ((StreamInfo) info).getAudioStreams() != null && ((StreamInfo) info).getAudioStreams().size() > 0) {
                    return Maybe.just((I) info);
                }else {
                    return Maybe.empty();
                }
            } else {
                return Maybe.empty();
            }
        });
    }
}
