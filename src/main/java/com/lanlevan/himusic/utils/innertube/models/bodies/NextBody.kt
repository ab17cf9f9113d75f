/*
 * Body of a watch-next request for one video, written to JSON by Gson.
 */
package com.lanlevan.himusic.utils.innertube.models.bodies

import com.google.gson.Gson

data class NextBody(
    val context: Context = Context.current,
    val videoId: String
) {
    fun toJson(): String = Gson().toJson(this)
}
