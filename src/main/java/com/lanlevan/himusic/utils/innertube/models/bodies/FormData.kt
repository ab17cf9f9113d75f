package com.lanlevan.himusic.utils.innertube.models.bodies

/**
 * The chosen values of a page's form, such as the country of the charts.
 */
data class FormData(
    val selectedValues: List<String>
)
