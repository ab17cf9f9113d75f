/*
 * Contract for an ad source: load it, check readiness, show it in an activity (optionally forced),
 * attach a listener, and release it.
 */
package com.lanlevan.himusic.interfaces;

import android.app.Activity;

public interface OnAdListener {

    /**
     * loadAd
     */
    void loadAd();

    /**
     * show Ad
     */
    void showAd(Activity activity, boolean isForce);

    /**
     * adReady
     */
    boolean isReady();

    /**
     * destroy Ad
     */
    void onDestroy();

    void setListener();
}
