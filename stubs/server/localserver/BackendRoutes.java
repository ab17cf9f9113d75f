/*
 * Local server routes standing in for the app's backend (api.backend.example/boxr-global/), its storage and
 * lyric feedback (api.videoservice.example), the lyric hosts (lyrics.example, i.resources.example), lrclib.net,
 * KuGou's lyric API (the audio and image URLs that the server hands out are MediaServer's). Every answer is
 * computed from the Catalog and the request; an unknown id gets the backend's error shape
 * {"code":…, "message":…, "data":null}.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import localserver.LocalServer.Request;
import localserver.LocalServer.Response;

import static localserver.Catalog.array;
import static localserver.Catalog.json;

public final class BackendRoutes {

    static final String BACKEND = "api.backend.example";
    static final String BASE = "/boxr-global/";
    static final String STORAGE = "api.videoservice.example";

    private BackendRoutes() {
    }

    public static void register() {
        LocalServer.route(BACKEND, BASE + "register", BackendRoutes::register);
        LocalServer.route(BACKEND, BASE + "YYMusicConfig", BackendRoutes::config);
        LocalServer.route(BACKEND, BASE + "v2/kv/", BackendRoutes::keyValue);
        LocalServer.route(BACKEND, BASE + "login/google", BackendRoutes::googleLogin);
        LocalServer.route(BACKEND, BASE + "user/", request -> user(request.rest(BASE + "user/")));
        LocalServer.route(BACKEND, BASE + "v2/my_playlists", BackendRoutes::myPlaylists);
        LocalServer.route(BACKEND, BASE + "event_statistics", request -> stored(Catalog.EVENTS, request));
        LocalServer.route(BACKEND, BASE + "v2/feedback", request -> stored(Catalog.FEEDBACK, request));
        LocalServer.route(BACKEND, BASE + "v2/other_playlists", request -> otherPlaylists());
        LocalServer.route(BACKEND, BASE + "v2/artists", BackendRoutes::artists);
        LocalServer.route(BACKEND, BASE + "v2/topic_playlist", BackendRoutes::topic);
        LocalServer.route(BACKEND, BASE + "v2/mp3", request -> album(null, Catalog.songs(), request));
        LocalServer.route(BACKEND, BASE + "v2/mp3/search", request -> album(null, Catalog.searchSongs(param(request, "query")), request));
        LocalServer.route(BACKEND, BASE + "v2/playlists", BackendRoutes::playlistSongs);
        LocalServer.route(BACKEND, BASE + "v2/rank_playlists", BackendRoutes::rankPlaylists);
        LocalServer.route(BACKEND, BASE + "v2/hot_playlists", request -> playlists("hot", request));
        LocalServer.route(BACKEND, BASE + "v2/fm_playlists", request -> playlists("fm", request));
        LocalServer.route(BACKEND, BASE + "v2/keywords", request -> Response.json(wrap(new Gson().toJsonTree(Catalog.root().get("keywords")))));
        LocalServer.route(STORAGE, "/storage", BackendRoutes::storage);
        LocalServer.route(STORAGE, "/lyric/feedback/", request -> Response.json(wrap(new com.google.gson.JsonPrimitive(request.rest("/lyric/feedback/")))));
        LocalServer.route("lyrics.example", "/lyrics/", request -> lyrics(request.rest("/lyrics/")));
        LocalServer.route("i.resources.example", "/lyrics/", request -> lyrics(request.rest("/lyrics/").replaceFirst("\\.\\w+$", "")));
        LocalServer.route("lrclib.net", "/api/search", BackendRoutes::lrclib);
        LocalServer.route("mobileservice.kugou.com", "/api/v3/search/song", BackendRoutes::kugouSongs);
        LocalServer.route("lyrics.kugou.com", "/search", BackendRoutes::kugouLyrics);
        LocalServer.route("lyrics.kugou.com", "/download", BackendRoutes::kugouDownload);
    }

    /** {"code":0,"message":"success","data":…} */
    static String wrap(JsonElement data) {
        return json("code", 0, "message", "success", "data", data).toString();
    }

    static Response error(int code, String message) {
        return Response.json(json("code", code, "message", message, "data", com.google.gson.JsonNull.INSTANCE).toString());
    }

    static String param(Request request, String name) {
        String value = request.query.get(name);
        return value == null ? "" : value;
    }

    /** A guest: one user per device id; registering again keeps the user and its playlist version. */
    private static Response register(Request request) {
        JsonObject system = JsonParser.parseString(request.body).getAsJsonObject();
        String deviceId = Catalog.string(system, "id");
        if (deviceId.isEmpty()) return error(2, "missing device id");
        JsonObject user = Catalog.USERS.computeIfAbsent("guest-" + deviceId, id -> newUser(id, "Guest", 1));
        user.addProperty("versionCode", Catalog.string(system, "appVerCode"));
        user.addProperty("versionName", Catalog.string(system, "appVer"));
        return Response.json(wrap(user));
    }

    private static JsonObject newUser(String id, String name, int type) {
        return json("id", id, "name", name, "iconUrl", Catalog.imageUrl("user"), "type", type, "playlistVer", 0,
                "favoriteMusic", "favorite");
    }

    /** The config switches, for registered devices only. */
    private static Response config(Request request) {
        if (!Catalog.USERS.containsKey("guest-" + param(request, "deviceId"))) return error(1, "设备未注册");
        JsonObject config = Catalog.object("config").deepCopy();
        config.addProperty("code", 0);
        return Response.json(wrap(config));
    }

    private static Response keyValue(Request request) {
        String key = request.rest(BASE + "v2/kv/");
        switch (key) {
            case "appConfig":
            case "updateConfig":
                return Response.json(wrap(Catalog.object(key)));
            case "searchConfig":
                JsonArray moods = Catalog.root().getAsJsonArray("searchConfig").deepCopy();
                for (JsonElement language : moods) {
                    for (String group : new String[]{"mood", "genre"}) {
                        for (JsonElement keyword : language.getAsJsonObject().getAsJsonArray(group)) {
                            JsonObject object = keyword.getAsJsonObject();
                            object.addProperty("imageCover", Catalog.imageUrl(Catalog.string(object, "title")));
                        }
                    }
                }
                return Response.json(wrap(json("data", moods)));
            default:
                return error(404, "no key " + key);
        }
    }

    /** One account per Google token. */
    private static Response googleLogin(Request request) {
        String token = param(request, "token");
        if (token.isEmpty()) return error(3, "missing token");
        String id = "google-" + UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)).toString().substring(0, 8);
        return Response.json(wrap(Catalog.USERS.computeIfAbsent(id, key -> newUser(key, "User " + key.substring(7), 2))));
    }

    private static Response user(String id) {
        JsonObject user = Catalog.USERS.get(id);
        return user == null ? error(404, "no user " + id) : Response.json(wrap(user));
    }

    /** GET: the user's stored playlists (empty parts before any upload). POST: store them; the user's version follows. */
    private static Response myPlaylists(Request request) {
        if ("POST".equals(request.method)) {
            JsonObject data = JsonParser.parseString(request.body).getAsJsonObject();
            JsonObject user = Catalog.USERS.get(Catalog.string(data, "uid"));
            if (user == null) return error(404, "no user " + Catalog.string(data, "uid"));
            Catalog.USER_PLAYLISTS.put(Catalog.string(data, "uid"), data.toString());
            user.add("playlistVer", data.get("playlistVer"));
            return Response.json(wrap(new com.google.gson.JsonPrimitive("ok")));
        }
        String id = param(request, "user_id");
        JsonObject user = Catalog.USERS.get(id);
        if (user == null) return error(404, "no user " + id);
        String stored = Catalog.USER_PLAYLISTS.get(id);
        JsonObject data = json("uid", id, "playlistVer", user.get("playlistVer"), "favorite", json("songs", array()),
                "songlists", array(), "collections", array());
        if (stored != null) {
            // what the last upload held; the parts it left out stay empty
            JsonParser.parseString(stored).getAsJsonObject().entrySet().forEach(entry -> data.add(entry.getKey(), entry.getValue()));
        }
        return Response.json(wrap(data));
    }

    private static Response stored(List<String> into, Request request) {
        if (request.body.isEmpty()) return error(2, "empty body");
        into.add(request.body);
        return Response.json(wrap(new com.google.gson.JsonPrimitive("ok")));
    }

    private static Response otherPlaylists() {
        JsonArray slides = new JsonArray();
        for (JsonElement element : Catalog.root().getAsJsonArray("slideshow")) {
            JsonObject slide = element.getAsJsonObject().deepCopy();
            slide.addProperty("imgUrl", Catalog.imageUrl(Catalog.string(slide, "title")));
            slides.add(slide);
        }
        List<JsonObject> hot = Catalog.playlists("hot");
        return Response.json(wrap(json("slideshowVOs", slides, "hotSongList", infos(hot.get(0)),
                "weekTopList", infos(Catalog.playlists("rank").get(0)), "newSongList", infos(hot.get(1)))));
    }

    private static Response artists(Request request) {
        int pageNo = request.intParam("page_no", 0), pageCount = request.intParam("page_count", 10);
        List<JsonObject> all = Catalog.artists();
        JsonArray artists = new JsonArray();
        for (JsonObject artist : Catalog.page(all, pageNo, pageCount)) {
            artists.add(json("name", Catalog.string(artist, "name"), "cover", Catalog.imageUrl(Catalog.string(artist, "name"))));
        }
        return Response.json(wrap(json("artists", artists, "has_more", Catalog.hasMore(all.size(), pageNo, pageCount))));
    }

    private static Response topic(Request request) {
        JsonObject topic = Catalog.playlists("topic").get(0);
        List<JsonObject> songs = Catalog.playlistSongs(topic);
        return album(topic, songs, 0, request.intParam("songCount", songs.size()));
    }

    private static Response playlistSongs(Request request) {
        JsonObject playlist = Catalog.playlist(param(request, "song_list_id"));
        if (playlist == null) return error(404, "no playlist " + param(request, "song_list_id"));
        List<JsonObject> songs = Catalog.playlistSongs(playlist);
        if ("true".equals(param(request, "random"))) {
            java.util.Collections.shuffle(songs);
            return album(playlist, songs, null);
        }
        return album(playlist, songs, request);
    }

    /** The Album shape: {data:{infos, songs, hasMore}}, paged by page_no/page_count when a request is given. */
    private static Response album(JsonObject playlist, List<JsonObject> songs, Request paging) {
        if (paging == null) return album(playlist, songs, 0, songs.size());
        return album(playlist, songs, paging.intParam("page_no", 0), paging.intParam("page_count", 20));
    }

    private static Response album(JsonObject playlist, List<JsonObject> songs, int pageNo, int pageCount) {
        JsonObject data = new JsonObject();
        if (playlist != null) data.add("infos", infos(playlist));
        JsonArray items = new JsonArray();
        for (JsonObject song : Catalog.page(songs, pageNo, pageCount)) items.add(backendSong(song));
        data.add("songs", items);
        data.addProperty("hasMore", Catalog.hasMore(songs.size(), pageNo, pageCount) ? 1 : 0);
        return Response.json(json("code", 0, "data", data).toString());
    }

    static JsonObject backendSong(JsonObject song) {
        String id = Catalog.string(song, "id");
        return json("sid", id, "title", Catalog.string(song, "title"), "channelTitle", Catalog.string(song, "artist"),
                "description", Catalog.string(song, "album"), "coverUrl", Catalog.imageUrl(id), "downloadUrl", Catalog.audioUrl(id),
                "duration", song.get("duration"));
    }

    static JsonObject infos(JsonObject playlist) {
        return json("id", Catalog.string(playlist, "id"), "name", Catalog.string(playlist, "name"),
                "coverUrl", Catalog.imageUrl(Catalog.string(playlist, "id")), "songNum", playlist.getAsJsonArray("songs").size());
    }

    /** Hot and FM lists: BaseResponse {data:{song_lists:[infos], hasMore}}. */
    private static Response playlists(String kind, Request request) {
        List<JsonObject> all = Catalog.playlists(kind);
        int pageNo = request.intParam("page_no", 0), pageCount = request.intParam("page_count", request.intParam("songCount", 10));
        JsonArray lists = new JsonArray();
        for (JsonObject playlist : Catalog.page(all, pageNo, pageCount)) lists.add(infos(playlist));
        return Response.json(wrap(json("song_lists", lists, "hasMore", Catalog.hasMore(all.size(), pageNo, pageCount) ? 1 : 0)));
    }

    /** Rankings: {data:{songListVos:[{infos, songs: its first three}], hasMore}}. */
    private static Response rankPlaylists(Request request) {
        List<JsonObject> all = Catalog.playlists("rank");
        int pageNo = request.intParam("page_no", 0), pageCount = request.intParam("page_count", 10);
        JsonArray lists = new JsonArray();
        for (JsonObject playlist : Catalog.page(all, pageNo, pageCount)) {
            JsonArray songs = new JsonArray();
            for (JsonObject song : Catalog.page(Catalog.playlistSongs(playlist), 0, 3)) songs.add(backendSong(song));
            lists.add(json("infos", infos(playlist), "songs", songs));
        }
        return Response.json(wrap(json("songListVos", lists, "hasMore", Catalog.hasMore(all.size(), pageNo, pageCount) ? 1 : 0)));
    }

    /** POST keeps the export text and answers its key in data; GET with key answers the text, or an error. */
    private static Response storage(Request request) {
        if ("POST".equals(request.method)) {
            if (request.body.isEmpty()) return error(2, "empty body");
            String key = Integer.toString(100000 + Catalog.EXPORTS.size() + 1);
            Catalog.EXPORTS.put(key, request.body);
            return Response.json(json("code", 0, "data", key).toString());
        }
        String text = Catalog.EXPORTS.get(param(request, "key"));
        if (text == null) return error(404, "no export " + param(request, "key"));
        return Response.json(json("code", 0, "data", text).toString());
    }

    /** A song's lyrics as plain LRC text, or 404 with an empty body. */
    private static Response lyrics(String id) {
        JsonObject song = Catalog.song(id);
        if (song == null || !song.has("lyrics")) return Response.text(404, "text/plain", "");
        return Response.text(200, "text/plain", Catalog.string(song, "lyrics"));
    }

    /** lrclib's search: every song whose title matches track_name, as lrclib's Track list. */
    private static Response lrclib(Request request) {
        JsonArray tracks = new JsonArray();
        for (JsonObject song : Catalog.songs()) {
            // Only track_name is read here. lrclib's search also filters by q, artist_name and
            // album_name, which this stub ignores. Where lrclib answers 400 when neither q nor
            // track_name is given, an absent track_name here becomes the empty query, and that
            // matches every song.
            if (!Catalog.matches(param(request, "track_name"), Catalog.string(song, "title"))) continue;
            String lyrics = song.has("lyrics") ? Catalog.string(song, "lyrics") : null;
            // lrclib's Track also carries an instrumental flag, which this stub leaves out of each
            // track.
            JsonObject track = json("id", number(song), "trackName", Catalog.string(song, "title"),
                    "artistName", Catalog.string(song, "artist"), "albumName", Catalog.string(song, "album"),
                    "duration", song.get("duration").getAsDouble());
            track.addProperty("plainLyrics", lyrics == null ? null : lyrics.replaceAll("\\[[^]]*]", ""));
            track.addProperty("syncedLyrics", lyrics);
            tracks.add(track);
        }
        return Response.json(tracks.toString());
    }

    /** The number that stands for a song where a service numbers them (lrclib, KuGou). */
    private static long number(JsonObject song) {
        return Math.abs((long) Catalog.string(song, "id").hashCode());
    }

    /** KuGou song search by keyword: {status, errcode, error, data:{info:[{duration, hash, …}]}}; the hash is the song id. */
    private static Response kugouSongs(Request request) {
        JsonArray info = new JsonArray();
        for (JsonObject song : Catalog.searchSongs(param(request, "keyword"))) {
            info.add(json("duration", song.get("duration"), "hash", Catalog.string(song, "id"),
                    "songname", Catalog.string(song, "title"), "singername", Catalog.string(song, "artist")));
        }
        return Response.json(json("status", 200, "errcode", 0, "error", "", "data", json("info", info)).toString());
    }

    /** KuGou lyric search by hash (the song id) or keyword: {status, errcode, errmsg, candidates:[{id (a number), accesskey, duration, song, singer}]}. */
    private static Response kugouLyrics(Request request) {
        JsonArray candidates = new JsonArray();
        JsonObject byHash = Catalog.song(param(request, "hash"));
        List<JsonObject> songs = byHash != null ? List.of(byHash) : Catalog.searchSongs(param(request, "keyword"));
        for (JsonObject song : songs) {
            if (!song.has("lyrics")) continue;
            candidates.add(json("id", number(song), "accesskey", Integer.toHexString(Catalog.string(song, "id").hashCode()),
                    "duration", song.get("duration").getAsLong() * 1000, "song", Catalog.string(song, "title"),
                    "singer", Catalog.string(song, "artist")));
        }
        return Response.json(json("status", 200, "info", "OK", "errcode", 200, "errmsg", "OK", "candidates", candidates).toString());
    }

    /** KuGou lyric download by the candidate's number and key: {status, fmt:"lrc", charset, content: base64 of the LRC}, status 404 for a wrong id or key. */
    private static Response kugouDownload(Request request) {
        JsonObject song = null;
        for (JsonObject each : Catalog.songs()) {
            if (Long.toString(number(each)).equals(param(request, "id"))) song = each;
        }
        if (song == null || !song.has("lyrics")
                || !Integer.toHexString(Catalog.string(song, "id").hashCode()).equals(param(request, "accesskey"))) {
            return Response.json(json("status", 404, "info", "not found").toString());
        }
        String content = Base64.getEncoder().encodeToString(Catalog.string(song, "lyrics").getBytes(StandardCharsets.UTF_8));
        return Response.json(json("status", 200, "info", "OK", "fmt", "lrc", "charset", "utf8", "content", content).toString());
    }
}
