/*
 * Local server routes standing in for YouTube Music's innertube API (music.youtube.com/youtubei/v1/): search,
 * browse (home, explore, new releases, moods and genres, charts by country, artists, albums, playlists, lyrics,
 * related items), next and player. Every answer is built from the Catalog (songs, artists, playlists and its
 * "ytm" part: albums, videos, moods, charts) and the request, in the JSON shapes that the app's innertube models
 * read. Lists come PAGE items at a time; a continuation token names the list and the offset of the next page.
 * Ids: artists "UC" + name, albums "MPREb_" + name, playlists "VL" + id, lyrics "MPLYt_" + song id, related
 * items "MPTRt_" + song id. An unknown id gets innertube's 404 error.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import localserver.LocalServer.Request;
import localserver.LocalServer.Response;

/**
 * Answers innertube's search, browse, next and player calls for music.youtube.com from the local
 * Catalog. Each handler reads the JSON request body, looks the id up in the catalog and assembles
 * the reply from the small builders near the end of the file. Long lists are served a page at a
 * time through listPage. A continuation token is simply the Base64 of kind, key, argument and next
 * offset, so continuation rebuilds the same list and slices it again, and no state is kept between
 * calls. Unknown ids or tokens get the 404 error body from notFound.
 */
public final class YtmRoutes {

    static final String HOST = "music.youtube.com";
    static final String API = "/youtubei/v1/";
    /** Items of a list page. */
    static final int PAGE = 3;

    static final String ARTIST = "MUSIC_PAGE_TYPE_ARTIST";
    static final String ALBUM = "MUSIC_PAGE_TYPE_ALBUM";
    static final String PLAYLIST = "MUSIC_PAGE_TYPE_PLAYLIST";
    static final String SONG = "MUSIC_VIDEO_TYPE_ATV";
    static final String VIDEO = "MUSIC_VIDEO_TYPE_OMV";

    /** The params of the search filters (Innertube.SearchFilter). */
    static final String SEARCH_SONGS = "EgWKAQIIAWoKEAkQBRAKEAMQBA%3D%3D";
    static final String SEARCH_ALBUMS = "EgWKAQIYAWoKEAkQBRAKEAMQBA%3D%3D";
    static final String SEARCH_ARTISTS = "EgWKAQIgAWoKEAkQBRAKEAMQBA%3D%3D";

    private YtmRoutes() {
    }

    public static void register() {
        LocalServer.route(HOST, API + "search", YtmRoutes::search);
        LocalServer.route(HOST, API + "browse", YtmRoutes::browse);
        LocalServer.route(HOST, API + "next", YtmRoutes::next);
        LocalServer.route(HOST, API + "player", YtmRoutes::player);
    }

    // ---- the catalog as innertube sees it

    static JsonObject ytm() {
        return Catalog.object("ytm");
    }

    /**
     * Innertube channel ids are "UC" plus a fixed-length opaque code; this stub builds the id from
     * the artist's name instead, with spaces turned into underscores. Artist lookups succeed only
     * for ids built here, and two names that differ only by space versus underscore map to the
     * same id.
     */
    static String artistId(String name) {
        return "UC" + name.replace(' ', '_');
    }

    /**
     * Real album browse ids are "MPREb_" plus an opaque code; here the album name is appended
     * instead, with spaces turned into underscores, so album() finds an album only by an id made
     * this way.
     */
    static String albumId(String name) {
        return "MPREb_" + name.replace(' ', '_');
    }

    static JsonObject artist(String browseId) {
        for (JsonObject artist : Catalog.artists()) {
            if (artistId(Catalog.string(artist, "name")).equals(browseId)) return artist;
        }
        return null;
    }

    static List<JsonObject> albums() {
        return list(ytm().getAsJsonArray("albums"));
    }

    static JsonObject album(String browseId) {
        for (JsonObject album : albums()) {
            if (albumId(Catalog.string(album, "name")).equals(browseId)) return album;
        }
        return null;
    }

    static List<JsonObject> albumSongs(JsonObject album) {
        return filter(Catalog.songs(), song -> Catalog.string(song, "album").equals(Catalog.string(album, "name")));
    }

    /** The album's artist: the artist of its first song. */
    static String albumArtist(JsonObject album) {
        List<JsonObject> songs = albumSongs(album);
        return songs.isEmpty() ? "" : Catalog.string(songs.get(0), "artist");
    }

