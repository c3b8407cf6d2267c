// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.github.CymChad, not served): OnLoadMoreListener.
package com.chad.library.adapter.base.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
