/*
 * Pulls data out of raw page text with string and regex search. fetchJson cuts out the
 * brace-balanced object that follows a name, and fetchValue returns the first non-empty quoted
 * string value stored under a key.
 */
package com.lanlevan.himusic.utils.extract;

import com.lanlevan.himusic.utils.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YtFetchUtils {
    public static String fetchJson(String pageSource, String objectName) {
        int startIdx = pageSource.indexOf(objectName);
        // Exactly one character after the name is skipped, so the object must start right after
        // it; the cut ends at the page's last closing brace.
        String json = pageSource.substring(startIdx + objectName.length() + 1, pageSource.lastIndexOf("}") + 1);
        int braceDepth = 0;
        // stays at the end of the text when no closing brace balances the first object
        int endIdx = json.length() - 1;
        // For "{a:{b}}x}" the depth goes 1, 2, 1, 0 at index 6, giving "{a:{b}}".
        for (int i = 0; i < json.length(); i++) {
            if (json.charAt(i) == '{') {
                braceDepth++;
            } else if (json.charAt(i) == '}') {
                braceDepth--;
                if (braceDepth == 0) {
                    endIdx = i;
                    break;
                }
            }
        }
        return json.substring(0, endIdx + 1);
    }

    public static String fetchValue(String pageSource, String objectName) {
        String result = "";
        String prefix = "\"";
        String suffix = "\":\"[^\"]*\"";
        Pattern pattern = Pattern.compile(prefix + objectName + suffix);
        Matcher matcher = pattern.matcher(pageSource);
        while (matcher.find()) {
            String tmpResult = matcher.group();
            // The 4 covers the key's two quotes, the colon and the value's opening quote: for "id"
            // on "\"id\":\"abc\"" this is substring(6, 9), giving "abc".
            tmpResult = tmpResult.substring(objectName.length() + 4, tmpResult.length() - 1);
            // Empty values are skipped and the search goes on; "" is returned when no match has
            // content.
            if (!TextUtils.isEmpty(tmpResult)) {
                result = tmpResult;
                break;
            }
        }
        return result;
    }
}
