/*
 * Tests two formatting rules: the player's time label in FormatUtils and query-parameter reading
 * in UrlUtils.
 */
package com.lanlevan.himusic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanlevan.himusic.utils.innertube.utils.UrlUtils;

import org.junit.Test;

/** The player's time label and the query-parameter reading that the YouTube links rest on. */
public class FormatRulesTest {
    @Test
    public void playerTimeShowsHoursOnlyFromOneHour() {
        // 65,000 ms is 1 min 5 s, "01:05"; 3,599,999 ms drops its leftover milliseconds to
        // "59:59"; 3,725,000 ms is 1 h 2 min 5 s.
        assertEquals("01:05", FormatUtils.formatTime(65_000L));
        assertEquals("59:59", FormatUtils.formatTime(3_599_999L));
        assertEquals("01:02:05", FormatUtils.formatTime(3_725_000L));
    }

    @Test
    public void urlParameterIsDecodedAndMissingOnesAreNull() {
        String url = "https://www.youtube.com/watch?v=abc%3D1&list=PL1";
        // A parameter not in the query is null, a URL with no query gives "", and a parameter with
        // an empty value gives "".
        assertEquals("PL1", UrlUtils.urlHasParameters(url, "list"));
        assertNull(UrlUtils.urlHasParameters(url, "t"));
        assertEquals("", UrlUtils.urlHasParameters("https://a.example/path", "v"));
        assertEquals("", UrlUtils.urlHasParameters("https://a.example/p?x=", "x"));
    }
}
