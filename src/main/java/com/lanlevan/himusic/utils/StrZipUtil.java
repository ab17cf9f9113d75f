package com.lanlevan.himusic.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Packs the playlist export into the text the storage service keeps (UTF-8, gzip, Base64 on one
 * line) and unpacks it on import.
 */
public class StrZipUtil {

    /**
     * Returns "" for null or "" input.
     */
    public static String compress(String str) {
        if (str == null || str.isEmpty()) return "";
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                gzip.write(str.getBytes(StandardCharsets.UTF_8));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Returns "" for null input and for text that compress did not make.
     */
    public static String uncompress(String str) {
        if (str == null || str.isEmpty()) return "";
        try {
            byte[] zipped = Base64.decode(str, Base64.NO_WRAP);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = gzip.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
    }
}
