// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.github.CymChad, not served): LoadMoreModule, marker of an adapter that pages with a load-more footer.
package com.chad.library.adapter.base.module;

public interface LoadMoreModule {
}
