// Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener (not served by any registry here; 2.x is): the 1.x listener shape.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
