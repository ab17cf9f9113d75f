package com.lanlevan.himusic.utils.innertube.models

/**
 * Answers of calls that YtmApiService declares and nothing in the app makes yet; kept as plain
 * JSON trees.
 */
data class SearchSuggestionsResponse(
    val contents: List<Any>?
)

data class GetTranscriptResponse(
    val actions: List<Any>?
)

data class PipedResponse(
    val audioStreams: List<AudioStream>?
)
