/*
 * Local server routes standing in for www.youtube.com: the results page (HTML holding ytInitialData, ytcfg's
 * INNERTUBE_CONTEXT and innertubeApiKey, and a continuation), the search continuation youtubei/v1/search, and
 * what the NewPipe Extractor replacement (stubs/java) asks for: youtubei/v1/player (a video's details and
 * streams), youtubei/v1/browse (a playlist's videos, 100 a page) and complete/search (suggestions). All from the
 * Catalog: videos are its songs, playlists its playlists; streams are the server's generated audio.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import localserver.LocalServer.Request;
import localserver.LocalServer.Response;

import static localserver.Catalog.array;
import static localserver.Catalog.json;

/**
 * results and searchMore both build their items through sectionContents: songs matching the query
 * come first, then playlists, with sp leaving out one kind, sliced from the offset to RESULTS_PAGE
 * items. A continuationItemRenderer follows every time, even when nothing is left. Continuation
 * tokens are base64url text of parts joined by newlines, with the kind first. For example,
 * "search", "rock", "EgIQAQ==", "10" continues a videos-only search at offset 10. token() gives
 * null for any other kind and for text that is not base64url. browse pages a playlist
 * PLAYLIST_PAGE songs at a time and adds a continuation only while offset + 100 is below the song
 * count. With 250 songs it serves offsets 0, 100 and 200, and the last page has no continuation.
 * searchMore answers only when the key parameter equals API_KEY.
 */
public final class YouTubeRoutes {

    static final String HOST = "www.youtube.com";
    static final String API_KEY = "local-innertube-key";
    static final int RESULTS_PAGE = 10;
    static final int PLAYLIST_PAGE = 100;
    /** The sp filters of the results page: videos only, playlists only. */
    static final String VIDEOS = "EgIQAQ==", PLAYLISTS = "EgIQAw==";

    private YouTubeRoutes() {
    }

    public static void register() {
        for (String host : new String[]{HOST, "youtube.com", "m.youtube.com"}) {
            LocalServer.route(host, "/results", YouTubeRoutes::results);
            LocalServer.route(host, "/youtubei/v1/search", YouTubeRoutes::searchMore);
            LocalServer.route(host, "/youtubei/v1/player", YouTubeRoutes::player);
            LocalServer.route(host, "/youtubei/v1/browse", YouTubeRoutes::browse);
            LocalServer.route(host, "/complete/search", YouTubeRoutes::suggestions);
        }
    }

    /** The results page for search_query and sp, its first RESULTS_PAGE results. */
    private static Response results(Request request) {
        String query = BackendRoutes.param(request, "search_query");
        String filter = BackendRoutes.param(request, "sp");
        JsonObject client = json("hl", "en", "gl", "US", "clientName", "WEB", "clientVersion", "2.20240101.00.00");
        JsonObject config = json("INNERTUBE_API_KEY", API_KEY, "INNERTUBE_CONTEXT", json("client", client), "innertubeApiKey", API_KEY);
        JsonObject initialData = json("contents", json("twoColumnSearchResultsRenderer", json("primaryContents",
                json("sectionListRenderer", json("contents", sectionContents(query, filter, 0))))));

        String html = "<!DOCTYPE html><html><head><title>" + query.replace("<", "&lt;") + " - YouTube</title></head><body>\n"
                + "<script>var ytInitialData = " + initialData + ";</script>\n"
                + "<script>ytcfg.set(" + config + ");</script>\n</body></html>";
        return Response.text(200, "text/html", html);
    }

    /** The continuation of a search: the next RESULTS_PAGE results for the token's query, filter and offset. */
    private static Response searchMore(Request request) {
        if (!API_KEY.equals(BackendRoutes.param(request, "key"))) return error(400, "API key not valid. Please pass a valid API key.");
        String[] token = token(JsonParser.parseString(request.body).getAsJsonObject(), "search");
        if (token == null) return error(400, "Request contains an invalid argument.");
        JsonArray items = sectionContents(token[1], token[2], Integer.parseInt(token[3]));
        return Response.json(json("onResponseReceivedCommands", array(json("appendContinuationItemsAction",
                json("continuationItems", items)))).toString());
    }

