/*
 * Local server routes standing in for the app's backend (api.backend.example/boxr-global/), its storage and
 * lyric feedback (api.videoservice.example), the lyric hosts (lyrics.example, i.resources.example), lrclib.net,
 * KuGou's lyric API, and the audio and image URLs that the server hands out (media.example). Every answer is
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
        LocalServer.route(BACKEND, BASE + "v2/rank_playlists", request -> playlists("rank", request, false));
        LocalServer.route(BACKEND, BASE + "v2/hot_playlists", request -> playlists("hot", request, true));
        LocalServer.route(BACKEND, BASE + "v2/fm_playlists", request -> playlists("fm", request, true));
        LocalServer.route(BACKEND, BASE + "v2/keywords", request -> Response.json(wrap(new Gson().toJsonTree(Catalog.root().get("keywords")))));
        LocalServer.route(STORAGE, "/storage", BackendRoutes::storage);
        LocalServer.route(STORAGE, "/lyric/feedback/", request -> Response.json(wrap(new com.google.gson.JsonPrimitive(request.rest("/lyric/feedback/")))));
        LocalServer.route("lyrics.example", "/lyrics/", request -> lyrics(request.rest("/lyrics/")));
        LocalServer.route("i.resources.example", "/lyrics/", request -> lyrics(request.rest("/lyrics/").replaceFirst("\\.\\w+$", "")));
        LocalServer.route("lrclib.net", "/api/search", BackendRoutes::lrclib);
        LocalServer.route("mobileservice.kugou.com", "/api/v3/search/song", BackendRoutes::kugouSongs);
        LocalServer.route("lyrics.kugou.com", "/search", BackendRoutes::kugouLyrics);
        LocalServer.route("lyrics.kugou.com", "/download", BackendRoutes::kugouDownload);
        LocalServer.route(Catalog.MEDIA_HOST, "/audio/", request -> new Response(200, "audio/wav", Catalog.wav(request.rest("/audio/"))));
        LocalServer.route(Catalog.MEDIA_HOST, "/image/", request -> new Response(200, "image/png", Catalog.png()));
    }

    /** {"code":0,"message":"success","data":…} */
    static String wrap(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("message", "success");
        reply.add("data", data);
        return reply.toString();
    }

    static Response error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", com.google.gson.JsonNull.INSTANCE);
        return Response.json(reply.toString());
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
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("name", name);
        user.addProperty("iconUrl", Catalog.imageUrl("user"));
        user.addProperty("type", type);
        user.addProperty("playlistVer", 0);
        user.addProperty("favoriteMusic", "favorite");
        return user;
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
                JsonObject config = new JsonObject();
                config.add("data", moods);
                return Response.json(wrap(config));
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

    /** GET: the user's stored playlists (an empty set at its version before any upload). POST: store, version follows. */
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
        JsonObject data;
        if (stored != null) {
            data = JsonParser.parseString(stored).getAsJsonObject();
        } else {
            data = new JsonObject();
            data.addProperty("uid", id);
            data.add("playlistVer", user.get("playlistVer"));
            JsonObject favorite = new JsonObject();
            favorite.add("songs", new JsonArray());
            data.add("favorite", favorite);
            data.add("songlists", new JsonArray());
            data.add("collections", new JsonArray());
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
        JsonObject data = new JsonObject();
        data.add("slideshowVOs", slides);
        return Response.json(wrap(data));
    }

    private static Response artists(Request request) {
        int pageNo = request.intParam("page_no", 0), pageCount = request.intParam("page_count", 10);
        List<JsonObject> all = Catalog.artists();
        JsonArray artists = new JsonArray();
        for (JsonObject artist : Catalog.page(all, pageNo, pageCount)) {
            JsonObject item = new JsonObject();
            item.addProperty("name", Catalog.string(artist, "name"));
            item.addProperty("cover", Catalog.imageUrl(Catalog.string(artist, "name")));
            artists.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("artists", artists);
        data.addProperty("has_more", Catalog.hasMore(all.size(), pageNo, pageCount));
        return Response.json(wrap(data));
    }

    private static Response topic(Request request) {
        JsonObject topic = Catalog.playlists("topic").get(0);
        List<JsonObject> songs = Catalog.playlistSongs(topic);
        return album(topic, songs.subList(0, Math.min(songs.size(), request.intParam("songCount", songs.size()))), null);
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
        JsonObject data = new JsonObject();
        if (playlist != null) data.add("infos", infos(playlist));
        List<JsonObject> shown = songs;
        int hasMore = 0;
        if (paging != null) {
            int pageNo = paging.intParam("page_no", 0), pageCount = paging.intParam("page_count", 20);
            shown = Catalog.page(songs, pageNo, pageCount);
            hasMore = Catalog.hasMore(songs.size(), pageNo, pageCount) ? 1 : 0;
        }
        JsonArray items = new JsonArray();
        for (JsonObject song : shown) items.add(backendSong(song));
        data.add("songs", items);
        data.addProperty("hasMore", hasMore);
        JsonObject album = new JsonObject();
        album.addProperty("code", 0);
        album.add("data", data);
        return Response.json(album.toString());
    }

    static JsonObject backendSong(JsonObject song) {
        JsonObject item = new JsonObject();
        String id = Catalog.string(song, "id");
        item.addProperty("sid", id);
        item.addProperty("title", Catalog.string(song, "title"));
        item.addProperty("channelTitle", Catalog.string(song, "artist"));
        item.addProperty("description", Catalog.string(song, "album"));
        item.addProperty("coverUrl", Catalog.imageUrl(id));
        item.addProperty("downloadUrl", Catalog.audioUrl(id));
        item.add("duration", song.get("duration"));
        return item;
    }

    static JsonObject infos(JsonObject playlist) {
        JsonObject infos = new JsonObject();
        infos.addProperty("id", Catalog.string(playlist, "id"));
        infos.addProperty("name", Catalog.string(playlist, "name"));
        infos.addProperty("coverUrl", Catalog.imageUrl(Catalog.string(playlist, "id")));
        infos.addProperty("songNum", playlist.getAsJsonArray("songs").size());
        return infos;
    }

    /** Hot and FM lists: BaseResponse {data:{song_lists, hasMore}}; ranking: {data:{songListVos, hasMore}}. */
    private static Response playlists(String kind, Request request, boolean wrapped) {
        List<JsonObject> all = Catalog.playlists(kind);
        int pageNo = request.intParam("page_no", 0), pageCount = request.intParam("page_count", request.intParam("songCount", 10));
        JsonArray lists = new JsonArray();
        for (JsonObject playlist : Catalog.page(all, pageNo, pageCount)) lists.add(infos(playlist));
        JsonObject data = new JsonObject();
        data.add(wrapped ? "song_lists" : "songListVos", lists);
        data.addProperty("hasMore", Catalog.hasMore(all.size(), pageNo, pageCount) ? 1 : 0);
        return Response.json(wrap(data));
    }

    /** POST keeps the export text and answers its key in data; GET with key answers the text, or an error. */
    private static Response storage(Request request) {
        JsonObject reply = new JsonObject();
        if ("POST".equals(request.method)) {
            if (request.body.isEmpty()) return error(2, "empty body");
            String key = Integer.toString(100000 + Catalog.EXPORTS.size() + 1);
            Catalog.EXPORTS.put(key, request.body);
            reply.addProperty("code", 0);
            reply.addProperty("data", key);
            return Response.json(reply.toString());
        }
        String text = Catalog.EXPORTS.get(param(request, "key"));
        if (text == null) return error(404, "no export " + param(request, "key"));
        reply.addProperty("code", 0);
        reply.addProperty("data", text);
        return Response.json(reply.toString());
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
            if (!Catalog.matches(param(request, "track_name"), Catalog.string(song, "title"))) continue;
            JsonObject track = new JsonObject();
            track.addProperty("id", Math.abs(Catalog.string(song, "id").hashCode()));
            track.addProperty("trackName", Catalog.string(song, "title"));
            track.addProperty("artistName", Catalog.string(song, "artist"));
            track.addProperty("albumName", Catalog.string(song, "album"));
            track.addProperty("duration", song.get("duration").getAsDouble());
            String lyrics = song.has("lyrics") ? Catalog.string(song, "lyrics") : null;
            track.addProperty("plainLyrics", lyrics == null ? null : lyrics.replaceAll("\\[[^]]*]", ""));
            track.addProperty("syncedLyrics", lyrics);
            tracks.add(track);
        }
        return Response.json(tracks.toString());
    }

    /** KuGou song search by keyword: {status, errcode, error, data:{info:[{duration, hash, …}]}}; the hash is the song id. */
    private static Response kugouSongs(Request request) {
        JsonArray info = new JsonArray();
        for (JsonObject song : Catalog.searchSongs(param(request, "keyword"))) {
            JsonObject item = new JsonObject();
            item.add("duration", song.get("duration"));
            item.addProperty("hash", Catalog.string(song, "id"));
            item.addProperty("songname", Catalog.string(song, "title"));
            item.addProperty("singername", Catalog.string(song, "artist"));
            info.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("info", info);
        JsonObject reply = kugouStatus();
        reply.addProperty("errcode", 0);
        reply.addProperty("error", "");
        reply.add("data", data);
        return Response.json(reply.toString());
    }

    /** KuGou lyric search by hash or keyword: {status, errcode, errmsg, candidates:[{id, accesskey, duration, song, singer}]}. */
    private static Response kugouLyrics(Request request) {
        JsonArray candidates = new JsonArray();
        JsonObject byHash = Catalog.song(param(request, "hash"));
        List<JsonObject> songs = byHash != null ? List.of(byHash) : Catalog.searchSongs(param(request, "keyword"));
        for (JsonObject song : songs) {
            if (!song.has("lyrics")) continue;
            JsonObject candidate = new JsonObject();
            candidate.addProperty("id", Catalog.string(song, "id"));
            candidate.addProperty("accesskey", Integer.toHexString(Catalog.string(song, "id").hashCode()));
            candidate.addProperty("duration", song.get("duration").getAsLong() * 1000);
            candidate.addProperty("song", Catalog.string(song, "title"));
            candidate.addProperty("singer", Catalog.string(song, "artist"));
            candidates.add(candidate);
        }
        JsonObject reply = kugouStatus();
        reply.addProperty("errcode", 200);
        reply.addProperty("errmsg", "OK");
        reply.add("candidates", candidates);
        return Response.json(reply.toString());
    }

    /** KuGou lyric download: {status, fmt:"lrc", charset, content: base64 of the LRC}, status 404 for a wrong id or key. */
    private static Response kugouDownload(Request request) {
        JsonObject song = Catalog.song(param(request, "id"));
        JsonObject reply = kugouStatus();
        if (song == null || !song.has("lyrics")
                || !Integer.toHexString(Catalog.string(song, "id").hashCode()).equals(param(request, "accesskey"))) {
            reply.addProperty("status", 404);
            reply.addProperty("info", "not found");
            return Response.json(reply.toString());
        }
        reply.addProperty("fmt", "lrc");
        reply.addProperty("charset", "utf8");
        reply.addProperty("content", Base64.getEncoder().encodeToString(Catalog.string(song, "lyrics").getBytes(StandardCharsets.UTF_8)));
        return Response.json(reply.toString());
    }

    private static JsonObject kugouStatus() {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.addProperty("info", "OK");
        return reply;
    }
}
