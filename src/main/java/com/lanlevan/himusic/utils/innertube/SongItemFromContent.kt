package com.lanlevan.himusic.utils.innertube

import com.lanlevan.himusic.utils.innertube.models.MusicShelfRenderer
import com.lanlevan.himusic.utils.innertube.utils.from

// Function object bound to the SongItem companion that maps a shelf entry to a song item.
internal class SongItemFromContent(private val receiver: Innertube.SongItem.Companion) : (MusicShelfRenderer.Content) -> Innertube.SongItem? by { it: MusicShelfRenderer.Content -> receiver.from(it) }
