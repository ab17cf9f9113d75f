/*
 * Package-private listener for show, hide and back-to-desktop events.
 */
package com.lanlevan.himusic.view.custom.floatwindow;

interface LifecycleListener {
    void onShow();

    void onHide();

    void onBackToDesktop();
}
