/*
 * Body sending the typed input for suggestions, written to JSON by Gson.
 */
package com.lanlevan.himusic.utils.innertube.models.bodies

import com.google.gson.Gson

data class SearchSuggestionsBody(
    val context: Context = Context.current,
    val input: String
) {
    fun toJson(): String = Gson().toJson(this)
}
