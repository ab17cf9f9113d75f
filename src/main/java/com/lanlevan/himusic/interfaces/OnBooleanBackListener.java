/*
 * A single-method callback that delivers a boolean result to the requester.
 */
package com.lanlevan.himusic.interfaces;

public interface OnBooleanBackListener {
    void OnBoolean(boolean b);
}
