/*
 * Imports data left by the app under OLD_PACKAGE_NAME into the current app. merge first copies the
 * old app database and two old download databases into temporary files in this app's external
 * Download folder. It then copies old audio and video files across, opens each temporary file as a
 * database, and inserts its rows into the live databases with file paths rewritten to the new
 * locations. Under scoped storage every read goes through the DocumentFile tree the user granted;
 * otherwise plain File paths are used and only the databases are copied. backupAppDb writes this
 * app's database under OLD_APP_DB_NAME, the same name copyAppDb looks for.
 */
package com.prinodor.lanlevan.mp3downloader.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import com.prinodor.lanlevan.mp3downloader.R;
import com.prinodor.lanlevan.mp3downloader.db.AppDatabase;
import com.prinodor.lanlevan.mp3downloader.db.DownloadDatabase;
import com.prinodor.lanlevan.mp3downloader.db.entity.DownloadedEntity;
import com.prinodor.lanlevan.mp3downloader.db.entity.LocalPlaylistEntity;
import com.prinodor.lanlevan.mp3downloader.dialogs.BaseAlertDialogBuilder;
import com.prinodor.lanlevan.mp3downloader.models.LocalMusicVO;
import com.prinodor.lanlevan.mp3downloader.my.MyDisposableCompletableObserver;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 恢复数据
 */
public class MergeData {
    /**
     * Every occurrence of this name in a stored path, URI or folder path is replaced with the
     * current package name during import.
     */
    public static final String OLD_PACKAGE_NAME = "com.lanlevan.himusic.us";
    /**
     * File name the old download database is read from, both in the old app's Download folder and
     * in the MusicBox folder.
     */
    private static final String OLD_DOWNLOAD_DB_NAME = "downloaded.db";
    /**
     * Used both when writing the backup in backupAppDb and when looking for the old app database
     * in copyAppDb.
     */
    private static final String OLD_APP_DB_NAME = "old_app_db";

    // 临时数据库文件名
    private static final String TEMP_DOWNLOAD_DB_NAME_1 = "temp_download_db_1";
    /**
     * _1 holds the copy from the old app's own data folder and _2 the copy from MusicBox; separate
     * names keep one copy from overwriting the other, since both sources use the same file name.
     */
    private static final String TEMP_DOWNLOAD_DB_NAME_2 = "temp_download_db_2";
    private static final String TEMP_APP_DB_NAME = "temp_app_db";


    // 备份app数据库
    public static void backupAppDb(Context context) {
        // Runs on the io scheduler so the copies stay off the calling thread; the -shm and -wal
        // side files are copied with the main file because SQLite in WAL mode may keep committed
        // changes in the -wal file that the main file does not yet hold.
        Completable.fromAction(() -> {
            File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            FileUtils.copy(context.getDatabasePath("com.prinodor.lanlevan.mp3downloader"),
                    new File(externalFilesDir, OLD_APP_DB_NAME));
            FileUtils.copy(context.getDatabasePath("com.prinodor.lanlevan.mp3downloader" + "-shm"),
                    new File(externalFilesDir, OLD_APP_DB_NAME + "-shm"));
            FileUtils.copy(context.getDatabasePath("com.prinodor.lanlevan.mp3downloader" + "-wal"),
                    new File(externalFilesDir, OLD_APP_DB_NAME + "-wal"));
        }).subscribeOn(Schedulers.io())
                .subscribe(new MyDisposableCompletableObserver());
    }

