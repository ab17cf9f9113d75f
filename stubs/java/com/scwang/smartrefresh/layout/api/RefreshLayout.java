// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout, not served
// here): the layout as its listeners and header see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore(int delayed);
}
