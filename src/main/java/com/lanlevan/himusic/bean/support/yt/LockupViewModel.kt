/*
 * Nested data classes hold one lockup item: its content id, a thumbnail image and rows of text
 * metadata. The thumbnail URLs sit four wrappers deep, under contentImage and then sources. The
 * text sits under metadata, in rows of parts that each carry text and optional command runs.
 * TextModel classifies a part by the webPageType of its first command run.
 */
package com.lanlevan.himusic.bean.support.yt

import com.lanlevan.himusic.utils.innertube.models.NavigationEndpoint

/**
 * Every field has a default, so an empty lockup can be built; contentId starts as an empty string.
 */
data class LockupViewModel(
    var contentImage: ContentImage? = null,
    var metadata: MetaData? = null,
    var contentId: String = "",
) {

    data class ContentImage(
        var collectionThumbnailViewModel: CollectionThumbnailViewModel? = null,
    ) {

        data class CollectionThumbnailViewModel(
            var primaryThumbnail: PrimaryThumbnail? = null,
        )

        data class PrimaryThumbnail(
            var thumbnailViewModel: ThumbnailViewModel? = null,
        )

        data class ThumbnailViewModel(
            var image: ThumbnailImage? = null,
        )

        data class ThumbnailImage(
            var sources: List<YtSearchResult.Thumbnails>? = null,
        )
    }

    data class MetaData(
        var lockupMetadataViewModel: LockupMetadataViewModel? = null,
    ) {

        /**
         * metadata has no default, so a MetaDataChild must be passed whenever this class is
         * constructed.
         */
        data class LockupMetadataViewModel(
            var title: YtSearchResult.Title? = null,
            var metadata: MetaDataChild,
        )

        data class MetaDataChild(
            var contentMetadataViewModel: ContentMetadataViewModel? = null,
        )

        data class ContentMetadataViewModel(
            var delimiter: String = "",
            var metadataRows: List<MetaDataParts>? = null,
        )

        data class MetaDataParts(
            var metadataParts: List<PartsChildModel>? = null,
        )

        data class PartsChildModel(
            var text: TextModel? = null,
        )

        data class TextModel(
            var content: String = "",
            var commandRuns: List<CommandRuns>? = null,
        ) {

            /**
             * Yields true only when the first run's webPageType equals "WEB_PAGE_TYPE_WATCH"; null
             * commandRuns, an empty list or any null link in the chain gives false.
             */
            fun isVideo(): Boolean {
                val navigationEndPoint = commandRuns?.let {
                    // This return exits isVideo itself, not just the let block, so an empty list
                    // ends the check at once with false.
                    if (it.isNotEmpty()) it[0] else return false
                }?.onTap?.innertubeCommand?.commandMetadata?.webCommandMetadata?.webPageType
                if (navigationEndPoint != null) {
                    return navigationEndPoint == "WEB_PAGE_TYPE_WATCH"
                }
                return false
            }

            /**
             * Same lookup as isVideo, but it matches "WEB_PAGE_TYPE_CHANNEL", and an empty list
             * again returns false directly.
             */
            fun isArtist(): Boolean {
                val navigationEndPoint = commandRuns?.let {
                    if (it.isNotEmpty()) it[0] else return false
                }?.onTap?.innertubeCommand?.commandMetadata?.webCommandMetadata?.webPageType
                if (navigationEndPoint != null) {
                    return navigationEndPoint == "WEB_PAGE_TYPE_CHANNEL"
                }
                return false
            }
        }

        data class CommandRuns(
            var onTap: OnTap? = null,
        )

        data class OnTap(
            var innertubeCommand: NavigationEndpoint? = null,
        )
    }
}