    // 开始恢复数据
    public static void merge(final Context context, Uri treeUri) {
        // Under scoped storage the granted tree must hold an Android or MusicBox folder at its top
        // level, otherwise an error dialog is shown and nothing is imported; outside scoped
        // storage treeUri is not checked at all.
        if (DownloadUtils.isScopedStorage()) {
            DocumentFile documentFile = DocumentFile.fromTreeUri(context, treeUri);
            if (documentFile.findFile("Android") == null &&
                    documentFile.findFile("MusicBox") == null) {
                new BaseAlertDialogBuilder(context)
                        .setMessage(context.getString(R.string.msg_path_wrong))
                        .setPositiveButton(context.getString(R.string.confirm), (dialog, which) -> {
                        }).show();
                return;
            }
        }

        // The loading dialog requested here is hidden again by both onComplete and onError below,
        // so every outcome of the import ends with a hide message.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.MSG_SHOW_LOADING_DIALOG));

        Completable.fromAction(() -> {
            // Each copy step catches its own exceptions, so a missing source only leaves its
            // temporary file absent and the exists checks below skip that import.
            copyAppDb(context, treeUri);

            copyDownloadDb_2(context, treeUri);

            copyDownloadDb_1(context, treeUri);

            copyDownloadFile(context, treeUri);

            // Imports run in the order db_1, db_2, then the app database; each temporary copy is
            // opened only if its file exists and is closed after its rows are inserted.
            File file_temp_download_db_1 = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), TEMP_DOWNLOAD_DB_NAME_1);
            if (file_temp_download_db_1.exists()) {
                DownloadDatabase oldDownloadDB = DownloadDatabase.getDbByPath(context, file_temp_download_db_1.getAbsolutePath());
                // map returns an empty list when reading the old table fails, so insertAll then
                // adds nothing.
                DownloadDatabase.getInstance(context).downloadedDao().insertAll(map(context, oldDownloadDB));
                // 关闭临时数据库
                if (oldDownloadDB != null && oldDownloadDB.isOpen()) {
                    oldDownloadDB.close();
                }
            }
            File file_temp_download_db_2 = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), TEMP_DOWNLOAD_DB_NAME_2);
            if (file_temp_download_db_2.exists()) {
                DownloadDatabase oldDownloadDB = DownloadDatabase.getDbByPath(context, file_temp_download_db_2.getAbsolutePath());
                DownloadDatabase.getInstance(context).downloadedDao().insertAll(map(context, oldDownloadDB));
                // 关闭临时数据库
                if (oldDownloadDB != null && oldDownloadDB.isOpen()) {
                    oldDownloadDB.close();
                }
            }
            File file_temp_app_db = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), TEMP_APP_DB_NAME);
            if (file_temp_app_db.exists()) {
                AppDatabase oldAppDB = AppDatabase.getDbByPath(context, file_temp_app_db.getAbsolutePath());
                // This overload of map inserts the playlist and music rows itself and returns
                // nothing.
                map(context, oldAppDB);
                if (oldAppDB.isOpen()) {
                    oldAppDB.close();
                }
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // observeOn above delivers this on the main thread, so the toast can be
                        // shown directly.
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.MSG_HIDE_LOADING_DIALOG));
                        ToastUtils.showShortToast(context, "success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only exceptions not caught inside the copy and map steps reach this
                        // handler.
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.MSG_HIDE_LOADING_DIALOG));
                        ToastUtils.showShortToast(context, "failed");
                        e.printStackTrace();
                    }
                });
    }

    // 下载表DB数据迁移
    private static List<DownloadedEntity> map(Context context, DownloadDatabase oldDownloadDB) {
        List<DownloadedEntity> newEntities = new ArrayList<>();

        try {
            // Reads every row of the old download table through the temporary database.
            List<DownloadedEntity> oldDownloadedEntities = oldDownloadDB.downloadedDao().getAll();
            for (DownloadedEntity oldEntity : oldDownloadedEntities) {
                // For example /storage/emulated/0/MusicBox/Download/a.mp3 becomes
                // /storage/emulated/0/Android/data/<current package>/files/Download/a.mp3, and a
                // path inside the old package's data folder just gets the current package name.
                oldEntity.setFilePath(oldEntity.getFilePath()
                        .replace(OLD_PACKAGE_NAME, context.getPackageName())
                        .replace("MusicBox", "Android/data/" + context.getPackageName() + "/files")
                );
                // Inserting at index 0 reverses the old order: rows A, B, C come back as C, B, A.
                newEntities.add(0, oldEntity);
            }
        } catch (Exception e) {
            // Any failure returns the rows mapped so far instead of throwing, so merge carries on
            // with the other databases.
            e.printStackTrace();
        }

        return newEntities;
    }

    // 本地播放列表DB数据迁移
    private static void map(Context context, AppDatabase oldAppDB) {
        try {
            List<LocalPlaylistEntity> oldLocalPlaylists = oldAppDB.localPlaylistDao().getAll();
            // Playlists and music are both reversed before insertion, like the download rows in
            // the other map.
            Collections.reverse(oldLocalPlaylists);
            AppDatabase.getInstance(context).localPlaylistDao().insertAll(oldLocalPlaylists);

            List<LocalMusicVO> oldLocalMusics = oldAppDB.localMusicDao().getAll();
            Collections.reverse(oldLocalMusics);
            for (LocalMusicVO localMusicVO : oldLocalMusics) {
                // Content URIs are kept unchanged; plain file paths are rewritten only under
                // scoped storage, where copyDownloadFile has moved the old files into this app's
                // folder.
                if (!localMusicVO.getFilePath().startsWith("content://") && DownloadUtils.isScopedStorage()) {
                    localMusicVO.setFilePath(localMusicVO.getFilePath()
                            .replace(OLD_PACKAGE_NAME, context.getPackageName())
                            .replace("MusicBox", "Android/data/" + context.getPackageName() + "/files")
                    );
                }
                // Rows are inserted one at a time; an exception on any row ends the loop through
                // the catch and keeps the rows already inserted.
                AppDatabase.getInstance(context).localMusicDao().insert(localMusicVO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 迁移复制：com.lanlevan.himusic.us	android数据目录下下载表DB
    private static void copyDownloadDb_1(Context context, Uri treeUri) {
        try {
            if (DownloadUtils.isScopedStorage()) {
                DocumentFile sdDir = DocumentFile.fromTreeUri(context, treeUri);

                // Walks Android/data/<old package>/files/Download inside the granted tree; if any
                // folder is absent, findFile returns null and the resulting exception is caught
                // below, so nothing is copied.
                DocumentFile sourceDir = sdDir.findFile("Android").findFile("data").findFile(OLD_PACKAGE_NAME).findFile("files").findFile(Environment.DIRECTORY_DOWNLOADS);
                String path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                copy(context, sourceDir, OLD_DOWNLOAD_DB_NAME, path, TEMP_DOWNLOAD_DB_NAME_1);
            } else {
                String oldDbDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                // The old directory is derived from this app's own path, for example
                // ".../Android/data/<pkg>/files/Download" becomes
                // ".../Android/data/com.lanlevan.himusic.us/files/Download".
                copy(oldDbDir.replace(context.getPackageName(), OLD_PACKAGE_NAME), OLD_DOWNLOAD_DB_NAME,
                        oldDbDir, TEMP_DOWNLOAD_DB_NAME_1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 迁移复制：外部存储MusicBox目录下下载表DB
    private static void copyDownloadDb_2(Context context, Uri treeUri) {
        try {
            if (DownloadUtils.isScopedStorage()) {
                // Looks for the database directly inside MusicBox, not in its Download subfolder.
                DocumentFile sourceDir = DocumentFile.fromTreeUri(context, treeUri).findFile("MusicBox");
                String path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                copy(context, sourceDir, OLD_DOWNLOAD_DB_NAME, path, TEMP_DOWNLOAD_DB_NAME_2);
            } else {
                String oldDbDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                // Outside scoped storage MusicBox is read at the root of primary external storage.
                copy(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MusicBox", OLD_DOWNLOAD_DB_NAME,
                        oldDbDir, TEMP_DOWNLOAD_DB_NAME_2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 迁移复制：app数据库
    private static void copyAppDb(Context context, Uri treeUri) {
        try {
            if (DownloadUtils.isScopedStorage()) {
                DocumentFile sdDir = DocumentFile.fromTreeUri(context, treeUri);
                // Same old Download folder as copyDownloadDb_1, but looks for OLD_APP_DB_NAME, the
                // name backupAppDb writes.
                DocumentFile sourceDir = sdDir.findFile("Android").findFile("data").findFile(OLD_PACKAGE_NAME)
                        .findFile("files").findFile(Environment.DIRECTORY_DOWNLOADS);
                String path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                copy(context, sourceDir, OLD_APP_DB_NAME, path, TEMP_APP_DB_NAME);
            } else {
                String oldDbDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                copy(oldDbDir.replace(context.getPackageName(), OLD_PACKAGE_NAME), OLD_APP_DB_NAME,
                        oldDbDir, TEMP_APP_DB_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the main file and its -shm and -wal companions from a DocumentFile folder, each only
     * if found; all three destinations share destName so they stay paired when the copy is opened
     * as a database.
     */
    private static void copy(Context context, DocumentFile sourceDir, String srcName, String destDir, String destName)
            throws FileNotFoundException {
        DocumentFile documentFile = sourceDir.findFile(srcName);
        if (documentFile != null) {
            // A failing openInputStream throws FileNotFoundException to the caller, whose catch
            // ends that copy step.
            FileUtils.copy(context.getContentResolver().openInputStream(documentFile.getUri()),
                    new FileOutputStream(new File(destDir, destName)));
        }
        DocumentFile documentFile_shm = sourceDir.findFile(srcName + "-shm");
        if (documentFile_shm != null) {
            FileUtils.copy(context.getContentResolver().openInputStream(documentFile_shm.getUri()),
                    new FileOutputStream(new File(destDir, destName + "-shm")));
        }
        DocumentFile documentFile_wal = sourceDir.findFile(srcName + "-wal");
        if (documentFile_wal != null) {
            FileUtils.copy(context.getContentResolver().openInputStream(documentFile_wal.getUri()),
                    new FileOutputStream(new File(destDir, destName + "-wal")));
        }
    }

    /**
     * File-path counterpart of the copy above for storage that is not scoped; each of the three
     * files is copied only if it exists.
     */
    private static void copy(String srcDir, String srcName, String destDir, String destName) {
        File srcFile = new File(srcDir, srcName);
        if (srcFile.exists()) {
            FileUtils.copy(srcFile, new File(destDir, destName));
        }
        File srcFile_shm = new File(srcDir, srcName + "-shm");
        if (srcFile_shm.exists()) {
            FileUtils.copy(srcFile_shm, new File(destDir, destName + "-shm"));
        }
        File srcFile_wal = new File(srcDir, srcName + "-wal");
        if (srcFile_wal.exists()) {
            FileUtils.copy(srcFile_wal, new File(destDir, destName + "-wal"));
        }
    }

    // 恢复下载到文件夹的文件
    private static void copyDownloadFile(Context context, Uri treeUri) {
        // Media files are copied only under scoped storage; otherwise this method does nothing.
        if (DownloadUtils.isScopedStorage()) {
            try {
                DocumentFile sdDir = DocumentFile.fromTreeUri(context, treeUri);
                DocumentFile sourceDir = sdDir.findFile("Android").findFile("data").findFile(OLD_PACKAGE_NAME)
                        .findFile("files").findFile(Environment.DIRECTORY_DOWNLOADS);
                copy(context, sourceDir);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A separate try block lets the MusicBox copy run even when the old data folder is
            // missing.
            try {
                DocumentFile sourceDir = DocumentFile.fromTreeUri(context, treeUri).findFile("MusicBox").findFile(Environment.DIRECTORY_DOWNLOADS);
                copy(context, sourceDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks a DocumentFile tree depth first, creating each subfolder at its decoded local path
     * before recursing into it.
     */
    private static void copy(Context context, DocumentFile sourceDir) {
        try {
            for (DocumentFile file : sourceDir.listFiles()) {
                if (file.isDirectory()) {
                    File toDir = new File(decode(context, file));
                    if (!toDir.exists()) {
                        toDir.mkdirs();
                    }
                    // The recursive call catches its own exceptions, so a failure inside a
                    // subfolder does not stop this loop.
                    copy(context, file);
                } else {
                    // Only files that LocalMediaUtils classes as video or audio by their name are
                    // copied; other files are skipped.
                    if (LocalMediaUtils.isVideoMimeType(file.getName()) || LocalMediaUtils.isAudioMimeType(file.getName())) {
                        FileUtils.copy(context.getContentResolver().openInputStream(file.getUri()),
                                new FileOutputStream(decode(context, file)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 将DocumentFile Uri转为 File Path
    private static String decode(Context context, DocumentFile file) {
        try {
            // Turns a tree document URI into a file path: decoding turns %3A and %2F into : and /,
            // so .../document/primary%3AMusicBox%2FDownload%2Fa.mp3 becomes
            // .../document/primary:MusicBox/Download/a.mp3, and the part after the marker is
            // rewritten to Android/data/<current package>/files/Download/a.mp3 and put after the
            // storage root.
            String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            String encodedPath = URLDecoder.decode(file.getUri().toString(), "utf-8");
            int index = encodedPath.indexOf("document/primary:");
            // A document without the primary marker gives an empty string.
            if (index < 0) {
                return "";
            }
            // 17 is the length of document/primary:, so the substring starts right after the
            // colon.
            return root + encodedPath.substring(index + 17)
                    .replace(OLD_PACKAGE_NAME, context.getPackageName())
                    .replace("MusicBox", "Android/data/" + context.getPackageName() + "/files");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

}
