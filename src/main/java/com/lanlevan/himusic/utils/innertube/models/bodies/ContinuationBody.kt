/*
 * Asks for the next page of a list by its token; context takes the app locale when the body is
 * built.
 */
package com.lanlevan.himusic.utils.innertube.models.bodies

import com.google.gson.Gson

data class ContinuationBody(
    val context: Context = Context.current,
    val continuation: String
) {
    fun toJson(): String = Gson().toJson(this)
}
