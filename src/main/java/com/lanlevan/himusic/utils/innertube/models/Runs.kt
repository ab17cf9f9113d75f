package com.lanlevan.himusic.utils.innertube.models

import kotlinx.serialization.Serializable

/**
 * A text split into runs; a run may link somewhere.
 */
@Serializable
data class Runs(
    val runs: List<Run>?
) {
    val text: String
        get() = runs?.joinToString("") { it.text ?: "" } ?: ""

    @Serializable
    data class Run(
        val text: String?,
        val navigationEndpoint: NavigationEndpoint?
    )
}

@Serializable
data class Icon(
    val iconType: String?
)
