/*
 * Deserializable model of a chart rank column. Its renderer holds rank text, a trend icon and an
 * accessibility label, and exposes them as a rank string, a description and a numeric trend.
 */
package com.lanlevan.himusic.utils.innertube.models

import kotlinx.serialization.Serializable

@Serializable
data class CustomIndexColumn(
    val musicCustomIndexColumnRenderer: MusicCustomIndexColumnRenderer?
) {

    @Serializable
    data class MusicCustomIndexColumnRenderer(
        val text: Runs?,
        val icon: Icon?,
        val iconColorStyle: String?,
        val accessibilityData: AccessibilityDataTemp?,
    ) {
        // 1 = rank went up, 0 = unchanged or no icon, -1 = went down or unknown
        fun changeType(): Int {
            val icon = icon ?: return 0
            return when (icon.iconType) {
                "ARROW_CHART_NEUTRAL" -> 0
                "ARROW_DROP_UP" -> 1
                "ARROW_DROP_DOWN" -> -1
                else -> -1
            }
        }

        val rankNum: String
            get() {
                // Only the first run is read; a null text or runs yields an empty string.
                return text?.runs?.get(0)?.text ?: ""
            }

        val rankDesc: String
            get() {
                // A null wrapper or inner object yields an empty string, because label itself is
                // non-null.
                return accessibilityData?.accessibilityData?.label ?: ""
            }
    }

    @Serializable
    data class AccessibilityDataTemp(
        val accessibilityData: AccessibilityData?,
    )

    @Serializable
    data class AccessibilityData(
        val label: String,
    )

}
