/*
 * Caches lyric text as one file per song in a Lyrics folder under the app's files directory, named
 * by the MD5 of the media id plus ".txt". Writing overwrites the whole file. Reading returns ""
 * when the file is missing or unreadable, and deleting does nothing when there is no file.
 */
package com.lanlevan.himusic.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class LyricsUtils {

    public static void writeLyrics(String mediaId, String text) {

        File cacheDir = new File(getPath(), MD5Utils.getMD5(mediaId)+".txt");

        try {
            if (!cacheDir.exists()) {
                cacheDir.createNewFile();
            }
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(cacheDir))) {
                bw.write(text);
                bw.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void delLyrics(String mediaId) {
        File L2File = new File(getPath(),MD5Utils.getMD5(mediaId)+".txt");
        
        if (!L2File.exists()){
            return;
        }
        
        L2File.delete();
    }
    
    public static String readLyrics(String mediaId) {

        File L2File = new File(getPath(),MD5Utils.getMD5(mediaId)+".txt");

        if (!L2File.exists()){
            return "";
        }

        try (BufferedReader br = new BufferedReader(new FileReader(L2File))) {
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = br.readLine()) != null) {
                // Every line, including the last, gets a trailing newline, so text written without
                // one reads back with one added.
                sb.append(line+"\n");
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Creates the Lyrics directory on demand on every call, so callers need no setup step.
     */
    private static String getPath() {
        String path = AppUtils.getAppContext().getFilesDir().getAbsolutePath() + "/Lyrics/";
        File file = new File(path);
        if (!file.exists()) {
            LogUtils.d("---- 创建文件夹");
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
