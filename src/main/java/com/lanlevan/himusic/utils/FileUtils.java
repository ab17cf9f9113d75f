/*
 * Moves a song file from app-private storage into a public Downloads subfolder, deletes local
 * files, and keeps small text records stored under MD5-hashed names. handleWriteExternalStorage
 * builds the target name and returns at once if that file already exists. Otherwise it picks a
 * plain file Uri or a new MediaStore row by SDK level, and copySandFileToExternalUri streams the
 * bytes into it. The outcome reaches the caller through OnWriteExternalStorageListener. writeFile,
 * readFile and delFile share one naming rule, so the same path and fileName always address the
 * same .txt file.
 */
package com.lanlevan.himusic.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.lanlevan.himusic.bean.db.SongData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

    /**
     * A missing file is ignored, and the result of delete is not passed back to the caller.
     */
    public static void deleteLocalFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns true only when the path begins with the string form of MediaStore's external video
     * content URI; empty input returns false before that check.
     */
    public static boolean isLocalPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String filePrefix = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString();
        return path.startsWith(filePrefix);
    }

    /**
     * Target name is the media id plus the sandbox file's extension, placed under
     * Downloads/com.lanlevan.himusic.yt. If that file already exists, onSuccess runs at once on
     * the caller's thread. Otherwise both callbacks run on a new background thread. onSuccess
     * always receives the absolute Downloads path, even on Q and later, where the bytes go through
     * MediaStore.
     */
    public static void handleWriteExternalStorage(SongData localMusicVO, Activity activity, File sandFile, OnWriteExternalStorageListener onWriteExternalStorageListener) {

        String sourceName = sandFile.getName();
        // The sandbox file name must contain a dot: the extension is kept with its dot, and with
        // no dot lastIndexOf gives -1 and substring throws.
        String extensionName = sourceName.substring(sourceName.lastIndexOf("."));
        String endFileName = localMusicVO.getMediaId() + extensionName;
        // For example, media id 42 and sandbox file track.mp3 give
        // /com.lanlevan.himusic.yt/42.mp3, which is appended to the Downloads root to build
        // endUrl.
        String filesUrl = File.separator + "com.lanlevan.himusic.yt" + File.separator + endFileName;
        String endUrl = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + filesUrl;
        File downFile = new File(endUrl);
        if (downFile.exists()) {
            onWriteExternalStorageListener.onSuccess(endUrl, localMusicVO);
        } else {
            new Thread(() -> {
                Uri fileUri;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // Below Q the file is written directly, so the Downloads root and the app
                    // subfolder are created before Uri.fromFile is used; opening a stream into a
                    // folder that does not exist would fail.
                    File endDirs = getDownDirs();
                    String filePath = endDirs + filesUrl;
                    new File(filePath).getParentFile().mkdirs();
                    fileUri = Uri.fromFile(new File(filePath));
                } else {
                    ContentResolver contentResolver = activity.getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, endFileName);
                    // RELATIVE_PATH places the row in the same Downloads subfolder that endUrl
                    // names, so the path passed to onSuccess points at the copied file.
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/com.lanlevan.himusic.yt");
                    fileUri = contentResolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
                }

                // Both branches converge here, so the copy code does not depend on whether the Uri
                // came from a file or from MediaStore.
                boolean copyResult = copySandFileToExternalUri(activity, sandFile.getAbsolutePath(), fileUri);

                if (copyResult) {
                    onWriteExternalStorageListener.onSuccess(endUrl, localMusicVO);
                } else {
                    onWriteExternalStorageListener.onFail();
                }
            }).start();
        }
    }

    public static boolean copySandFileToExternalUri(Context context, String oldPath, Uri targetContentUri) {
        int byteRead = -1;
        ContentResolver contentResolver = context.getContentResolver();
        OutputStream outStream = null;
        FileInputStream inStream = null;
        try {
            outStream = contentResolver.openOutputStream(targetContentUri);
            File oldFile = new File(oldPath);
            if (oldFile.exists()) {
                inStream = new FileInputStream(oldFile);
                byte[] buffer = new byte[1024];
                while ((byteRead = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, byteRead);
                    outStream.flush();
                }
            }
            return true;
        } catch (Exception e) {
            LogUtils.e("11", "copy SandFile To ExternalUri. e = " + e.toString());
            return false;
        } catch (Throwable e) {
            return false;
        } finally {
            // The finally block runs after either return. A failure while closing is only logged
            // and does not change the value already chosen.
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (inStream != null) {
                    inStream.close();
                }
                LogUtils.d("22", " input stream and output stream close successful.");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("33", " input stream and output stream close fail. e = " + e.toString());
            }
        }
    }

    /**
     * Creates the public Downloads directory when it is missing, so callers can build child paths
     * on it directly.
     */
    public static File getDownDirs() {
        File endDirs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!endDirs.exists()) {
            endDirs.mkdirs();
        }
        return endDirs;
    }

    public static void writeFile(String path, String fileName, String str) {
        // The stored name is the MD5 of fileName plus .txt inside path. Callers pass the raw key,
        // never the hashed name.
        File file = new File(path, MD5Utils.getMD5(fileName) + ".txt");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter without the append flag replaces any earlier content. An IOException is
            // printed and swallowed, so the caller cannot tell that the write failed.
            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter writer = new BufferedWriter(fileWriter);
            writer.write(str);
            writer.flush();
            writer.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void delFile(String path, String fileName) {
        File file = new File(path, MD5Utils.getMD5(fileName) + ".txt");
        if (!file.exists()) {
            return;
        }

        file.delete();
    }

    /**
     * Returns an empty string when the file is missing or reading fails.
     */
    public static String readFile(String path, String fileName) {
        File file = new File(path, MD5Utils.getMD5(fileName) + ".txt");
        if (!file.exists()) {
            return "";
        }

        String readStr = "";
        String nextLine;
        try {
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);

            StringBuilder sb = new StringBuilder();

            // readLine drops line breaks, so text written as a, newline, b comes back as ab.
            while ((nextLine = bufferedReader.readLine()) != null) {
                sb.append(nextLine);
            }
            bufferedReader.close();

            readStr = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return readStr;
    }

    /**
     * Callback for handleWriteExternalStorage. onSuccess carries the absolute Downloads path and
     * the song that was passed in.
     */
    public interface OnWriteExternalStorageListener {
        public void onSuccess(String filePath, SongData localMusicVO);

        public void onFail();
    }

}
