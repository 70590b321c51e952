// Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener (com.scwang.smartrefresh): the end of the list was reached.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
