/*
 * Body of a browse request; context defaults to Context.current, read anew for each body, and Gson
 * leaves out a null params or formData.
 */
package com.lanlevan.himusic.utils.innertube.models.bodies

import com.google.gson.Gson

data class BrowseBody(
    val context: Context = Context.current,
    val browseId: String,
    val params: String? = null,
    val formData: FormData? = null
) {
    fun toJson(): String = Gson().toJson(this)
}
