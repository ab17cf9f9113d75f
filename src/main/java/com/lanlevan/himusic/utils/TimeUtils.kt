package com.lanlevan.himusic.utils

/**
 * A shown length such as "3:25" or "1:02:05" in milliseconds; 0 when it is not of that form.
 */
fun convertDurationToTimestamp(duration: String): Long {
    val parts = duration.trim().split(":")
    if (parts.size !in 2..3) return 0L
    var seconds = 0L
    for (part in parts) {
        val value = part.toLongOrNull() ?: return 0L
        seconds = seconds * 60 + value
    }
    return seconds * 1000
}

/**
 * The whole seconds of a lyric time tag such as "03:10.89" (190); the part after the dot is left
 * to the caller. Throws NumberFormatException when the tag is not mm:ss.
 */
fun convertLyricFormat(time: String): Int {
    val minutes = time.substring(0, time.indexOf(":")).trim().toInt()
    val rest = time.substring(time.indexOf(":") + 1)
    val seconds = (if (rest.contains(".")) rest.substring(0, rest.indexOf(".")) else rest).trim().toInt()
    return minutes * 60 + seconds
}

/**
 * Seconds as "mm:ss", e.g. 190 gives "03:10".
 */
fun convertTimestampToDuration(seconds: Int): String {
    return String.format("%02d:%02d", seconds / 60, seconds % 60)
}
