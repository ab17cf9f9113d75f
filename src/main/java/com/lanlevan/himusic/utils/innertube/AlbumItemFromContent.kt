package com.lanlevan.himusic.utils.innertube

import com.lanlevan.himusic.utils.innertube.models.MusicShelfRenderer
import com.lanlevan.himusic.utils.innertube.utils.from

// Function object bound to the AlbumItem companion that maps a shelf entry to an album item.
internal class AlbumItemFromContent(private val receiver: Innertube.AlbumItem.Companion) : (MusicShelfRenderer.Content) -> Innertube.AlbumItem? by { it: MusicShelfRenderer.Content -> receiver.from(it) }
