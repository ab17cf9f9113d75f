package com.lanlevan.himusic.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    /**
     * Copies all of in to out and closes both. False when out is null or a read or write fails.
     */
    public static boolean copy(InputStream in, OutputStream out) {
        if (out == null) return false;
        try (InputStream input = in; OutputStream output = out) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
            output.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
