/*
 * Serializable image URLs, the renderer and list that wrap them, and the continuation token shape
 * read by paged lists.
 */
package com.lanlevan.himusic.utils.innertube.models

import kotlinx.serialization.Serializable

@Serializable
data class Thumbnail(
    val url: String,
    val height: Int?,
    val width: Int?
) {
    /**
     * The same image at the given size in pixels: image URLs end in "=w<width>-h<height>".
     */
    fun size(size: Int): String {
        val full = if (url.startsWith("//")) "https:$url" else url
        return full.replace(Regex("=w\\d+-h\\d+"), "=w$size-h$size")
    }
}

@Serializable
data class ThumbnailRenderer(
    val musicThumbnailRenderer: MusicThumbnailRenderer?
) {
    @Serializable
    data class MusicThumbnailRenderer(
        val thumbnail: Thumbnails?
    )
}

@Serializable
data class Thumbnails(
    val thumbnails: List<Thumbnail>?
)

@Serializable
data class Continuation(
    val nextContinuationData: Data?
) {
    @Serializable
    data class Data(
        val continuation: String?
    )
}
