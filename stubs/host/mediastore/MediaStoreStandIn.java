/*
 * Media store stand-in: plays the device's media store (Android's MediaProvider, authority "media"), which the
 * host, Robolectric, doesn't have. The start and the tests register it (AppStart) over Robolectric's own.
 * - Audio (content://media/external/audio/media): the audio files under the folder named by the system property
 *   himusic.music.folder, found afresh at each query as the media scanner would: title, artist and album from the
 *   file's ID3v1 tag or WAV INFO chunk (else the file's name, "<unknown>" and its folder's name), the duration
 *   from a WAV header (0 for other formats), size, path and date. A row's content URI opens its file.
 *   Takes inserts too (a ringtone saved through ContentResolver.insert): the row, then the file, written through its
 *   content URI under the external storage's folder that the row's RELATIVE_PATH names. The row's URI gives its
 *   MIME type.
 * - Images (content://media/external/images/media): takes inserts (MediaStore.Images.Media.insertImage): the row,
 *   then the file, written through its content URI under the external storage's Pictures folder.
 * Other tables answer empty. The rows live in an in-memory SQLite database, so selections and sort orders work.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MediaStoreStandIn extends ContentProvider {

    public static final String FOLDER_PROPERTY = "himusic.music.folder";
    private static final List<String> AUDIO_TYPES = Arrays.asList("mp3", "wav", "m4a", "aac", "ogg", "flac", "opus");

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, album_id INTEGER,"
                + " duration INTEGER, _size INTEGER, _data TEXT, date_added INTEGER, is_music INTEGER DEFAULT 0,"
                + " _display_name TEXT, mime_type TEXT, relative_path TEXT, is_ringtone INTEGER, is_notification INTEGER,"
                + " is_alarm INTEGER)");
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _display_name TEXT, mime_type TEXT, _data TEXT,"
                + " is_pending INTEGER, date_added INTEGER, date_modified INTEGER)");
        return true;
    }

    /** The table a URI names ("audio" or "images"), or null. */
    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.size() < 3 || !path.get(2).equals("media")) return null;
        return path.get(1).equals("audio") || path.get(1).equals("images") ? path.get(1) : null;
    }

    /** The selection, narrowed to the row that a URI ending in an id names. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 4) return selection;
        return selection == null ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 4) return selectionArgs;
        String[] args = selectionArgs == null ? new String[0] : selectionArgs;
        args = Arrays.copyOf(args, args.length + 1);
        args[args.length - 1] = uri.getLastPathSegment();
        return args;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        String table = table(uri);
        if (table == null) return new MatrixCursor(projection == null ? new String[0] : projection);
        if (table.equals("audio")) scan();
        return db.query(table, projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    /** Rows for the folder's audio files as they are now: new files added, gone ones dropped (inserted rows stay). */
    private void scan() {
        String folder = System.getProperty(FOLDER_PROPERTY, "");
        List<File> files = Arrays.asList();
        if (!folder.isEmpty() && new File(folder).isDirectory()) {
            try (Stream<Path> walk = Files.walk(new File(folder).toPath())) {
                files = walk.map(Path::toFile).filter(file -> file.isFile() && AUDIO_TYPES.contains(extension(file)))
                        .sorted().collect(Collectors.toList());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try (Cursor rows = db.query("audio", new String[] {"_id", "_data"}, "is_music = 1", null, null, null, null)) {
            while (rows.moveToNext()) {
                if (!files.contains(new File(rows.getString(1)))) {
                    db.delete("audio", "_id = ?", new String[] {rows.getString(0)});
                }
            }
        }
        for (File file : files) {
            if (DatabaseUtils.queryNumEntries(db, "audio", "_data = ?", new String[] {file.getPath()}) == 0) {
                db.insert("audio", null, describe(file));
            }
        }
    }

    private static String extension(File file) {
        String name = file.getName();
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    /** A file's row as the media scanner reads it. */
    private ContentValues describe(File file) {
        ContentValues row = new ContentValues();
        String name = file.getName();
        row.put("title", name.substring(0, name.lastIndexOf('.')));
        row.put("artist", MediaStore.UNKNOWN_STRING);
        row.put("album", file.getParentFile().getName());
        row.put("duration", 0L);
        try (RandomAccessFile data = new RandomAccessFile(file, "r")) {
            if (extension(file).equals("wav")) readWav(data, row);
            readId3v1(data, row);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try (Cursor album = db.query("audio", new String[] {"album_id"}, "album = ?",
                new String[] {row.getAsString("album")}, null, null, null)) {
            row.put("album_id", album.moveToFirst() ? album.getLong(0)
                    : DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(album_id), 0) + 1 FROM audio", null));
        }
        row.put("_size", file.length());
        row.put("_data", file.getPath());
        row.put("date_added", file.lastModified() / 1000);
        row.put("is_music", 1);
        return row;
    }

    /** The ID3v1 tag at a file's end: title, artist and album, 30 bytes each. */
    private static void readId3v1(RandomAccessFile data, ContentValues row) throws IOException {
        if (data.length() < 128) return;
        byte[] tag = new byte[128];
        data.seek(data.length() - 128);
        data.readFully(tag);
        if (!new String(tag, 0, 3, StandardCharsets.ISO_8859_1).equals("TAG")) return;
        String[] keys = {"title", "artist", "album"};
        for (int i = 0; i < 3; i++) {
            String value = new String(tag, 3 + 30 * i, 30, StandardCharsets.ISO_8859_1).replace('\0', ' ').trim();
            if (!value.isEmpty()) row.put(keys[i], value);
        }
    }

    /** A WAV file's chunks: the duration from "fmt " and "data", title, artist and album from LIST/INFO. */
    private static void readWav(RandomAccessFile data, ContentValues row) throws IOException {
        long byteRate = 0;
        long position = 12;
        while (position + 8 <= data.length()) {
            data.seek(position);
            String id = readId(data);
            long size = Integer.toUnsignedLong(Integer.reverseBytes(data.readInt()));
            if (id.equals("fmt ")) {
                data.skipBytes(8);
                byteRate = Integer.toUnsignedLong(Integer.reverseBytes(data.readInt()));
            } else if (id.equals("data") && byteRate > 0) {
                row.put("duration", size * 1000 / byteRate);
            } else if (id.equals("LIST") && readId(data).equals("INFO")) {
                readInfo(data, position + 12, position + 8 + size, row);
            }
            position += 8 + size + (size & 1);
        }
    }

    private static void readInfo(RandomAccessFile data, long position, long end, ContentValues row) throws IOException {
        while (position + 8 <= end) {
            data.seek(position);
            String id = readId(data);
            int size = Integer.reverseBytes(data.readInt());
            byte[] text = new byte[size];
            data.readFully(text);
            String value = new String(text, StandardCharsets.UTF_8).replace('\0', ' ').trim();
            String key = id.equals("INAM") ? "title" : id.equals("IART") ? "artist" : id.equals("IPRD") ? "album" : null;
            if (key != null && !value.isEmpty()) row.put(key, value);
            position += 8 + size + (size & 1);
        }
    }

    private static String readId(RandomAccessFile data) throws IOException {
        byte[] id = new byte[4];
        data.readFully(id);
        return new String(id, StandardCharsets.US_ASCII);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        if (table == null || uri.getPathSegments().size() > 3) return null;
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        String type = values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        String suffix = table.equals("audio") ? ("audio/mpeg".equals(type) ? ".mp3" : "")
                : "image/png".equals(type) ? ".png" : ".jpg";
        String relativePath = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        File folder = table.equals("images") ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : new File(Environment.getExternalStorageDirectory(), relativePath == null ? Environment.DIRECTORY_MUSIC : relativePath);
        File file = new File(folder, name + suffix);
        for (int i = 1; file.exists(); i++) file = new File(folder, name + " (" + i + ")" + suffix);
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        return ContentUris.withAppendedId(uri, db.insert(table, null, row));
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        return table == null ? 0 : db.update(table, values, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        return table == null ? 0 : db.delete(table, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    /** The file of the row that the URI names, for reading or writing. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = null;
        if (table(uri) != null && uri.getPathSegments().size() == 4) {
            try (Cursor row = query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (row.moveToFirst()) path = row.getString(0);
            }
        }
        if (path == null) throw new FileNotFoundException(uri.toString());
        new File(path).getParentFile().mkdirs();
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    /** The MIME type of the row that the URI names, or null. */
    @Override
    public String getType(Uri uri) {
        if (table(uri) == null || uri.getPathSegments().size() != 4) return null;
        try (Cursor row = query(uri, new String[] {MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }
}
