/*
 * Callback with one method for success and one for failure.
 */
package com.lanlevan.himusic.view.custom.floatwindow;

public interface PermissionListener {
    void onSuccess();

    void onFail();
}
