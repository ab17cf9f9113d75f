/*
 * Package-private callback with a single onResumed notification.
 */
package com.lanlevan.himusic.view.custom.floatwindow;

interface ResumedListener {
    void onResumed();
}
