package com.lanlevan.himusic.utils.innertube.models.bodies

import com.lanlevan.himusic.utils.innertube.Innertube

/**
 * The client that every innertube request names, in the language chosen in the app.
 */
data class Context(
    val client: Client
) {
    data class Client(
        val clientName: String,
        val clientVersion: String,
        val hl: String,
        val gl: String
    )

    companion object {
        val current: Context
            get() = Context(Client("WEB_REMIX", "1.20240101.01.00", Innertube.hl, Innertube.gl))
    }
}
