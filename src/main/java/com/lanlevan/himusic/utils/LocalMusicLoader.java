package com.lanlevan.himusic.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.utils.media.LocalMediaUtils;

import java.util.ArrayList;

/**
 * Reads the device's music and videos from MediaStore, newest first, as local songs. A song's url
 * is its file path (the Folder tab groups by it), or its content URI where MediaStore gives none.
 */
public class LocalMusicLoader {

    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    private static final String[] PROJECTION = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.TITLE,
            MediaStore.Audio.AudioColumns.ARTIST,
            MediaStore.Audio.AudioColumns.ALBUM,
            MediaStore.Audio.AudioColumns.ALBUM_ID,
            MediaStore.Audio.AudioColumns.DURATION,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATA,
    };

    public ArrayList<SongData> load(Context context) {
        ArrayList<SongData> list = new ArrayList<>();
        query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.AudioColumns.IS_MUSIC + " != 0", false, list);
        query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, true, list);
        return list;
    }

    private void query(Context context, Uri uri, String selection, boolean isVideo, ArrayList<SongData> list) {
        String[] projection = PROJECTION;
        if (isVideo) {
            // Videos have no album id column.
            projection = new String[]{PROJECTION[0], PROJECTION[1], PROJECTION[2], PROJECTION[3],
                    PROJECTION[5], PROJECTION[6], PROJECTION[7]};
        }
        boolean scoped = LocalMediaUtils.getInstance().isScopedStorage();
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (cursor == null) return;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                Uri contentUri = isVideo ? LocalMediaUtils.getInstance().getVideoUri(id) : LocalMediaUtils.getInstance().getAudioUri(id);
                if (!scoped && path == null) continue;

                SongData song = new SongData();
                song.setMediaId("LOCAL-" + (isVideo ? "V" : "") + id);
                song.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE)));
                song.setArtist(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST)));
                song.setAlbum(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM)));
                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION));
                song.setDuration(duration);
                song.setLengthText(FormatUtils.formatTime(duration));
                song.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)));
                if (isVideo) {
                    song.setCover(contentUri.toString());
                } else {
                    long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID));
                    song.setAlbumId(albumId);
                    song.setCover(ContentUris.withAppendedId(ALBUM_ART_URI, albumId).toString());
                }
                song.setUrl(path != null ? path : contentUri.toString());
                song.setVideo(isVideo);
                song.setIsLocal(true);
                song.setIsMp3();
                list.add(song);
            }
        } catch (RuntimeException e) {
            // No permission or no media provider: what was read so far stands.
            e.printStackTrace();
        }
    }
}
