/*
 * Routes audio playback through a local caching proxy and manages the on-disk cache it writes. One
 * shared instance, built from the first Context passed to getInstance, creates an
 * HttpProxyCacheServer over an external "Cache/Audio/" directory. buildDataSource rewrites each
 * track URL to the proxy URL and wraps it in an ExoPlayer progressive source, so playback fills
 * the cache while it streams. The cache helpers look up the directory again on every call, delete
 * its top-level files, and measure its size as text or as a rounded double.
 */
package com.lanlevan.himusic.utils.media.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.lanlevan.himusic.utils.LogUtils;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 播放音频缓存
 */
public class MediaPlayerCacheManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands a half-built instance to
     * another thread.
     */
    private volatile static MediaPlayerCacheManager mInstance;
    /**
     *  缓存大小1GB
     */
    private final int MAX_CACHE_SIZE = 1024 * 1024 * 1024;

    private HttpProxyCacheServer mProxyCacheServer = null;
    /**
     * Placeholder only; the constructor replaces it with ExoPlayer's user agent string built from
     * the package name.
     */
    private String mUserAgent = getClass().getSimpleName();

    public static final int SIZETYPE_B = 1;//获取文件大小单位为B的double值
    public static final int SIZETYPE_KB = 2;//获取文件大小单位为KB的double值
    public static final int SIZETYPE_MB = 3;//获取文件大小单位为MB的double值
    public static final int SIZETYPE_GB = 4;//获取文件大小单位为GB的double值





    public MediaPlayerCacheManager(Context context) {
        mProxyCacheServer = createProxyCacheServer(context);
        mUserAgent = Util.getUserAgent(context, context.getPackageName());
    }

    /**
     * Only the first call creates the instance, and the Context given on later calls is ignored,
     * so the cache directory and user agent come from whichever context arrived first.
     */
    public static MediaPlayerCacheManager getInstance(Context mContext) {
        if (mInstance == null) {
            synchronized (MediaPlayerCacheManager.class) {
                if (mInstance == null) {
                    mInstance = new MediaPlayerCacheManager(mContext);
                }
            }
        }
        return mInstance;
    }

    /**
     * 创建服务器
     *
     * @param context
     */
    private HttpProxyCacheServer createProxyCacheServer(Context context) {
        // The cap is 1024*1024*1024 = 1073741824 bytes, which still fits in an int, and the proxy
        // library trims cached files to stay under that total.
        return new HttpProxyCacheServer.Builder(context)
                .cacheDirectory(getDiskCacheDirectory(context))
                .maxCacheSize(MAX_CACHE_SIZE)
                .build();
    }

    private File getDiskCacheDirectory(Context context) {
        // The directory sits under the app-specific external files directory and is created on
        // demand, since the constructor, deleteAllCache and getDiskCacheSize all resolve it
        // through this method.
        String cacheDir = context.getExternalFilesDir("Cache").getAbsolutePath() + "/Audio/";
        File destDir = new File(cacheDir);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        return destDir;
    }

    //==============播放器时使用===================================

    /**
     * 根据url创建MediaSource
     *
     */
    public MediaSource buildDataSource(Context context, String url) {
        // getProxyUrl can return a local proxy address, or a file URI once a track is fully
        // cached; DefaultDataSourceFactory serves both, handing HTTP fetches to the factory
        // carrying this user agent.
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(mUserAgent);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, httpDataSourceFactory);
        String proxyUrl = getProxyUrl(url);
        LogUtils.d("PlayerController", "===>proxyurl:" + proxyUrl);
        MediaItem mfileMediaItem=MediaItem.fromUri(proxyUrl);
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mfileMediaItem);
    }

    private String getProxyUrl(String url) {
        // Without a server the original URL is played directly and nothing is cached.
        return mProxyCacheServer == null ? url : mProxyCacheServer.getProxyUrl(url);
    }

    public boolean isCached(String url) {
        return mProxyCacheServer == null ? false : mProxyCacheServer.isCached(url);
    }

    //=============缓存管理===========================

    /**
     * 删除所有缓存
     *
     * @return
     */
    public String deleteAllCache(Context context) {
        // Only regular files directly inside the directory are removed; subdirectories and their
        // contents stay. The result is the remaining size from getDiskCacheSize, e.g. "0B" once
        // all is gone, while the early return uses the different text "0KB".
        File file = getDiskCacheDirectory(context);
        if (!file.exists())
            return "0KB";
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                deleteFileCache(files[i]);
            }
        }

        return getDiskCacheSize(context);
    }

    /**
     * 删除某一文件
     *
     * @param file
     */
    private void deleteFileCache(File file) {
        if (file.isFile() && file.exists()) {
            boolean delete = file.delete();
            LogUtils.d("AudioCache", "删除缓存：" + file.getAbsolutePath() + "\t" + "删除状态:" + delete);
        }
    }


    /**
     * 获取缓存大小
     * @return
     */
    public String getDiskCacheSize(Context context){
        File file = getDiskCacheDirectory(context);
        long size = 0;
        try {
            if (file.isDirectory()) {
                // Any exception is printed and leaves size at 0, which formats as "0B".
                size = getFileSizes(file);
            } else {
                size = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FormatFileSize(size);
    }

    /** 取得指定文件夹大小*/
    public static long getFileSizes(File f) throws Exception{
        // Sums getFileSize over every file below f, descending into each subdirectory.
        long size=0;
        File flist[]=f.listFiles();
        for (int i = 0; i <flist.length; i++) {
            if(flist[i].isDirectory()){
                size=size+getFileSizes(flist[i]);
            }else{
                size=size+getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**取得指定文件大小*/
    public static Long getFileSize(File f) throws Exception{
        // The size comes from FileInputStream.available(), with the stream closed in finally. A
        // missing file is created empty and counted as 0.
        long size=0;
        if(f.exists()){
            FileInputStream fis=null;
            fis=new FileInputStream(f);
            try {
                size=fis.available();
            } finally {
                fis.close();
            }
        }else{
            f.createNewFile();
        }
        return size;
    }

    /** 转换文件大小单位(b/kb/mb/gb)*/
    public static String FormatFileSize(long fileS){
        // Picks the largest unit reached using 1024-based thresholds and formats with the default
        // locale: 1536 gives 1.5 KB, shown as "1.50KB", and 512 gives "512.00B", while 0 takes the
        // early "0B" return.
        DecimalFormat df=new DecimalFormat("#.00");
        String fileSizeString="";
        if(fileS==0){
            return "0B";
        }
        if (fileS < 1024) {
            fileSizeString=df.format((double) fileS)+"B";
        }else if (fileS <1048576) {
            fileSizeString=df.format((double) fileS/1024)+"KB";
        }else if(fileS<1073741824){
            fileSizeString=df.format((double) fileS/1048576)+"MB";
        }else{
            fileSizeString=df.format((double) fileS/1073741824)+"GB";
        }
        return fileSizeString;
    }

    /**
     * 转换文件大小
     * @param fileS
     * @param sizeType
     * @return double型
     */
    public static double FormatFileSize(long fileS,int sizeType){
        // Locale.US fixes '.' as the decimal separator so Double.valueOf can parse the rounded
        // text back: 1572864 with SIZETYPE_MB becomes "1.50", then 1.5. An unknown sizeType
        // returns 0.0.
        DecimalFormat df=new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double fileSizeLong=0.00;
        switch (sizeType) {
            case SIZETYPE_B:
                fileSizeLong = Double.valueOf(df.format((double) fileS));
                break;
            case SIZETYPE_KB:
                fileSizeLong = Double.valueOf(df.format((double) fileS / 1024));
                break;
            case SIZETYPE_MB:
                fileSizeLong = Double.valueOf(df.format((double) fileS / 1048576));
                break;
            case SIZETYPE_GB:
               fileSizeLong = Double.valueOf(df.format((double) fileS / 1073741824));
                break;

            default:
                break;
        }

        return fileSizeLong;
    }

}
