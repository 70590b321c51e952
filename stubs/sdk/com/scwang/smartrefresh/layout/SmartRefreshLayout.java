// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): androidx SwipeRefreshLayout with load-more at the end of its list.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Named in full: inside this class OnRefreshListener means SwipeRefreshLayout's own.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadingMore;
    private boolean noMoreData;
    private float headerMaxDragRate = 2.5f;
    private float footerMaxDragRate = 2.5f;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    // Watches the RecyclerView inside: scrolling down to its end asks for more.
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final RecyclerView list = findList(this);
        if (list == null) {
            return;
        }
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        if (list.getParent() != this) {
            setOnChildScrollUpCallback(new OnChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, View child) {
                    return list.canScrollVertically(-1);
                }
            });
        }
    }

    private static RecyclerView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // A refresh starts over, so load-more works again after "no more data".
    private void refresh() {
        noMoreData = false;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            setRefreshing(false);
        }
    }

    private void loadMore() {
        if (loadMoreListener != null && !loadingMore && !noMoreData && !isRefreshing()) {
            loadingMore = true;
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    // Posted, so a listener set right after this call still gets the refresh.
    @Override
    public void autoRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                refresh();
            }
        });
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        setEnabled(enabled);
    }

    @Override
    public void setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = rate;
    }

    @Override
    public void setFooterMaxDragRate(float rate) {
        footerMaxDragRate = rate;
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }

    @Override
    public void finishRefresh(boolean success) {
        setRefreshing(false);
    }

    @Override
    public void finishLoadMore() {
        loadingMore = false;
    }

    @Override
    public void finishLoadMore(boolean success) {
        loadingMore = false;
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        loadingMore = false;
        noMoreData = true;
    }
}