    /** [itemSectionRenderer with the results from offset, continuationItemRenderer for the ones after]. */
    private static JsonArray sectionContents(String query, String filter, int offset) {
        List<JsonObject> results = new ArrayList<>();
        if (!PLAYLISTS.equals(filter)) {
            for (JsonObject song : Catalog.searchSongs(query)) results.add(video(song));
        }
        if (!VIDEOS.equals(filter)) {
            for (JsonObject playlist : Catalog.searchPlaylists(query)) results.add(playlist(playlist));
        }
        JsonArray items = new JsonArray();
        for (JsonObject item : Catalog.page(results.subList(Math.min(offset, results.size()), results.size()), 0, RESULTS_PAGE)) {
            items.add(item);
        }
        JsonObject endpoint = json("clickTrackingParams", encode("click", query, Integer.toString(offset)),
                "continuationCommand", json("token", encode("search", query, filter, Integer.toString(offset + RESULTS_PAGE)),
                        "request", "CONTINUATION_REQUEST_TYPE_SEARCH"));
        return array(json("itemSectionRenderer", json("contents", items)),
                json("continuationItemRenderer", json("continuationEndpoint", endpoint)));
    }

    private static JsonObject video(JsonObject song) {
        String id = Catalog.string(song, "id");
        return json("videoRenderer", json("videoId", id, "thumbnail", thumbnail(id), "title", runs(Catalog.string(song, "title")),
                "ownerText", runs(Catalog.string(song, "artist")), "lengthText", simpleText(length(song.get("duration").getAsInt()))));
    }

    /** A playlist result, as both renderers the app reads: playlistRenderer and lockupViewModel. */
    private static JsonObject playlist(JsonObject playlist) {
        String id = Catalog.string(playlist, "id");
        List<JsonObject> songs = Catalog.playlistSongs(playlist);
        JsonArray videos = new JsonArray();
        for (JsonObject song : songs.subList(0, Math.min(2, songs.size()))) {
            videos.add(json("childVideoRenderer", json("title", simpleText(Catalog.string(song, "title")),
                    "lengthText", simpleText(length(song.get("duration").getAsInt())), "videoId", Catalog.string(song, "id"))));
        }
        JsonObject renderer = json("playlistId", id, "title", simpleText(Catalog.string(playlist, "name")),
                "thumbnails", array(thumbnail(id)), "videoCount", songs.size(), "videos", videos,
                "shortBylineText", runs(Catalog.string(playlist, "author")));

        JsonObject contentImage = json("collectionThumbnailViewModel", json("primaryThumbnail", json("thumbnailViewModel",
                json("image", json("sources", thumbnail(id).getAsJsonArray("thumbnails"))))));
        JsonArray rows = array(row(Catalog.string(playlist, "author"), "WEB_PAGE_TYPE_CHANNEL"),
                row(songs.size() + " videos", "WEB_PAGE_TYPE_PLAYLIST"));
        JsonObject metadata = json("lockupMetadataViewModel", json("title", json("content", Catalog.string(playlist, "name")),
                "metadata", json("contentMetadataViewModel", json("delimiter", " • ", "metadataRows", rows))));
        JsonObject lockup = json("contentImage", contentImage, "metadata", metadata, "contentId", id);
        return json("playlistRenderer", renderer, "lockupViewModel", lockup);
    }

    /** {metadataParts:[{text:{content, commandRuns:[{onTap:{innertubeCommand:{commandMetadata:{webCommandMetadata:{webPageType}}}}}]}}]} */
    private static JsonObject row(String text, String pageType) {
        JsonObject command = json("commandMetadata", json("webCommandMetadata", json("webPageType", pageType)));
        return json("metadataParts", array(json("text", json("content", text,
                "commandRuns", array(json("onTap", json("innertubeCommand", command)))))));
    }

    /** A video's details and streams; an unknown id gets playabilityStatus ERROR. */
    private static Response player(Request request) {
        JsonObject song = Catalog.song(Catalog.string(JsonParser.parseString(request.body).getAsJsonObject(), "videoId"));
        if (song == null) {
            return Response.json(json("playabilityStatus", json("status", "ERROR", "reason", "Video unavailable")).toString());
        }
        String id = Catalog.string(song, "id");
        // Every format, video or audio, points at the same generated WAV from Catalog.audioUrl
        // with only the itag appended. The media host reads the path alone and ignores both the
        // query and the advertised mimeType. YouTube's stream URLs, by contrast, serve the format
        // they list.
        JsonArray formats = array(format(id, 18, "video/mp4; codecs=\"avc1.42001E, mp4a.40.2\"", "qualityLabel", "360p"),
                format(id, 22, "video/mp4; codecs=\"avc1.64001F, mp4a.40.2\"", "qualityLabel", "720p"));
        JsonArray adaptive = array(format(id, 140, "audio/mp4; codecs=\"mp4a.40.2\"", "averageBitrate", 129000),
                format(id, 139, "audio/mp4; codecs=\"mp4a.40.5\"", "averageBitrate", 48000),
                format(id, 251, "audio/webm; codecs=\"opus\"", "averageBitrate", 135000));
        return Response.json(json("playabilityStatus", json("status", "OK"), "videoDetails", details(song),
                "streamingData", json("formats", formats, "adaptiveFormats", adaptive)).toString());
    }

