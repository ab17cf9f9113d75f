// Stand-in for ironSource's LevelPlayRewardedVideoManualListener (com.ironsource.mediationsdk, not
// rebuilt here).
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;

public interface LevelPlayRewardedVideoManualListener extends LevelPlayRewardedVideoBaseListener {
    void onAdReady(AdInfo adInfo);

    void onAdLoadFailed(IronSourceError error);
}
