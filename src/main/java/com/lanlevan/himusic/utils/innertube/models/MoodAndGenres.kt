package com.lanlevan.himusic.utils.innertube.models

class MoodAndGenres {
    /** A mood or genre: its name and the page of its playlists. */
    data class Item(
        val title: String,
        val endpoint: NavigationEndpoint.Endpoint.Browse
    )
}
