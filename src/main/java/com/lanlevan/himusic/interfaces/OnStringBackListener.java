/*
 * A single-method callback that delivers a String result to the caller.
 */
package com.lanlevan.himusic.interfaces;

public interface OnStringBackListener {
    void OnResult(String str);
}
