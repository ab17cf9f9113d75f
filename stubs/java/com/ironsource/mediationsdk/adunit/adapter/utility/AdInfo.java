// Stand-in for ironSource's AdInfo (com.ironsource.mediationsdk, not rebuilt here): the ad unit and
// network that an event is about.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {

    private final String adUnit;

    public AdInfo(String adUnit) {
        this.adUnit = adUnit;
    }

    @Override
    public String toString() {
        return "AdInfo{adUnit=" + adUnit + ", adNetwork=stand-in}";
    }
}
