/*
 * A single-method callback that hands a Bitmap result to the caller.
 */
package com.lanlevan.himusic.interfaces;

import android.graphics.Bitmap;

public interface OnBitmapBackListener {
    void OnResult(Bitmap b);
}
