/*
 * Queue request by video ids or by a playlist id; Gson omits whichever is null.
 */
package com.lanlevan.himusic.utils.innertube.models.bodies

import com.google.gson.Gson

data class QueueBody(
    val context: Context = Context.current,
    val videoIds: List<String>? = null,
    val playlistId: String? = null
) {
    fun toJson(): String = Gson().toJson(this)
}
