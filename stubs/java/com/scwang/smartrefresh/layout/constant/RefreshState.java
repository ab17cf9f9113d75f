// Stand-in for SmartRefreshLayout 1.x's RefreshState (com.scwang.smartrefresh.layout, not served
// here).
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish,
    PullUpToLoad, ReleaseToLoad, Loading
}
