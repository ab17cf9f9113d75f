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
        JsonObject context = new JsonObject();
        JsonObject client = new JsonObject();
        client.addProperty("hl", "en");
        client.addProperty("gl", "US");
        client.addProperty("clientName", "WEB");
        client.addProperty("clientVersion", "2.20240101.00.00");
        context.add("client", client);
        JsonObject config = new JsonObject();
        config.addProperty("INNERTUBE_API_KEY", API_KEY);
        config.add("INNERTUBE_CONTEXT", context);
        config.addProperty("innertubeApiKey", API_KEY);

        JsonObject sections = new JsonObject();
        sections.add("contents", sectionContents(query, filter, 0));
        JsonObject primary = new JsonObject();
        primary.add("sectionListRenderer", sections);
        JsonObject twoColumns = new JsonObject();
        twoColumns.add("primaryContents", primary);
        JsonObject contents = new JsonObject();
        contents.add("twoColumnSearchResultsRenderer", twoColumns);
        JsonObject initialData = new JsonObject();
        initialData.add("contents", contents);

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
        JsonObject append = new JsonObject();
        append.add("continuationItems", sectionContents(token[1], token[2], Integer.parseInt(token[3])));
        JsonObject command = new JsonObject();
        command.add("appendContinuationItemsAction", append);
        JsonArray commands = new JsonArray();
        commands.add(command);
        JsonObject reply = new JsonObject();
        reply.add("onResponseReceivedCommands", commands);
        return Response.json(reply.toString());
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
        JsonObject section = new JsonObject();
        section.add("contents", items);
        JsonObject sectionRenderer = new JsonObject();
        sectionRenderer.add("itemSectionRenderer", section);

        JsonObject continuationCommand = new JsonObject();
        continuationCommand.addProperty("token", encode("search", query, filter, Integer.toString(offset + RESULTS_PAGE)));
        continuationCommand.addProperty("request", "CONTINUATION_REQUEST_TYPE_SEARCH");
        JsonObject endpoint = new JsonObject();
        endpoint.addProperty("clickTrackingParams", encode("click", query, Integer.toString(offset)));
        endpoint.add("continuationCommand", continuationCommand);
        JsonObject continuation = new JsonObject();
        continuation.add("continuationEndpoint", endpoint);
        JsonObject continuationRenderer = new JsonObject();
        continuationRenderer.add("continuationItemRenderer", continuation);

        JsonArray contents = new JsonArray();
        contents.add(sectionRenderer);
        contents.add(continuationRenderer);
        return contents;
    }

    private static JsonObject video(JsonObject song) {
        String id = Catalog.string(song, "id");
        JsonObject renderer = new JsonObject();
        renderer.addProperty("videoId", id);
        renderer.add("thumbnail", thumbnail(id));
        renderer.add("title", runs(Catalog.string(song, "title")));
        renderer.add("ownerText", runs(Catalog.string(song, "artist")));
        renderer.add("lengthText", simpleText(length(song.get("duration").getAsInt())));
        JsonObject item = new JsonObject();
        item.add("videoRenderer", renderer);
        return item;
    }

    /** A playlist result, as both renderers the app reads: playlistRenderer and lockupViewModel. */
    private static JsonObject playlist(JsonObject playlist) {
        String id = Catalog.string(playlist, "id");
        List<JsonObject> songs = Catalog.playlistSongs(playlist);
        JsonObject renderer = new JsonObject();
        renderer.addProperty("playlistId", id);
        renderer.add("title", simpleText(Catalog.string(playlist, "name")));
        JsonArray thumbnails = new JsonArray();
        thumbnails.add(thumbnail(id));
        renderer.add("thumbnails", thumbnails);
        renderer.addProperty("videoCount", songs.size());
        JsonArray videos = new JsonArray();
        for (JsonObject song : songs.subList(0, Math.min(2, songs.size()))) {
            JsonObject child = new JsonObject();
            child.add("title", simpleText(Catalog.string(song, "title")));
            child.add("lengthText", simpleText(length(song.get("duration").getAsInt())));
            child.addProperty("videoId", Catalog.string(song, "id"));
            JsonObject video = new JsonObject();
            video.add("childVideoRenderer", child);
            videos.add(video);
        }
        renderer.add("videos", videos);
        renderer.add("shortBylineText", runs(Catalog.string(playlist, "author")));

        JsonObject image = new JsonObject();
        image.add("sources", thumbnail(id).getAsJsonArray("thumbnails"));
        JsonObject thumbnailViewModel = new JsonObject();
        thumbnailViewModel.add("image", image);
        JsonObject primary = new JsonObject();
        primary.add("thumbnailViewModel", thumbnailViewModel);
        JsonObject collection = new JsonObject();
        collection.add("primaryThumbnail", primary);
        JsonObject contentImage = new JsonObject();
        contentImage.add("collectionThumbnailViewModel", collection);
        JsonObject title = new JsonObject();
        title.addProperty("content", Catalog.string(playlist, "name"));
        JsonArray rows = new JsonArray();
        rows.add(row(Catalog.string(playlist, "author"), "WEB_PAGE_TYPE_CHANNEL"));
        rows.add(row(songs.size() + " videos", "WEB_PAGE_TYPE_PLAYLIST"));
        JsonObject contentMetadata = new JsonObject();
        contentMetadata.addProperty("delimiter", " • ");
        contentMetadata.add("metadataRows", rows);
        JsonObject metadataChild = new JsonObject();
        metadataChild.add("contentMetadataViewModel", contentMetadata);
        JsonObject lockupMetadata = new JsonObject();
        lockupMetadata.add("title", title);
        lockupMetadata.add("metadata", metadataChild);
        JsonObject metadata = new JsonObject();
        metadata.add("lockupMetadataViewModel", lockupMetadata);
        JsonObject lockup = new JsonObject();
        lockup.add("contentImage", contentImage);
        lockup.add("metadata", metadata);
        lockup.addProperty("contentId", id);

        JsonObject item = new JsonObject();
        item.add("playlistRenderer", renderer);
        item.add("lockupViewModel", lockup);
        return item;
    }

    /** {metadataParts:[{text:{content, commandRuns:[{onTap:{innertubeCommand:{commandMetadata:{webCommandMetadata:{webPageType}}}}}]}}]} */
    private static JsonObject row(String text, String pageType) {
        JsonObject web = new JsonObject();
        web.addProperty("webPageType", pageType);
        JsonObject commandMetadata = new JsonObject();
        commandMetadata.add("webCommandMetadata", web);
        JsonObject command = new JsonObject();
        command.add("commandMetadata", commandMetadata);
        JsonObject onTap = new JsonObject();
        onTap.add("innertubeCommand", command);
        JsonObject run = new JsonObject();
        run.add("onTap", onTap);
        JsonArray commandRuns = new JsonArray();
        commandRuns.add(run);
        JsonObject content = new JsonObject();
        content.addProperty("content", text);
        content.add("commandRuns", commandRuns);
        JsonObject part = new JsonObject();
        part.add("text", content);
        JsonArray parts = new JsonArray();
        parts.add(part);
        JsonObject row = new JsonObject();
        row.add("metadataParts", parts);
        return row;
    }

    /** A video's details and streams; an unknown id gets playabilityStatus ERROR. */
    private static Response player(Request request) {
        JsonObject song = Catalog.song(Catalog.string(JsonParser.parseString(request.body).getAsJsonObject(), "videoId"));
        JsonObject status = new JsonObject();
        JsonObject reply = new JsonObject();
        reply.add("playabilityStatus", status);
        if (song == null) {
            status.addProperty("status", "ERROR");
            status.addProperty("reason", "Video unavailable");
            return Response.json(reply.toString());
        }
        status.addProperty("status", "OK");
        String id = Catalog.string(song, "id");
        reply.add("videoDetails", details(song));
        JsonArray formats = new JsonArray();
        formats.add(format(id, 18, "video/mp4; codecs=\"avc1.42001E, mp4a.40.2\"", "qualityLabel", "360p"));
        formats.add(format(id, 22, "video/mp4; codecs=\"avc1.64001F, mp4a.40.2\"", "qualityLabel", "720p"));
        JsonArray adaptive = new JsonArray();
        adaptive.add(format(id, 140, "audio/mp4; codecs=\"mp4a.40.2\"", "averageBitrate", 129000));
        adaptive.add(format(id, 139, "audio/mp4; codecs=\"mp4a.40.5\"", "averageBitrate", 48000));
        adaptive.add(format(id, 251, "audio/webm; codecs=\"opus\"", "averageBitrate", 135000));
        JsonObject streaming = new JsonObject();
        streaming.add("formats", formats);
        streaming.add("adaptiveFormats", adaptive);
        reply.add("streamingData", streaming);
        return Response.json(reply.toString());
    }

    private static JsonObject format(String id, int itag, String mimeType, String name, Object value) {
        JsonObject format = new JsonObject();
        format.addProperty("itag", itag);
        format.addProperty("url", Catalog.audioUrl(id) + "?itag=" + itag);
        format.addProperty("mimeType", mimeType);
        if (value instanceof Number) format.addProperty(name, (Number) value);
        else format.addProperty(name, value.toString());
        return format;
    }

    private static JsonObject details(JsonObject song) {
        String id = Catalog.string(song, "id");
        JsonObject details = new JsonObject();
        details.addProperty("videoId", id);
        details.addProperty("title", Catalog.string(song, "title"));
        details.addProperty("author", Catalog.string(song, "artist"));
        details.addProperty("lengthSeconds", song.get("duration").getAsString());
        details.add("thumbnail", thumbnail(id));
        return details;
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
        JsonObject header = new JsonObject();
        header.addProperty("title", Catalog.string(playlist, "name"));
        header.addProperty("author", Catalog.string(playlist, "author"));
        header.addProperty("videoCount", songs.size());
        header.add("thumbnail", thumbnail(id));
        JsonArray items = new JsonArray();
        List<JsonObject> rest = songs.subList(Math.min(offset, songs.size()), songs.size());
        for (JsonObject song : Catalog.page(rest, 0, PLAYLIST_PAGE)) items.add(details(song));
        JsonObject reply = new JsonObject();
        reply.add("header", header);
        reply.add("items", items);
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
        JsonArray reply = new JsonArray();
        reply.add(query);
        reply.add(found);
        return Response.json(reply.toString());
    }

    private static JsonObject thumbnail(String id) {
        JsonObject image = new JsonObject();
        image.addProperty("url", Catalog.imageUrl(id));
        image.addProperty("width", 64);
        image.addProperty("height", 64);
        JsonArray thumbnails = new JsonArray();
        thumbnails.add(image);
        JsonObject thumbnail = new JsonObject();
        thumbnail.add("thumbnails", thumbnails);
        return thumbnail;
    }

    private static JsonObject runs(String text) {
        JsonObject run = new JsonObject();
        run.addProperty("text", text);
        JsonArray runs = new JsonArray();
        runs.add(run);
        JsonObject object = new JsonObject();
        object.add("runs", runs);
        return object;
    }

    private static JsonObject simpleText(String text) {
        JsonObject object = new JsonObject();
        object.addProperty("simpleText", text);
        return object;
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
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.addProperty("status", code == 404 ? "NOT_FOUND" : "INVALID_ARGUMENT");
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        return new Response(code, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
