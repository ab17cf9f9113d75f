/*
 * Holds the language and region that request bodies send, the search params, the chart country
 * list, and the plain item and page types that requests build from parsed responses.
 * Context.current reads hl and gl each time a body is built, so initLocal must run before requests
 * for the app's locale to apply; bodies built earlier keep the old values. artistPage, for
 * example, turns a BrowseResponse into an ArtistPage of SongItem, AlbumItem, VideoItem,
 * PlaylistItem and ArtistItem lists through the from functions on their companions.
 */
package com.lanlevan.himusic.utils.innertube

import com.lanlevan.himusic.utils.LocalUtils
import com.lanlevan.himusic.utils.innertube.models.CustomIndexColumn
import com.lanlevan.himusic.utils.innertube.models.NavigationEndpoint
import com.lanlevan.himusic.utils.innertube.models.Runs
import com.lanlevan.himusic.utils.innertube.models.Thumbnail

/**
 * The YouTube Music client: the language its requests ask for, and the items its pages hold. The
 * requests are extension functions in the requests package.
 */
object Innertube {
    /**
     * Sent as the hl of each request context; "en" until initLocal finds a locale.
     */
    var hl = "en"
    /**
     * Sent as gl; stays "US" unless initLocal sees a locale with a country.
     */
    var gl = "US"

    /** Takes the language and region that LocalUtils has chosen for the app. */
    fun initLocal() {
        // With no locale chosen, this returns and leaves hl and gl as they were.
        val locale = LocalUtils.getInstance().mLocale ?: return
        // This is the full tag, so Vietnamese in Vietnam gives "vi-VN" rather than just "vi".
        hl = locale.toLanguageTag()
        // A language-only locale has an empty country, so gl keeps its previous value rather than
        // becoming empty.
        if (locale.country.isNotEmpty()) gl = locale.country
    }

    /** The params of a search that keeps one kind of result. */
    object SearchFilter {
        const val song = "EgWKAQIIAWoKEAkQBRAKEAMQBA%3D%3D"
        const val album = "EgWKAQIYAWoKEAkQBRAKEAMQBA%3D%3D"
        const val artist = "EgWKAQIgAWoKEAkQBRAKEAMQBA%3D%3D"
    }

    /** The countries that the charts are offered for: codes in items, names in itemsData. */
    object CHART_SUPPORTED_COUNTRY {
        /**
         * This array runs parallel to itemsData: the code at an index names the country at the
         * same index. Each array has 62 entries, with "ZZ" paired with "Global" at index 0. Adding
         * or removing an entry in one array without the other shifts every later pair.
         */
        val items = arrayOf(
            "ZZ", "AR", "AU", "AT", "BE", "BO", "BR", "CA", "CL", "CO", "CR", "CZ", "DK", "DO", "EC", "EG",
            "SV", "EE", "FI", "FR", "DE", "GT", "HN", "HU", "IS", "IN", "ID", "IE", "IL", "IT", "JP", "KE",
            "LU", "MX", "NL", "NZ", "NI", "NG", "NO", "PA", "PY", "PE", "PL", "PT", "RO", "RU", "SA", "RS",
            "ZA", "KR", "ES", "SE", "CH", "TZ", "TR", "UG", "UA", "AE", "GB", "US", "UY", "ZW"
        )
        val itemsData = arrayOf(
            "Global", "Argentina", "Australia", "Austria", "Belgium", "Bolivia", "Brazil", "Canada", "Chile",
            "Colombia", "Costa Rica", "Czechia", "Denmark", "Dominican Republic", "Ecuador", "Egypt",
            "El Salvador", "Estonia", "Finland", "France", "Germany", "Guatemala", "Honduras", "Hungary",
            "Iceland", "India", "Indonesia", "Ireland", "Israel", "Italy", "Japan", "Kenya", "Luxembourg",
            "Mexico", "Netherlands", "New Zealand", "Nicaragua", "Nigeria", "Norway", "Panama", "Paraguay",
            "Peru", "Poland", "Portugal", "Romania", "Russia", "Saudi Arabia", "Serbia", "South Africa",
            "South Korea", "Spain", "Sweden", "Switzerland", "Tanzania", "Turkey", "Uganda", "Ukraine",
            "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "Zimbabwe"
        )
    }

