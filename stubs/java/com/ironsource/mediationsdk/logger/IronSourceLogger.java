// Stand-in for ironSource's IronSourceLogger (com.ironsource.mediationsdk, not rebuilt here): the
// tags of the SDK's log lines.
package com.ironsource.mediationsdk.logger;

public class IronSourceLogger {

    public enum IronSourceTag {
        API, CALLBACK, INTERNAL
    }
}
