/*
 * Callback pair that reports whether a prompt was confirmed or cancelled.
 */
package com.lanlevan.himusic.interfaces;

public interface OnConfirmCallback {
    void OnConfirm();
    void OnCancel();
}
