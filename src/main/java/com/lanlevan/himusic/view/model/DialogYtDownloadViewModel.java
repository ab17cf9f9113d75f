/*
 * Turns a YouTube video into a list of downloadable audio and video files with sizes, published
 * through LiveData. extract() checks download permission, then uses a remote config flag to pick
 * one of two extraction paths: a player-URL lookup that yields a single mp3 entry, or a full
 * stream extraction that yields M4A audio entries plus every video stream. Either path builds
 * mDownloadFiles and posts it to mData. getFileSize() then probes each entry's URL on its own
 * thread and re-posts the list as sizes arrive. mNeedRetry reports false after a successful
 * extraction, and true when permission is missing, extraction fails twice, or a probed length is
 * not positive.
 */
package com.lanlevan.himusic.view.model;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanlevan.himusic.bean.data.YtDownloadFile;
import com.lanlevan.himusic.bean.data.YtOnlineMusic;
import com.lanlevan.himusic.interfaces.OnResultBackListener;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.utils.extract.ExtractUtils;
import com.lanlevan.himusic.utils.innertube.YTMDataFromKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

public class DialogYtDownloadViewModel {
    private final String TAG = "DialogYtDownloadViewModel";
    private YtOnlineMusic mYtOnlineMusic;

    private List<YtDownloadFile> mDownloadFiles;
    /**
     * Shared by both paths. A failure while it is below 1 bumps it to 1 and calls extract() again,
     * so each request gets one retry before mNeedRetry turns true. Success resets it to 0.
     */
    private int mRetryCount = 0;
    private MutableLiveData<Boolean> mNeedRetry = new MutableLiveData<>();
    private MediatorLiveData<List<YtDownloadFile>> mData = new MediatorLiveData<>();

    public DialogYtDownloadViewModel(YtOnlineMusic song){
        this.mYtOnlineMusic = song;

    }
    /**
     * Also re-entered by the failure callbacks, so a retry re-checks permission and re-reads the
     * config flag, and can take the other path if the flag has changed.
     */
    public void extract(){
        if (!DownloadPermissionUtils.hasDownloadPermission()){
            mNeedRetry.postValue(true);
            return;
        }

        if (UserUtils.getInstance().getAdConfig().getIs_load_url_ytm()){
            getYtMusicPlayUrl();
        }else{
            getBestAudioUrl();
        }
    }

    private void getYtMusicPlayUrl(){
        String videoId = mYtOnlineMusic.getVideoId();
        LogUtils.d(TAG,"getYtMusicPlayUrl:" + videoId);
        YTMDataFromKt.requestYtmPlayerUrl(videoId, new OnResultBackListener<String>() {
            @Override
            public void OnResult(String url) {
                // The literal text "null" is handled the same as a missing or empty URL.
                if (url == null || url.isEmpty() || url.equals("null")){
                    LogUtils.d(TAG,"error null");
                    if (mRetryCount < 1){
                        mRetryCount++;
                        extract();
                    }else
                        mNeedRetry.postValue(true);

                }else{
                    mRetryCount = 0;
                    mNeedRetry.postValue(false);
                    onExtractionCompleteYtm(url);
                }
            }
        });
    }

    private void getBestAudioUrl(){
        String videoId = mYtOnlineMusic.getVideoId();
        LogUtils.d(TAG,"getBestAudioUrl:" + videoId);
        String url = "http://youtube.com/watch?v=" + videoId;
        ExtractUtils.extractStream(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<StreamInfo>() {
                    @Override
                    public void onSuccess(StreamInfo streamInfo) {
                        mRetryCount = 0;
                        mNeedRetry.postValue(false);
                        onExtractionComplete(url, streamInfo);
                    }

                    @Override
                    public void onError( Throwable e) {
                        LogUtils.d(TAG,"error:" + e.getMessage());
                        if (mRetryCount < 1){
                            mRetryCount++;
                            extract();
                        }else
                            mNeedRetry.postValue(true);
                    }
                });
    }

