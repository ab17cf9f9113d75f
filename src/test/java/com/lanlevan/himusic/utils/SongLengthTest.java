/*
 * Checks that SongData.getDuration, in milliseconds, is derived from the length text set on the
 * song.
 */
package com.lanlevan.himusic.utils;

import static org.junit.Assert.assertEquals;

import com.lanlevan.himusic.bean.db.SongData;

import org.junit.Test;

/** A song listed with only its shown length ("3:25") gets its duration from that text. */
public class SongLengthTest {

    private static long durationOf(String lengthText) {
        SongData song = new SongData();
        song.setLengthText(lengthText);
        return song.getDuration();
    }

    @Test
    public void durationComesFromTheShownLength() {
        // 3:25 is 3×60+25 = 205 s and 1:02:05 is 3600+120+5 = 3725 s, each times 1000 for
        // milliseconds.
        assertEquals(205_000L, durationOf("3:25"));
        assertEquals(3_725_000L, durationOf("1:02:05"));
    }

    @Test
    public void unreadableLengthLeavesNoDuration() {
        assertEquals(0L, durationOf("live"));
        // A bare 12 counts as unreadable, just like text, and gives 0.
        assertEquals(0L, durationOf("12"));
    }
}
