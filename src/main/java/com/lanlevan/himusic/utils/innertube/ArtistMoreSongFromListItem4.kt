/*
 * Stores the imported from conversion as an internal function value turning a
 * MusicResponsiveListItemRenderer into an Innertube.SongItem.
 */
package com.lanlevan.himusic.utils.innertube

import com.lanlevan.himusic.utils.innertube.models.MusicResponsiveListItemRenderer
import com.lanlevan.himusic.utils.innertube.utils.from

internal val artistMoreSongFromListItem4: (MusicResponsiveListItemRenderer) -> Innertube.SongItem =
    Innertube.SongItem::from
