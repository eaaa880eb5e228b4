package com.miletro.widget.refreshlayout.listener;

import androidx.annotation.NonNull;

import com.miletro.widget.refreshlayout.api.RefreshLayout;

/**
 * Receives the refresh (pull-down or autoRefresh) and load-more (end of content or pull-up)
 * requests of a RefreshLayout. The host ends them with finishRefresh / finishLoadMore.
 */
public interface OnRefreshLoadMoreListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