    /** A name and where it leads. */
    data class Info(
        val name: String?,
        val endpoint: NavigationEndpoint.Endpoint?
    ) {
        /**
         * Builds from one text run, taking its text and its link. When the run's endpoint holds
         * both kinds, the watch endpoint wins over the browse one; a run without a link gives a
         * null endpoint.
         */
        constructor(run: Runs.Run) : this(run.text, run.navigationEndpoint?.endpoint)
    }

    /**
     * playNum is the only field that cannot be null, so every builder must supply a string for it.
     */
    data class SongItem(
        val info: Info?,
        val authors: List<Info>?,
        val album: Info?,
        val artist: Info?,
        val durationText: String?,
        val singer: String?,
        val playNum: String,
        val thumbnail: Thumbnail?
    ) {
        /**
         * This companion is empty so that from extension functions can be declared on the type, as
         * artistPage uses with Innertube.SongItem.from; the companions of the other item types
         * serve the same purpose.
         */
        companion object
    }

    /**
     * indexColumnRenderer carries the rank column of a chart row; the type lets it be null for
     * other rows.
     */
    data class VideoItem(
        val videoId: String?,
        val title: String?,
        val authorName: String?,
        val durationText: String?,
        val viewsText: String?,
        val thumbnail: Thumbnail?,
        val indexColumnRenderer: CustomIndexColumn.MusicCustomIndexColumnRenderer?
    ) {
        companion object
    }

    data class AlbumItem(
        val info: Info?,
        val playlistId: String?,
        val authors: List<Info>?,
        val year: String?,
        val subTitle: String?,
        val thumbnail: Thumbnail?
    ) {
        companion object
    }

    data class ArtistItem(
        val info: Info?,
        val subscribersCountText: String?,
        val thumbnail: Thumbnail?,
        val indexColumnRenderer: CustomIndexColumn.MusicCustomIndexColumnRenderer?
    ) {
        companion object
    }

    data class PlaylistItem(
        val info: Info?,
        val channel: Info?,
        val thumbnail: Thumbnail?
    ) {
        companion object
    }

    /**
     * continuation is the token that a ContinuationBody sends to fetch the page after these items.
     */
    data class ItemsPage<T>(
        val items: List<T>?,
        val continuation: String?
    )

    /** One chart: its title, its entries and the page of the whole chart. */
    data class ItemsData<T>(
        val items: List<T>?,
        val title: String,
        val browseEndpoint: NavigationEndpoint.Endpoint.Browse?
    )

    /**
     * One ItemsData per chart, split by whether its entries are videos or artists.
     */
    data class RankChartsPage(
        val videoLists: List<ItemsData<VideoItem>>,
        val artistsLists: List<ItemsData<ArtistItem>>
    )

    /**
     * desc is the only field here that must be non-null.
     */
    data class MoodPlaylistItem(
        val title: String?,
        val browseEndpoint: NavigationEndpoint.Endpoint.Browse?,
        val thumbnail: Thumbnail?,
        val desc: String
    )

    /** A titled group of playlists of a mood or genre. */
    data class PlaylistForMood(
        val title: String?,
        val browseEndpoint: NavigationEndpoint.Endpoint.Browse?,
        val playlists: List<MoodPlaylistItem>
    )

    /** An artist's page: each section and the page that lists all of it. */
    data class ArtistPage(
        val description: String?,
        val songs: List<SongItem>?,
        val songsEndpoint: NavigationEndpoint.Endpoint.Browse?,
        val albums: List<AlbumItem>?,
        val albumsEndpoint: NavigationEndpoint.Endpoint.Browse?,
        val videos: List<VideoItem>?,
        val videoEndpoint: NavigationEndpoint.Endpoint.Browse?,
        val playlists: List<PlaylistItem>?,
        val playlistEndpoint: NavigationEndpoint.Endpoint.Browse?,
        val artists: List<ArtistItem>?,
        val artistsEndpoint: NavigationEndpoint.Endpoint.Browse?
    )

    /** An album's or a playlist's songs. */
    data class PlaylistOrAlbumPage(
        val songsPage: ItemsPage<SongItem>?
    )

    /**
     * Each list is nullable on its own, so check every kind separately.
     */
    data class RelatedPage(
        val songs: List<SongItem>?,
        val playlists: List<PlaylistItem>?,
        val albums: List<AlbumItem>?,
        val artists: List<ArtistItem>?
    )

    data class SongInfo(
        val ytId: String,
        val title: String,
        val artist: String
    )
}