    private void onExtractionCompleteYtm(String url){
        mDownloadFiles = new ArrayList<>();
        YtDownloadFile downloadFile = new YtDownloadFile();
        downloadFile.setVideo(false);
        // This path only has a URL and no stream metadata, so the single entry gets fixed values:
        // audio, 128, mp3.
        downloadFile.setResolution(128);
        downloadFile.setStreamUrl(url);
        downloadFile.setSuffix("mp3");
        mDownloadFiles.add(downloadFile);
        mData.postValue(mDownloadFiles);
        // Here url is the stream URL itself, so a zero-length probe clears the cache under that
        // URL.
        getFileSize(url);
    }

    private void onExtractionComplete(String url, StreamInfo info){
        mDownloadFiles = new ArrayList<>();
        for (AudioStream audioStream : info.getAudioStreams()){
            // Only audio streams whose format name matches M4A are kept, and their average bitrate
            // becomes the resolution.
            if (audioStream.getFormat().name.equals(MediaFormat.M4A.name)){
                YtDownloadFile downloadFile = new YtDownloadFile();
                downloadFile.setResolution(audioStream.getAverageBitrate());
                downloadFile.setVideo(false);
                downloadFile.setSuffix(audioStream.getFormat().suffix);
                downloadFile.setStreamUrl(audioStream.getUrl());
                mDownloadFiles.add(downloadFile);
            }
        }

        for (VideoStream videoStream : info.getVideoStreams()){
            YtDownloadFile downloadFile = new YtDownloadFile();
            // Drops the last character of the resolution label and parses the rest, e.g. "720p"
            // becomes 720.
            downloadFile.setResolution(Integer.parseInt(videoStream.resolution.substring(0, videoStream.resolution.length() - 1)));
            downloadFile.setVideo(true);
            downloadFile.setSuffix(videoStream.getFormat().suffix);
            downloadFile.setStreamUrl(videoStream.getUrl());
            mDownloadFiles.add(downloadFile);
        }

        for (YtDownloadFile downloadFile : mDownloadFiles){
            downloadFile.setId(mYtOnlineMusic.getVideoId());
            downloadFile.setTitle(mYtOnlineMusic.getTitle());
            downloadFile.setAuthor(mYtOnlineMusic.getAuthor());
            // Every entry gets the first thumbnail URL for both cover sizes, or an empty string
            // when there are no thumbnails.
            String cover = "";
            if (info.getThumbnails().size() > 0)
                cover = info.getThumbnails().get(0).getUrl();
            downloadFile.setCoverUrl_default(cover);
            downloadFile.setCoverUrl_large(cover);
        }
        // The order comes from YtDownloadFile's natural ordering.
        Collections.sort(mDownloadFiles);
        mData.postValue(mDownloadFiles);

        // Here url is the watch-page URL, used only as the cache key if a probe fails.
        getFileSize(url);
    }

    /**
     * Probes each entry on its own background thread. Threads finish in any order, and each
     * re-posts the whole shared list, so observers see sizes fill in step by step. An exception is
     * printed and leaves that entry without a size.
     */
    private void getFileSize(String url){
        if (mDownloadFiles != null){
            for (YtDownloadFile downloadFile : mDownloadFiles) {
                new Thread(() -> {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(downloadFile.getStreamUrl()).openConnection();
                        // getContentLength() gives bytes, or -1 when the server sends no length.
                        // Dividing by 1024 twice gives megabytes, e.g. 5,242,880 bytes gives 5.0,
                        // shown as "5.0M".
                        double size = connection.getContentLength() / 1024.0 / 1024.0;
                        connection.disconnect();
                        // A zero or unknown length clears the cached extraction for url and asks
                        // the UI to retry.
                        if (size <= 0){
                            ExtractUtils.delCache(url);
                            mNeedRetry.postValue(true);
                        }else{
                            DecimalFormat decimalFormat = new DecimalFormat("0.0");
                            String formatSize = decimalFormat.format(size);
                            downloadFile.setSize(formatSize + "M");
                            mData.postValue(mDownloadFiles);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).start();
            }
        }
    }

    public MediatorLiveData<List<YtDownloadFile>> getData() {
        return mData;
    }

    public MutableLiveData<Boolean> getNeedRetry() {
        return mNeedRetry;
    }
}
