/*
 * Stores the imported artistFromVideo conversion as an internal function value turning a
 * MusicResponsiveListItemRenderer into an Innertube.VideoItem, usable wherever such a mapper is
 * taken.
 */
package com.lanlevan.himusic.utils.innertube

import com.lanlevan.himusic.utils.innertube.models.MusicResponsiveListItemRenderer
import com.lanlevan.himusic.utils.innertube.utils.artistFromVideo

internal val artistMoreVideoFromResponsiveVideo13: (MusicResponsiveListItemRenderer) -> Innertube.VideoItem =
    Innertube.VideoItem::artistFromVideo
