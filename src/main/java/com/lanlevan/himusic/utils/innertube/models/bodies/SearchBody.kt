/*
 * Search body; params picks the result kind, as the Innertube.SearchFilter strings do.
 */
package com.lanlevan.himusic.utils.innertube.models.bodies

import com.google.gson.Gson

data class SearchBody(
    val context: Context = Context.current,
    val query: String,
    val params: String
) {
    fun toJson(): String = Gson().toJson(this)
}
