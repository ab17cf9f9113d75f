// Stand-in for ironSource's InitializationListener (com.ironsource.mediationsdk, not rebuilt here).
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
