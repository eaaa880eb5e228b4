package com.miletro.widget.refreshlayout.api;

import com.miletro.widget.refreshlayout.listener.OnRefreshLoadMoreListener;

/**
 * A layout that refreshes on a pull-down and loads more at the end of its content. It is handed
 * to the OnRefreshLoadMoreListener callbacks.
 */
public interface RefreshLayout {

    /**
     * Starts a refresh as if the user had pulled down. Ignored while a refresh or load is running.
     */
    void autoRefresh();

    /**
     * Ends a running refresh. Does nothing when no refresh is running.
     */
    void finishRefresh(boolean success);

    /**
     * Ends a running load-more. Does nothing when no load is running.
     */
    void finishLoadMore(boolean success);

    void setEnableLoadMore(boolean enabled);

    void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);
}
