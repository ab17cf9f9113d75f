/*
 * Stores the imported from conversion as an internal function value turning a
 * MusicTwoRowItemRenderer into an Innertube.AlbumItem.
 */
package com.lanlevan.himusic.utils.innertube

import com.lanlevan.himusic.utils.innertube.models.MusicTwoRowItemRenderer
import com.lanlevan.himusic.utils.innertube.utils.from

internal val artistMoreAlbumFromTwoRow10: (MusicTwoRowItemRenderer) -> Innertube.AlbumItem =
    Innertube.AlbumItem::from
