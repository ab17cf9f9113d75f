/*
 * Reads one query parameter from a URL: the text after a single '?' is split on '&' and '=', keys
 * and values are URL-decoded as UTF-8 into a map, and the requested key is looked up.
 */
package com.lanlevan.himusic.utils.innertube.utils;

import java.net.URLDecoder;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class UrlUtils {
    public static String urlHasParameters(String url, String s) {
        Map<String, String> map = new HashMap<>();
        if (url == null || "".equals(url.trim())) {
            return "";
        }
        String[] strings = url.split("[?]");
        // No '?', more than one '?', or a blank query all give ''.
        if (strings.length != 2 || "".equals(strings[1].trim())) {
            return "";
        }

        String[] split = strings[1].split("&");

        if (split == null || split.length == 0)
            return "";

        for (int i = 0; i < split.length; i++) {
            if (split[i] != null && split[i].trim().contains("=")) {
                // 'k=' splits to one part, so the value is ''; '=v' is skipped for its blank key
                // and 'a=b=c' for having three parts; a repeated key keeps its last value.
                String[] p_s = split[i].split("=");

                if (p_s.length == 1)
                    map.put(decode(p_s[0]), "");
                else if (p_s.length == 2 && !"".equals(p_s[0].trim()))
                    map.put(decode(p_s[0]), decode(p_s[1]));
            }
        }

        // A key missing from the query gives null, not ''.
        return map.get(s);
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }
}
