/*
 * Stores the imported from conversion as an internal function value turning a
 * MusicTwoRowItemRenderer into an Innertube.VideoItem.
 */
package com.lanlevan.himusic.utils.innertube

import com.lanlevan.himusic.utils.innertube.models.MusicTwoRowItemRenderer
import com.lanlevan.himusic.utils.innertube.utils.from

internal val artistMoreVideoFromTwoRow28: (MusicTwoRowItemRenderer) -> Innertube.VideoItem =
    Innertube.VideoItem::from
