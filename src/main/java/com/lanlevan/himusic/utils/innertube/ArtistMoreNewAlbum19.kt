/*
 * Stores the imported newAlbumFrom conversion as an internal function value turning a
 * MusicTwoRowItemRenderer into an Innertube.AlbumItem.
 */
package com.lanlevan.himusic.utils.innertube

import com.lanlevan.himusic.utils.innertube.models.MusicTwoRowItemRenderer
import com.lanlevan.himusic.utils.innertube.utils.newAlbumFrom

internal val artistMoreNewAlbum19: (MusicTwoRowItemRenderer) -> Innertube.AlbumItem =
    Innertube.AlbumItem::newAlbumFrom
