/*
 * A callback set for rewarded flows: reward earned, opened, closed, failed.
 */
package com.lanlevan.himusic.interfaces;

public interface OnRewardedListener {
    void onRewarded();
    void onOpen();
    void onClose();
    void onFail();
}
