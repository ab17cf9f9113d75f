/*
 * A singleton entry point for fetching YouTube download links and managing a downloader SDK. As
 * written, isNeedUpdateSdk always returns false, downloadSdk does nothing, and getYoutubeUrl
 * always returns a new empty list.
 */
package com.lanlevan.himusic.utils;

import com.lanlevan.himusic.bean.data.YtDownloadFile;

import java.util.ArrayList;

public class YouTubeUtils {

    private static YouTubeUtils youTubeUtils;
    public static String fileName = "youtube-downloader-master";
    public String curSdkVersion = "1.0.0";

    public YouTubeUtils() {

    }

    public static YouTubeUtils getInstance() {
        if (youTubeUtils == null) {
            youTubeUtils = new YouTubeUtils();
        }
        return youTubeUtils;
    }

    public boolean isNeedUpdateSdk() {
        return false;
    }

    public void downloadSdk(OnDownloadSdkListener l) {
    }

    public ArrayList<YtDownloadFile> getYoutubeUrl(String url) {
        // A null return is reserved for when an SDK update is needed, which cannot happen while
        // isNeedUpdateSdk returns false.
        if (isNeedUpdateSdk()) {
            return null;
        }
        return new ArrayList<>();
    }


    /**
     * Callback contract for reporting SDK download progress, failure and completion.
     */
    public interface OnDownloadSdkListener {
        void OnProgress(int progress);

        void OnError();

        void OnSuccess();
    }

}
