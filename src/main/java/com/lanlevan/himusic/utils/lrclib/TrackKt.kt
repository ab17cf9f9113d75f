/*
 * Returns the first track within two duration units, else null.
 */
@file:JvmName("TrackKt")

package com.lanlevan.himusic.utils.lrclib

import kotlin.math.abs

fun List<Track>.bestMatchingFor(duration: Int): Track? {
    return firstOrNull {
        abs(it.duration.toInt() - duration) <= 2
    }
}
