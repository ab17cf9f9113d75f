/*
 * Reports an ad product's initialization failure when run, choosing the callback by ad unit type.
 * Rewarded video, interstitial and banner failures go to a per-type listener looked up through the
 * controller. Offerwall and offerwall-credit failures go to the controller's P object. Any other
 * type gets no callback.
 */
package com.ironsource.sdk.controller;

import android.text.TextUtils;
import android.util.Log;

final class x$2 implements Runnable {
    private String message;
    private com.ironsource.sdk.g.c adProductInfo;
    private x controller;
    private com.ironsource.sdk.g.d.e adUnitType;

    x$2(x controller, com.ironsource.sdk.g.d.e adUnitType, com.ironsource.sdk.g.c adProductInfo, String message) {
        this.controller = controller;
        this.adUnitType = adUnitType;
        this.adProductInfo = adProductInfo;
        this.message = message;
    }

    @Override
    public final void run() {
        if (com.ironsource.sdk.g.d.e.RewardedVideo == this.adUnitType || com.ironsource.sdk.g.d.e.Interstitial == this.adUnitType || com.ironsource.sdk.g.d.e.Banner == this.adUnitType) {
            // A null product info or an empty b field skips both the log and the listener call.
            if (this.adProductInfo != null && !TextUtils.isEmpty(this.adProductInfo.b)) {
                com.ironsource.sdk.j.a.a listener = x.access$8600(this.controller, this.adUnitType);
                Log.d(this.controller.a_3, "onAdProductInitFailed (message:" + this.message + ")(" + this.adUnitType + ")");
                // The lookup can yield null, so the failure may be logged without reaching any
                // listener.
                if (listener != null) {
                    listener.a(this.adUnitType, this.adProductInfo.b, this.message);
                }
            }
        } else if (com.ironsource.sdk.g.d.e.OfferWall == this.adUnitType) {
            this.controller.P.onOfferwallInitFail(this.message);
        } else if (com.ironsource.sdk.g.d.e.OfferWallCredits == this.adUnitType) {
            this.controller.P.onGetOWCreditsFailed(this.message);
        }
    }
}