    static List<JsonObject> artistSongs(String name) {
        return filter(Catalog.songs(), song -> Catalog.string(song, "artist").equals(name));
    }

    static List<JsonObject> artistAlbums(String name) {
        return filter(albums(), album -> albumArtist(album).equals(name));
    }

    /** A video: the catalog's video entry with its song's title, artist and length, and the song's id as "song". */
    static JsonObject video(String id) {
        for (JsonObject video : list(ytm().getAsJsonArray("videos"))) {
            if (!Catalog.string(video, "id").equals(id)) continue;
            JsonObject song = Catalog.song(Catalog.string(video, "song")).deepCopy();
            song.addProperty("id", id);
            song.addProperty("title", Catalog.string(song, "title") + " (Official Video)");
            song.add("song", video.get("song"));
            song.add("views", video.get("views"));
            return song;
        }
        return null;
    }

    static List<JsonObject> videos() {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject video : list(ytm().getAsJsonArray("videos"))) videos.add(video(Catalog.string(video, "id")));
        return videos;
    }

    /** A song or a video by its id. */
    static JsonObject track(String id) {
        JsonObject song = Catalog.song(id);
        return song != null ? song : video(id);
    }

    static JsonObject playlist(String browseId) {
        return browseId.startsWith("VL") ? Catalog.playlist(browseId.substring(2)) : null;
    }

    static JsonObject mood(String params) {
        for (JsonObject mood : list(ytm().getAsJsonArray("moods"))) {
            if (Catalog.string(mood, "params").equals(params)) return mood;
        }
        return null;
    }

    // ---- the routes

    /** Songs, albums or artists whose words hold the query, a page at a time. */
    static Response search(Request request) {
        // Innertube expects a "context" object describing the client in every request body; this
        // stub never reads it or any API key, and answers whatever client asks. The same holds for
        // browse, next and player.
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        if (body.has("continuation")) return continuation(Catalog.string(body, "continuation"));
        return listPage("search", Catalog.string(body, "params"), Catalog.string(body, "query"), 0);
    }

    static Response browse(Request request) {
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        if (body.has("continuation")) return continuation(Catalog.string(body, "continuation"));
        String id = Catalog.string(body, "browseId");
        String params = Catalog.string(body, "params");
        if (id.equals("FEmusic_home")) return home(params);
        if (id.equals("FEmusic_explore")) return explore();
        if (id.equals("FEmusic_new_releases_albums") || id.equals("FEmusic_new_releases_videos")) {
            return listPage("grid", id, "", 0);
        }
        if (id.equals("FEmusic_moods_and_genres_category") && mood(params) != null) return moodPage(mood(params));
        if (id.equals("FEmusic_charts")) return charts(body);
        if (artist(id) != null) {
            return params.isEmpty() ? artistPage(artist(id)) : listPage("artist", id, params, 0);
        }
        if (album(id) != null) return albumPage(album(id));
        if (playlist(id) != null) return listPage("playlist", id, "", 0);
        if (id.startsWith("MPLYt_") && track(id.substring(6)) != null) return lyricsPage(track(id.substring(6)));
        if (id.startsWith("MPTRt_") && track(id.substring(6)) != null) return relatedPage(track(id.substring(6)));
        return notFound();
    }

    /** The watch page of a song: its queue (the song, then the rest of its album) and its tabs. */
    static Response next(Request request) {
        String id = Catalog.string(JsonParser.parseString(request.body).getAsJsonObject(), "videoId");
        JsonObject track = track(id);
        if (track == null) return notFound();
        JsonArray queue = new JsonArray();
        List<JsonObject> tracks = new ArrayList<>(List.of(track));
        for (JsonObject song : Catalog.songs()) {
            if (Catalog.string(song, "album").equals(Catalog.string(track, "album")) && !song.get("id").equals(track.get("id"))) tracks.add(song);
        }
        for (JsonObject song : tracks) {
            JsonObject panel = new JsonObject();
            panel.addProperty("videoId", Catalog.string(song, "id"));
            panel.add("title", runs(run(Catalog.string(song, "title"), null)));
            panel.add("longBylineText", runs(run(Catalog.string(song, "artist"), browse(artistId(Catalog.string(song, "artist")), null, ARTIST)),
                    run(" • ", null), run(Catalog.string(song, "album"), null)));
            queue.add(wrap("playlistPanelVideoRenderer", panel));
        }
        JsonArray tabs = new JsonArray();
        JsonObject queueTab = new JsonObject();
        queueTab.add("content", wrap("musicQueueRenderer", wrap("content", wrap("playlistPanelRenderer", wrap("contents", queue)))));
        tabs.add(wrap("tabRenderer", queueTab));
        if (track.has("lyrics")) tabs.add(wrap("tabRenderer", wrap("endpoint", browse("MPLYt_" + id, null, "MUSIC_PAGE_TYPE_TRACK_LYRICS"))));
        tabs.add(wrap("tabRenderer", wrap("endpoint", browse("MPTRt_" + id, null, "MUSIC_PAGE_TYPE_TRACK_RELATED"))));
        return json(wrap("contents", wrap("singleColumnMusicWatchNextResultsRenderer",
                wrap("tabbedRenderer", wrap("watchNextTabbedResultsRenderer", wrap("tabs", tabs))))));
    }

    /** A song's streams: its audio in two formats; an unknown id is not playable. */
    static Response player(Request request) {
        String id = Catalog.string(JsonParser.parseString(request.body).getAsJsonObject(), "videoId");
        JsonObject reply = new JsonObject();
        JsonObject status = new JsonObject();
        if (track(id) == null) {
            status.addProperty("status", "ERROR");
            status.addProperty("reason", "Video unavailable");
            return json(wrap("playabilityStatus", status));
        }
        status.addProperty("status", "OK");
        reply.add("playabilityStatus", status);
        reply.add("videoDetails", wrap("videoId", id));
        JsonArray formats = new JsonArray();
        // Innertube's player reply lists many formats, video ones among them; this stub gives
        // exactly two audio-only formats, itag 140 (mp4a) and itag 251 (opus). Their URLs come
        // straight from the catalog with the itag appended, so the client has nothing to decipher.
        int[][] kinds = {{140, 128000}, {251, 160000}};
        for (int[] kind : kinds) {
            JsonObject format = new JsonObject();
            format.addProperty("itag", kind[0]);
            format.addProperty("mimeType", kind[0] == 140 ? "audio/mp4; codecs=\"mp4a.40.2\"" : "audio/webm; codecs=\"opus\"");
            format.addProperty("bitrate", kind[1]);
            format.addProperty("url", Catalog.audioUrl(id) + "?itag=" + kind[0]);
            formats.add(format);
        }
        reply.add("streamingData", wrap("adaptiveFormats", formats));
        return json(reply);
    }

    // ---- pages

    /** Home: a chip for each mood, then the playlists of the mood picked (all playlists by kind otherwise). */
    static Response home(String params) {
        JsonArray chips = new JsonArray();
        for (JsonObject mood : list(ytm().getAsJsonArray("moods"))) {
            JsonObject chip = new JsonObject();
            chip.add("text", runs(run(Catalog.string(mood, "title"), null)));
            chip.add("navigationEndpoint", browse("FEmusic_home", Catalog.string(mood, "params"), null));
            chips.add(wrap("chipCloudChipRenderer", chip));
        }
        JsonArray sections = new JsonArray();
        JsonObject mood = mood(params);
        if (mood != null) {
            for (JsonObject group : list(mood.getAsJsonArray("groups"))) sections.add(playlistCarousel(group));
        } else {
            for (String kind : new String[]{"hot", "rank", "topic", "mood"}) {
                JsonArray tiles = new JsonArray();
                for (JsonObject playlist : Catalog.playlists(kind)) tiles.add(playlistTile(playlist));
                sections.add(carousel(kind.substring(0, 1).toUpperCase(Locale.ROOT) + kind.substring(1), null, tiles));
            }
        }
        JsonObject sectionList = wrap("contents", sections);
        sectionList.add("header", wrap("chipCloudRenderer", wrap("chips", chips)));
        return json(single(sectionList));
    }

    /** Explore: new albums (newest first), the moods and genres, new videos; each row leads to its page. */
    static Response explore() {
        JsonArray albums = new JsonArray();
        for (JsonObject album : newAlbums()) albums.add(albumTile(album));
        JsonArray moods = new JsonArray();
        for (JsonObject mood : list(ytm().getAsJsonArray("moods"))) {
            JsonObject button = new JsonObject();
            button.add("buttonText", runs(run(Catalog.string(mood, "title"), null)));
            button.add("clickCommand", browse("FEmusic_moods_and_genres_category", Catalog.string(mood, "params"), null));
            moods.add(wrap("musicNavigationButtonRenderer", button));
        }
        JsonArray videos = new JsonArray();
        for (JsonObject video : videos()) videos.add(videoTile(video));
        JsonArray sections = new JsonArray();
        sections.add(carousel("New albums & singles", browse("FEmusic_new_releases_albums", null, null), albums));
        sections.add(carousel("Moods & genres", browse("FEmusic_moods_and_genres", null, null), moods));
        sections.add(carousel("New music videos", browse("FEmusic_new_releases_videos", null, null), videos));
        return json(single(wrap("contents", sections)));
    }

    static List<JsonObject> newAlbums() {
        List<JsonObject> albums = albums();
        albums.sort(Comparator.comparingInt((JsonObject album) -> album.get("year").getAsInt()).reversed());
        return albums;
    }

    /** A mood's or a genre's page: a row of playlists for each of its groups. */
    static Response moodPage(JsonObject mood) {
        JsonArray sections = new JsonArray();
        for (JsonObject group : list(mood.getAsJsonArray("groups"))) sections.add(playlistCarousel(group));
        return json(single(wrap("contents", sections)));
    }

    /**
     * The charts of the country in formData.selectedValues: top videos and top artists, each row with its
     * rank and its move since last week. A country without charts gets a page without rows.
     */
    static Response charts(JsonObject body) {
        String country = "ZZ";
        JsonObject form = body.getAsJsonObject("formData");
        if (form != null && form.getAsJsonArray("selectedValues").size() > 0) {
            country = form.getAsJsonArray("selectedValues").get(0).getAsString();
        }
        JsonObject chart = ytm().getAsJsonObject("charts").getAsJsonObject(country);
        JsonArray sections = new JsonArray();
        if (chart != null) {
            JsonArray videos = new JsonArray();
            int rank = 0;
            for (JsonObject entry : list(chart.getAsJsonArray("videos"))) {
                JsonObject row = videoRow(video(Catalog.string(entry, "id")));
                row.add("customIndexColumn", rank(++rank, entry.get("change").getAsInt()));
                videos.add(wrap("musicResponsiveListItemRenderer", row));
            }
            JsonArray artists = new JsonArray();
            rank = 0;
            for (JsonObject entry : list(chart.getAsJsonArray("artists"))) {
                JsonObject row = artistRow(artist(artistId(Catalog.string(entry, "name"))));
                row.add("customIndexColumn", rank(++rank, entry.get("change").getAsInt()));
                artists.add(wrap("musicResponsiveListItemRenderer", row));
            }
            sections.add(carousel("Top music videos", null, videos));
            sections.add(carousel("Top artists", null, artists));
        }
        return json(single(wrap("contents", sections)));
    }

    /**
     * An artist's page: a description, the first songs, then rows of albums, videos, playlists with the
     * artist's songs and artists of the same genre; each leads to the full list (browse with params).
     */
    static Response artistPage(JsonObject artist) {
        String name = Catalog.string(artist, "name");
        String id = artistId(name);
        JsonArray sections = new JsonArray();
        JsonArray songs = new JsonArray();
        for (JsonObject song : Catalog.page(artistSongs(name), 0, PAGE)) songs.add(wrap("musicResponsiveListItemRenderer", songRow(song)));
        JsonObject shelf = new JsonObject();
        shelf.add("title", runs(run("Songs", browse(id, "songs", null))));
        shelf.add("contents", songs);
        sections.add(wrap("musicShelfRenderer", shelf));
        JsonArray albums = new JsonArray();
        for (JsonObject album : artistAlbums(name)) albums.add(albumTile(album));
        JsonArray videos = new JsonArray();
        for (JsonObject video : filter(videos(), video -> Catalog.string(video, "artist").equals(name))) videos.add(videoTile(video));
        JsonArray playlists = new JsonArray();
        for (JsonObject playlist : artistPlaylists(name)) playlists.add(playlistTile(playlist));
        JsonArray artists = new JsonArray();
        for (JsonObject other : Catalog.artists()) {
            if (Catalog.string(other, "genre").equals(Catalog.string(artist, "genre")) && other != artist) artists.add(artistTile(other));
        }
        sections.add(carousel("Albums", browse(id, "albums", null), albums));
        sections.add(carousel("Videos", browse(id, "videos", null), videos));
        sections.add(carousel("Featured on", browse(id, "playlists", null), playlists));
        sections.add(carousel("Fans might also like", null, artists));
        JsonObject header = new JsonObject();
        header.add("title", runs(run(name, null)));
        header.add("description", runs(run(name + " makes " + Catalog.string(artist, "genre") + " music: "
                + artistSongs(name).size() + " songs on " + albums.size() + " releases.", null)));
        header.add("thumbnail", thumbnail(name));
        JsonObject reply = single(wrap("contents", sections));
        reply.add("header", wrap("musicImmersiveHeaderRenderer", header));
        return json(reply);
    }

    static List<JsonObject> artistPlaylists(String name) {
        return filter(Catalog.playlists(null), playlist -> {
            for (JsonObject song : Catalog.playlistSongs(playlist)) {
                if (Catalog.string(song, "artist").equals(name)) return true;
            }
            return false;
        });
    }

    /** An album's tracks, all at once. */
    static Response albumPage(JsonObject album) {
        JsonArray tracks = new JsonArray();
        for (JsonObject song : albumSongs(album)) tracks.add(wrap("musicResponsiveListItemRenderer", songRow(song)));
        return json(single(wrap("contents", array(wrap("musicShelfRenderer", wrap("contents", tracks))))));
    }

    static Response lyricsPage(JsonObject track) {
        JsonObject shelf = wrap("description", runs(run(Catalog.string(track, "lyrics"), null)));
        return json(single(wrap("contents", array(wrap("musicDescriptionShelfRenderer", shelf)))));
    }

    /**
     * What goes with a song or a video: other songs of its artist and genre, the playlists that hold its song, its
     * artist's albums and the artists of its genre.
     */
    static Response relatedPage(JsonObject track) {
        String artistName = Catalog.string(track, "artist");
        String genre = Catalog.string(artist(artistId(artistName)), "genre");
        JsonArray songs = new JsonArray();
        for (JsonObject song : Catalog.songs()) {
            String other = Catalog.string(song, "artist");
            boolean near = other.equals(artistName) || Catalog.string(artist(artistId(other)), "genre").equals(genre);
            if (near && !Catalog.string(song, "id").equals(Catalog.string(track, "id"))) songs.add(wrap("musicResponsiveListItemRenderer", songRow(song)));
        }
        JsonArray playlists = new JsonArray();
        JsonElement songId = track.has("song") ? track.get("song") : track.get("id");
        for (JsonObject playlist : Catalog.playlists(null)) {
            if (playlist.getAsJsonArray("songs").contains(songId)) playlists.add(playlistTile(playlist));
        }
        JsonArray albums = new JsonArray();
        for (JsonObject album : artistAlbums(artistName)) albums.add(albumTile(album));
        JsonArray artists = new JsonArray();
        for (JsonObject artist : Catalog.artists()) {
            if (Catalog.string(artist, "genre").equals(genre)) artists.add(artistTile(artist));
        }
        JsonArray sections = new JsonArray();
        sections.add(carousel("You might also like", null, songs));
        sections.add(carousel("Recommended playlists", null, playlists));
        sections.add(carousel("Albums", null, albums));
        sections.add(carousel("Similar artists", null, artists));
        return json(single(wrap("contents", sections)));
    }

    // ---- paged lists and their continuations

    /**
     * One page of a list from offset: a search ("search", filter params, query), a grid of new releases
     * ("grid", browse id), an artist's section ("artist", artist id, section) or a playlist ("playlist", id).
     * The first page comes in its page's shape, the next ones as a continuation.
     */
    static Response listPage(String kind, String key, String arg, int offset) {
        List<JsonObject> items;
        Function<JsonObject, JsonObject> item;
        String shelf = "musicShelfRenderer";
        switch (kind) {
            case "search":
                if (key.equals(SEARCH_ALBUMS)) {
                    items = filter(albums(), album -> Catalog.matches(arg, Catalog.string(album, "name") + " " + albumArtist(album)));
                    item = album -> wrap("musicResponsiveListItemRenderer", albumRow(album));
                } else if (key.equals(SEARCH_ARTISTS)) {
                    items = filter(Catalog.artists(), artist -> Catalog.matches(arg, Catalog.string(artist, "name")));
                    item = artist -> wrap("musicResponsiveListItemRenderer", artistRow(artist));
                } else {
                    items = Catalog.searchSongs(arg);
                    item = song -> wrap("musicResponsiveListItemRenderer", songRow(song));
                }
                break;
            case "grid":
                shelf = "gridRenderer";
                items = key.equals("FEmusic_new_releases_albums") ? newAlbums() : videos();
                item = key.equals("FEmusic_new_releases_albums") ? YtmRoutes::albumTile : YtmRoutes::videoTile;
                break;
            case "playlist":
                shelf = "musicPlaylistShelfRenderer";
                items = Catalog.playlistSongs(playlist(key));
                item = song -> wrap("musicResponsiveListItemRenderer", songRow(song));
                break;
            case "artist":
                String name = Catalog.string(artist(key), "name");
                if (arg.equals("albums") || arg.equals("playlists")) {
                    shelf = "gridRenderer";
                    items = arg.equals("albums") ? artistAlbums(name) : artistPlaylists(name);
                    item = arg.equals("albums") ? YtmRoutes::albumTile : YtmRoutes::playlistTile;
                } else if (arg.equals("videos")) {
                    items = filter(videos(), video -> Catalog.string(video, "artist").equals(name));
                    item = video -> wrap("musicResponsiveListItemRenderer", videoRow(video));
                } else if (arg.equals("songs")) {
                    items = artistSongs(name);
                    item = song -> wrap("musicResponsiveListItemRenderer", songRow(song));
                } else {
                    return notFound();
                }
                break;
            default:
                return notFound();
        }
        JsonArray page = new JsonArray();
        // The page holds the items in the half-open range from offset to offset + PAGE (3),
        // clamped to the list size. For example, with 7 items and offset 6, only index 6 is sent
        // and no further token is added. Innertube's pages are much longer than three items.
        for (JsonObject each : items.subList(Math.min(offset, items.size()), Math.min(offset + PAGE, items.size()))) page.add(item.apply(each));
        JsonObject list = wrap(shelf.equals("gridRenderer") ? "items" : "contents", page);
        if (offset + PAGE < items.size()) {
            // Innertube's continuation tokens are opaque to clients. Here the token is readable
            // URL-safe Base64 of "kind\nkey\narg\noffset", which continuation() splits back into
            // exactly four parts. A key or argument that itself contains a newline therefore
            // yields a token that continuation() rejects with a 404.
            String token = Base64.getUrlEncoder().encodeToString(String.join("\n", kind, key, arg, String.valueOf(offset + PAGE)).getBytes(StandardCharsets.UTF_8));
            list.add("continuations", array(wrap("nextContinuationData", wrap("continuation", token))));
        }
        if (offset > 0) {
            String name = shelf.equals("gridRenderer") ? "gridContinuation"
                    : shelf.equals("musicPlaylistShelfRenderer") ? "musicPlaylistShelfContinuation" : "musicShelfContinuation";
            return json(wrap("continuationContents", wrap(name, list)));
        }
        if (kind.equals("search")) {
            JsonObject tab = wrap("tabRenderer", wrap("content", wrap("sectionListRenderer", wrap("contents", array(wrap(shelf, list))))));
            return json(wrap("contents", wrap("tabbedSearchResultsRenderer", wrap("tabs", array(tab)))));
        }
        return json(single(wrap("contents", array(wrap(shelf, list)))));
    }

    static Response continuation(String token) {
        String[] parts;
        try {
            parts = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8).split("\n", -1);
        } catch (IllegalArgumentException e) {
            return notFound();
        }
        if (parts.length != 4 || !parts[3].matches("\\d+")) return notFound();
        return listPage(parts[0], parts[1], parts[2], Integer.parseInt(parts[3]));
    }

    // ---- items

    /** A song row: title (plays it), artist, album, length. */
    static JsonObject songRow(JsonObject song) {
        String artist = Catalog.string(song, "artist");
        String album = Catalog.string(song, "album");
        JsonObject row = new JsonObject();
        row.add("flexColumns", array(
                flex(run(Catalog.string(song, "title"), watch(Catalog.string(song, "id"), SONG))),
                flex(run(artist, browse(artistId(artist), null, ARTIST))),
                flex(run(album, browse(albumId(album), null, ALBUM)))));
        row.add("fixedColumns", array(wrap("musicResponsiveListItemFixedColumnRenderer", wrap("text", runs(run(duration(song), null))))));
        row.add("thumbnail", thumbnail(album));
        return row;
    }

    /** A video row: title (plays it), "artist • views", length. */
    static JsonObject videoRow(JsonObject video) {
        String artist = Catalog.string(video, "artist");
        JsonObject row = new JsonObject();
        row.add("flexColumns", array(
                flex(run(Catalog.string(video, "title"), watch(Catalog.string(video, "id"), VIDEO))),
                flex(run(artist, browse(artistId(artist), null, ARTIST)), run(" • ", null), run(views(video), null))));
        row.add("fixedColumns", array(wrap("musicResponsiveListItemFixedColumnRenderer", wrap("text", runs(run(duration(video), null))))));
        row.add("thumbnail", thumbnail(Catalog.string(video, "id")));
        return row;
    }

    /** An album row: name, "kind • artist • year"; the row leads to the album. */
    static JsonObject albumRow(JsonObject album) {
        String artist = albumArtist(album);
        JsonObject row = new JsonObject();
        row.add("flexColumns", array(flex(run(Catalog.string(album, "name"), null)),
                flex(run(Catalog.string(album, "kind"), null), run(" • ", null), run(artist, browse(artistId(artist), null, ARTIST)),
                        run(" • ", null), run(Catalog.string(album, "year"), null))));
        row.add("thumbnail", thumbnail(Catalog.string(album, "name")));
        row.add("navigationEndpoint", browse(albumId(Catalog.string(album, "name")), null, ALBUM));
        return row;
    }

    /** An artist row: name, "Artist • genre"; the row leads to the artist. */
    static JsonObject artistRow(JsonObject artist) {
        String name = Catalog.string(artist, "name");
        JsonObject row = new JsonObject();
        row.add("flexColumns", array(flex(run(name, null)), flex(run(Catalog.string(artist, "genre"), null))));
        row.add("thumbnail", thumbnail(name));
        row.add("navigationEndpoint", browse(artistId(name), null, ARTIST));
        return row;
    }

    static JsonObject albumTile(JsonObject album) {
        String name = Catalog.string(album, "name");
        String artist = albumArtist(album);
        return tile(name, browse(albumId(name), null, ALBUM), name, run(Catalog.string(album, "kind"), null), run(" • ", null),
                run(artist, browse(artistId(artist), null, ARTIST)), run(" • ", null), run(Catalog.string(album, "year"), null));
    }

    static JsonObject videoTile(JsonObject video) {
        String artist = Catalog.string(video, "artist");
        return tile(Catalog.string(video, "title"), watch(Catalog.string(video, "id"), VIDEO), Catalog.string(video, "id"),
                run(artist, browse(artistId(artist), null, ARTIST)), run(" • ", null), run(views(video), null));
    }

    static JsonObject playlistTile(JsonObject playlist) {
        return tile(Catalog.string(playlist, "name"), browse("VL" + Catalog.string(playlist, "id"), null, PLAYLIST), Catalog.string(playlist, "id"),
                run("Playlist", null), run(" • ", null), run(Catalog.string(playlist, "author"), null));
    }

    static JsonObject artistTile(JsonObject artist) {
        String name = Catalog.string(artist, "name");
        return tile(name, browse(artistId(name), null, ARTIST), name, run(Catalog.string(artist, "genre"), null));
    }

    static JsonObject playlistCarousel(JsonObject group) {
        JsonArray tiles = new JsonArray();
        for (JsonElement id : group.getAsJsonArray("playlists")) tiles.add(playlistTile(Catalog.playlist(id.getAsString())));
        return carousel(Catalog.string(group, "title"), null, tiles);
    }

    /** A tile: its title leads where the tile does. */
    static JsonObject tile(String title, JsonObject endpoint, String image, JsonObject... subtitle) {
        JsonObject tile = new JsonObject();
        tile.add("title", runs(run(title, endpoint)));
        tile.add("subtitle", runs(subtitle));
        tile.add("thumbnailRenderer", thumbnail(image));
        tile.add("navigationEndpoint", endpoint);
        return wrap("musicTwoRowItemRenderer", tile);
    }

    /** A row of items; its title leads to the whole list when more is given. */
    static JsonObject carousel(String title, JsonObject more, JsonArray contents) {
        JsonObject shelf = new JsonObject();
        shelf.add("header", wrap("musicCarouselShelfBasicHeaderRenderer", wrap("title", runs(run(title, more)))));
        shelf.add("contents", contents);
        return wrap("musicCarouselShelfRenderer", shelf);
    }

    /** The rank column of a chart row: the place and an arrow for the move since last week. */
    static JsonObject rank(int place, int change) {
        JsonObject column = new JsonObject();
        column.add("text", runs(run(String.valueOf(place), null)));
        column.add("icon", wrap("iconType", change > 0 ? "ARROW_DROP_UP" : change < 0 ? "ARROW_DROP_DOWN" : "ARROW_CHART_NEUTRAL"));
        column.add("accessibilityData", wrap("accessibilityData", wrap("label", change > 0 ? "Up" : change < 0 ? "Down" : "No change")));
        return wrap("musicCustomIndexColumnRenderer", column);
    }

    // ---- JSON pieces

    static JsonObject browse(String browseId, String params, String pageType) {
        JsonObject browse = wrap("browseId", browseId);
        if (params != null) browse.addProperty("params", params);
        if (pageType != null) {
            browse.add("browseEndpointContextSupportedConfigs", wrap("browseEndpointContextMusicConfig", wrap("pageType", pageType)));
        }
        return wrap("browseEndpoint", browse);
    }

    static JsonObject watch(String videoId, String videoType) {
        JsonObject watch = wrap("videoId", videoId);
        watch.add("watchEndpointMusicSupportedConfigs", wrap("watchEndpointMusicConfig", wrap("musicVideoType", videoType)));
        return wrap("watchEndpoint", watch);
    }

    static JsonObject run(String text, JsonObject endpoint) {
        JsonObject run = wrap("text", text);
        if (endpoint != null) run.add("navigationEndpoint", endpoint);
        return run;
    }

    static JsonObject runs(JsonObject... runs) {
        JsonArray array = new JsonArray();
        for (JsonObject run : runs) array.add(run);
        return wrap("runs", array);
    }

    static JsonObject flex(JsonObject... runs) {
        return wrap("musicResponsiveListItemFlexColumnRenderer", wrap("text", runs(runs)));
    }

    /** The catalog's image at 120 px; the app asks for other sizes by the "=w…-h…" suffix. */
    static JsonObject thumbnail(String name) {
        JsonObject image = wrap("url", Catalog.imageUrl(name) + "=w120-h120");
        image.addProperty("width", 120);
        image.addProperty("height", 120);
        return wrap("musicThumbnailRenderer", wrap("thumbnail", wrap("thumbnails", array(image))));
    }

    /** A page's section list inside its single tab. */
    static JsonObject single(JsonObject sectionList) {
        JsonObject tab = wrap("tabRenderer", wrap("content", wrap("sectionListRenderer", sectionList)));
        return wrap("contents", wrap("singleColumnBrowseResultsRenderer", wrap("tabs", array(tab))));
    }

    static String duration(JsonObject song) {
        int seconds = song.get("duration").getAsInt();
        return seconds / 60 + ":" + String.format(Locale.ROOT, "%02d", seconds % 60);
    }

    static String views(JsonObject video) {
        long views = video.get("views").getAsLong();
        String count = views >= 1_000_000 ? String.format(Locale.ROOT, "%.1fM", views / 1e6)
                : views >= 1_000 ? views / 1_000 + "K" : String.valueOf(views);
        return count + " views";
    }

    static JsonObject wrap(String name, Object value) {
        JsonObject object = new JsonObject();
        if (value instanceof JsonElement) object.add(name, (JsonElement) value);
        else object.addProperty(name, String.valueOf(value));
        return object;
    }

    static JsonArray array(JsonElement... elements) {
        JsonArray array = new JsonArray();
        for (JsonElement element : elements) array.add(element);
        return array;
    }

    static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) list.add(element.getAsJsonObject());
        return list;
    }

    static List<JsonObject> filter(List<JsonObject> items, java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items) if (test.test(item)) found.add(item);
        return found;
    }

    static Response json(JsonObject object) {
        return Response.json(object.toString());
    }

    /** Innertube's answer to an unknown id or token. */
    static Response notFound() {
        JsonObject error = new JsonObject();
        error.addProperty("code", 404);
        error.addProperty("message", "Requested entity was not found.");
        error.addProperty("status", "NOT_FOUND");
        return new Response(404, "application/json; charset=utf-8", wrap("error", error).toString().getBytes(StandardCharsets.UTF_8));
    }
}
