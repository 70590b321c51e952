// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh): what the screens call on the refresh view.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void autoRefresh();

    void setEnableRefresh(boolean enabled);

    void setHeaderMaxDragRate(float rate);

    void setFooterMaxDragRate(float rate);

    void finishRefresh();

    void finishRefresh(boolean success);

    void finishLoadMore();

    void finishLoadMore(boolean success);

    void finishLoadMoreWithNoMoreData();
}
