package com.lanlevan.himusic.utils.innertube.models.bodies

/**
 * Sent as Retrofit's @Body, so the converter writes it.
 */
data class GetTranscriptBody(
    val context: Context = Context.current,
    val params: String
)
