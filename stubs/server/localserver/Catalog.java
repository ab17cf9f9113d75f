/*
 * The local server's catalog: stubs/server/catalog.json (songs, artists, playlists with their songs, home
 * slides, keywords, the config switches) read once, plus what clients store while the server runs (users,
 * uploaded playlists, exports, events, feedback). Route sets read it through the static accessors below.
 * Media: every song's audio is a short tone made here (WAV), every image one plain grey PNG.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class Catalog {

    /** The host that serves the audio and image URLs the server hands out. */
    public static final String MEDIA_HOST = "media.example";

    private static JsonObject root;

    /** Stored by clients while the server runs, keyed by user id, export key and so on. */
    public static final Map<String, JsonObject> USERS = new ConcurrentHashMap<>();
    public static final Map<String, String> USER_PLAYLISTS = new ConcurrentHashMap<>();
    public static final Map<String, String> EXPORTS = new ConcurrentHashMap<>();
    public static final List<String> EVENTS = new java.util.concurrent.CopyOnWriteArrayList<>();
    public static final List<String> FEEDBACK = new java.util.concurrent.CopyOnWriteArrayList<>();

    private Catalog() {
    }

    /** The whole catalog file as JSON. */
    public static synchronized JsonObject root() {
        if (root == null) {
            try {
                String text = new String(Files.readAllBytes(new File(LocalServer.dir(), "catalog.json").toPath()), StandardCharsets.UTF_8);
                root = JsonParser.parseString(text).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return root;
    }

    public static JsonObject object(String name) {
        return root().getAsJsonObject(name);
    }

    public static List<JsonObject> songs() {
        return objects(root().getAsJsonArray("songs"));
    }

    public static JsonObject song(String id) {
        for (JsonObject song : songs()) {
            if (song.get("id").getAsString().equals(id)) return song;
        }
        return null;
    }

    /** Songs whose title or artist holds every word of the query, ignoring case. */
    public static List<JsonObject> searchSongs(String query) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject song : songs()) {
            if (matches(query, string(song, "title") + " " + string(song, "artist"))) found.add(song);
        }
        return found;
    }

    public static List<JsonObject> artists() {
        return objects(root().getAsJsonArray("artists"));
    }

    public static List<JsonObject> playlists(String kind) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject playlist : objects(root().getAsJsonArray("playlists"))) {
            if (kind == null || kind.equals(string(playlist, "kind"))) found.add(playlist);
        }
        return found;
    }

    public static JsonObject playlist(String id) {
        for (JsonObject playlist : playlists(null)) {
            if (string(playlist, "id").equals(id)) return playlist;
        }
        return null;
    }

    /** Playlists whose name, or one of whose songs, holds every word of the query. */
    public static List<JsonObject> searchPlaylists(String query) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject playlist : playlists(null)) {
            boolean hit = matches(query, string(playlist, "name"));
            for (JsonObject song : playlistSongs(playlist)) {
                hit |= matches(query, string(song, "title") + " " + string(song, "artist"));
            }
            if (hit) found.add(playlist);
        }
        return found;
    }

    public static List<JsonObject> playlistSongs(JsonObject playlist) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement id : playlist.getAsJsonArray("songs")) {
            JsonObject song = song(id.getAsString());
            if (song != null) found.add(song);
        }
        return found;
    }

    /** True when every word of the query (letters and digits), less the word "music" that searches append, is in the text. */
    public static boolean matches(String query, String text) {
        String haystack = text.toLowerCase(Locale.ROOT);
        for (String word : query.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!word.equals("music") && !haystack.contains(word)) return false;
        }
        return true;
    }

    /** Page pageNo (from 0) of pageCount items. */
    public static <T> List<T> page(List<T> items, int pageNo, int pageCount) {
        int from = Math.max(0, pageNo) * Math.max(1, pageCount);
        if (from >= items.size()) return new ArrayList<>();
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + Math.max(1, pageCount))));
    }

    public static boolean hasMore(int size, int pageNo, int pageCount) {
        return (long) (pageNo + 1) * pageCount < size;
    }

    public static String audioUrl(String songId) {
        return "https://" + MEDIA_HOST + "/audio/" + songId + ".wav";
    }

    public static String imageUrl(String name) {
        return "https://" + MEDIA_HOST + "/image/" + name.replaceAll("[^A-Za-z0-9_-]", "_") + ".png";
    }

    /** A JSON object from names and values (JSON, text, numbers, booleans): json("a", 1, "b", json(…)). */
    public static JsonObject json(Object... namesAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) object.add((String) namesAndValues[i], element(namesAndValues[i + 1]));
        return object;
    }

    public static JsonArray array(Object... values) {
        JsonArray array = new JsonArray();
        for (Object value : values) array.add(element(value));
        return array;
    }

    private static JsonElement element(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : new com.google.gson.Gson().toJsonTree(value);
    }

    public static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) list.add(element.getAsJsonObject());
        return list;
    }

    /** One second of a 16-bit mono tone as a WAV file; the pitch follows the id. */
    public static byte[] wav(String id) {
        int rate = 22050;
        int samples = rate;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        double pitch = 220 + Math.floorMod(id.hashCode(), 440);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (Math.sin(2 * Math.PI * pitch * i / rate) * 8000));
        }
        return wav.array();
    }

    private static byte[] png;

    /** A 64×64 plain grey PNG. */
    public static synchronized byte[] png() {
        if (png == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) image.setRGB(x, y, new Color(0x9E, 0x9E, 0x9E).getRGB());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            png = out.toByteArray();
        }
        return png;
    }
}
