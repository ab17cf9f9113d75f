/*
 * Deserialized queue response whose entries each wrap one playlist panel content item, reusing the
 * next-response model; the list and each entry's content may be null.
 */
package com.lanlevan.himusic.utils.innertube.models

import kotlinx.serialization.Serializable

@Serializable
data class GetQueueResponse(
    val queueDatas: List<QueueData>?,
) {
    @Serializable
    data class QueueData(
        val content: NextResponse.MusicQueueRenderer.Content.PlaylistPanelRenderer.Content?,
    )
}
