/*
 * Loads images into ImageViews with Glide, optionally blurred, and reports or clears Glide's disk
 * cache. Every load falls back to holder art: a drawable placeholder for URL loads, or the shared
 * CrashApplication.mVideoBitmap when there is no song, no path or no bitmap. The overloads that
 * take a SongData send its cover path to the URL loaders and use the shared bitmap when the song
 * is null. Exceptions from Glide setup are printed and swallowed, so a failed call leaves the view
 * unchanged.
 */
package com.lanlevan.himusic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.crash.CrashApplication;
import com.lanlevan.himusic.interfaces.OnResultBackListener;
import com.lanlevan.himusic.utils.media.cache.MediaPlayerCacheManager;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoaderUtils {

    /**
     * Returns 0KB when the cache directory is absent. If measuring throws, the size stays 0 and is
     * still formatted.
     */
    public static String getCacheImageSize(final Context context) {
        long cacheSize = 0;
        File cacheDir = Glide.getPhotoCacheDir(context);
        if (cacheDir != null && cacheDir.exists()) {
            try {
                cacheSize = cacheDir.isDirectory() ? MediaPlayerCacheManager.getFileSizes(cacheDir) : MediaPlayerCacheManager.getFileSize(cacheDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return "0KB";
        }
        return MediaPlayerCacheManager.FormatFileSize(cacheSize);
    }

    /**
     * Glide requires clearDiskCache to run off the main thread, so a call from the UI thread moves
     * the work to a new thread. A call from any other thread runs it inline.
     */
    public static void clearImageDiskCache(final Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The memory cache is skipped, so each load is served from Glide's disk cache or the source,
     * and holder_img is shown while loading and on error.
     */
    public static void loadImg(String path, ImageView iv) {
        try {
            Glide.with(iv.getContext())
                    .load(path)
                    .placeholder(R.drawable.holder_img)
                    .error(R.drawable.holder_img)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(true)
                    .into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rules as loadImg(String, ImageView), but with the login background as the placeholder
     * and error image.
     */
    public static void loadUserImg(String path, ImageView iv) {
        try {
            Glide.with(iv.getContext())
                    .load(path)
                    .placeholder(R.drawable.bg_login_default)
                    .error(R.drawable.bg_login_default)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(true)
                    .into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImg(Context context, SongData localMusicVO, ImageView iv) {
        if (localMusicVO == null) {
            ImageLoaderUtils.loadImg(CrashApplication.mVideoBitmap, iv);
        } else {
            ImageLoaderUtils.loadImg(localMusicVO.getCover(), iv);
        }
    }

    /**
     * A non-null song passes a null default bitmap, so an empty cover path still falls back to the
     * shared bitmap.
     */
    public static void loadImg(Context context, SongData localMusicVO, ImageView iv, int radius, int samplingRate) {
        if (localMusicVO == null) {
            ImageLoaderUtils.loadImg("", CrashApplication.mVideoBitmap, iv, radius, samplingRate);
        } else {
            ImageLoaderUtils.loadImg(localMusicVO.getCover(), null, iv, radius, samplingRate);
        }
    }

    public static void loadImg(String path, Bitmap defaultBitmap, ImageView iv, int radius, int samplingRate) {
        try {
            // Null or empty paths take the bitmap branch, so blurred output still appears when no
            // URL exists.
            if (path != null && !path.equals("")) {
                Glide.with(iv.getContext())
                        .load(path)
                        .placeholder(R.drawable.holder_img)
                        .error(R.drawable.holder_img)
                        .transforms(new BlurTransformation(radius, samplingRate))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .skipMemoryCache(true)
                        .into(iv);
            } else {
                if (defaultBitmap == null) {
                    defaultBitmap = CrashApplication.mVideoBitmap;
                }
                Glide.with(iv.getContext())
                        .load(defaultBitmap)
                        .placeholder(R.drawable.holder_img)
                        .error(R.drawable.holder_img)
                        .transforms(new BlurTransformation(radius, samplingRate))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .skipMemoryCache(true)
                        .into(iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the bitmap directly without Glide, using the shared bitmap when the argument is null.
     */
    public static void loadImg(Bitmap bitmap, ImageView iv) {
        if (bitmap == null) {
            iv.setImageBitmap(CrashApplication.mVideoBitmap);
        } else {
            iv.setImageBitmap(bitmap);
        }
    }

    /**
     * Nothing is loaded when the listener is null. The result comes through onResourceReady, so
     * the listener is called only when Glide delivers a resource, with null replaced by the shared
     * bitmap.
     */
    public static void GetBitmap(Context context, String path, OnResultBackListener<Bitmap> listener) {
        if (listener == null) {
            return;
        }
        try {
            Glide.with(context)
                    .asBitmap()
                    .load(path)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            Bitmap resultBitmap;
                            if (bitmap == null) {
                                resultBitmap = CrashApplication.mVideoBitmap;
                            } else {
                                resultBitmap = bitmap;
                            }
                            listener.OnResult(resultBitmap);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The drawable must be a BitmapDrawable, or the cast throws ClassCastException.
     */
    public static Bitmap drawableToBitamp(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bm = bd.getBitmap();
        return bm;
    }
}