    private static JsonObject format(String id, int itag, String mimeType, String name, Object value) {
        return json("itag", itag, "url", Catalog.audioUrl(id) + "?itag=" + itag, "mimeType", mimeType, name, value);
    }

    private static JsonObject details(JsonObject song) {
        String id = Catalog.string(song, "id");
        return json("videoId", id, "title", Catalog.string(song, "title"), "author", Catalog.string(song, "artist"),
                "lengthSeconds", song.get("duration").getAsString(), "thumbnail", thumbnail(id));
    }

    /** A playlist (browseId "VL" + id) or its continuation: header, PLAYLIST_PAGE videos, next continuation. */
    private static Response browse(Request request) {
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        String id;
        int offset = 0;
        String[] token = token(body, "playlist");
        if (token != null) {
            id = token[1];
            offset = Integer.parseInt(token[2]);
        } else {
            id = Catalog.string(body, "browseId").replaceFirst("^VL", "");
        }
        JsonObject playlist = Catalog.playlist(id);
        if (playlist == null) return error(404, "The playlist does not exist.");
        List<JsonObject> songs = Catalog.playlistSongs(playlist);
        JsonObject header = json("title", Catalog.string(playlist, "name"), "author", Catalog.string(playlist, "author"),
                "videoCount", songs.size(), "thumbnail", thumbnail(id));
        JsonArray items = new JsonArray();
        List<JsonObject> rest = songs.subList(Math.min(offset, songs.size()), songs.size());
        for (JsonObject song : Catalog.page(rest, 0, PLAYLIST_PAGE)) items.add(details(song));
        JsonObject reply = json("header", header, "items", items);
        if (offset + PLAYLIST_PAGE < songs.size()) {
            reply.addProperty("continuation", encode("playlist", id, Integer.toString(offset + PLAYLIST_PAGE)));
        }
        return Response.json(reply.toString());
    }

    /** ["query", [up to 10 song titles and artist names that hold the query]]. */
    private static Response suggestions(Request request) {
        String query = BackendRoutes.param(request, "q");
        JsonArray found = new JsonArray();
        for (JsonObject song : Catalog.songs()) {
            for (String text : new String[]{Catalog.string(song, "title"), Catalog.string(song, "artist")}) {
                com.google.gson.JsonPrimitive value = new com.google.gson.JsonPrimitive(text.toLowerCase());
                if (found.size() < 10 && Catalog.matches(query, text) && !found.contains(value)) found.add(value);
            }
        }
        return Response.json(array(query, found).toString());
    }

    private static JsonObject thumbnail(String id) {
        return json("thumbnails", array(json("url", Catalog.imageUrl(id), "width", 64, "height", 64)));
    }

    private static JsonObject runs(String text) {
        return json("runs", array(json("text", text)));
    }

    private static JsonObject simpleText(String text) {
        return json("simpleText", text);
    }

    private static String length(int seconds) {
        return seconds / 60 + ":" + String.format("%02d", seconds % 60);
    }

    private static String encode(String... parts) {
        return Base64.getUrlEncoder().encodeToString(String.join("\n", parts).getBytes(StandardCharsets.UTF_8));
    }

    /** The parts of the body's "continuation" token when it is of the given kind, else null. */
    private static String[] token(JsonObject body, String kind) {
        try {
            String[] parts = new String(Base64.getUrlDecoder().decode(Catalog.string(body, "continuation")), StandardCharsets.UTF_8).split("\n", -1);
            return parts[0].equals(kind) ? parts : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Google's API error shape: {"error":{"code", "message", "status"}} with that HTTP status. */
    private static Response error(int code, String message) {
        JsonObject reply = json("error", json("code", code, "message", message, "status", code == 404 ? "NOT_FOUND" : "INVALID_ARGUMENT"));
        return new Response(code, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
