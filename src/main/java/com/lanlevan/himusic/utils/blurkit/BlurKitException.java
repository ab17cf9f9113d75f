package com.lanlevan.himusic.utils.blurkit;

/**
 * BlurKit exception class
 */

public class BlurKitException extends Exception {

    /**
     * Constructs BlurKitException
     *
     * @param message The error message
     */
    public BlurKitException(String message) {
        // The message goes unchanged to Exception and comes back from getMessage.
        super(message);
    }
}
