/*
 * Single-method callback that delivers one result of type T, such as a loaded bitmap.
 */
package com.lanlevan.himusic.interfaces;

public interface OnResultBackListener<T> {
    void OnResult(T result);
}
