/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor, not served): a working replacement of the
 * members the app calls. It fetches through the Downloader handed to NewPipe.init, from www.youtube.com
 * (answered here by the local server, stubs/server).
 */
package org.schabi.newpipe.extractor.utils;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Utils {
    private Utils() {
    }

    /** The given group of the first regex that matches the input. */
    public static String getStringResultFromRegexArray(String input, String[] regexes, int group) throws ExtractionException {
        for (String regex : regexes) {
            Matcher matcher = Pattern.compile(regex).matcher(input);
            if (matcher.find()) return matcher.group(group);
        }
        throw new ExtractionException("No regex matched the input");
    }
}
