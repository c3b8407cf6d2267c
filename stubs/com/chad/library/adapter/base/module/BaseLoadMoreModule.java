// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.github.CymChad, not served): BaseLoadMoreModule, the paging footer: when it comes
// into view in the complete state it turns to loading and calls the listener; fail is retried by a click on it.
package com.chad.library.adapter.base.module;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public class BaseLoadMoreModule {
    public static final int COMPLETE = 0;
    public static final int LOADING = 1;
    public static final int FAIL = 2;
    public static final int END = 3;

    private final BaseQuickAdapter<?, ?> adapter;
    private OnLoadMoreListener listener;
    private boolean enableLoadMore;
    private boolean endGone;
    private int status = COMPLETE;

    public BaseLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
        setEnableLoadMore(true);
    }

    public void setEnableLoadMore(boolean enable) {
        boolean had = hasLoadMoreView();
        enableLoadMore = enable;
        if (had != hasLoadMoreView()) adapter.notifyDataSetChanged();
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public int getLoadMoreStatus() {
        return status;
    }

    public boolean isLoading() {
        return status == LOADING;
    }

    public void loadMoreComplete() {
        if (!hasLoadMoreView()) return;
        status = COMPLETE;
        adapter.notifyItemChanged(footerPosition());
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    public void loadMoreEnd(boolean gone) {
        if (!hasLoadMoreView()) return;
        endGone = gone;
        status = END;
        if (gone) {
            adapter.notifyItemRemoved(footerPosition());
        } else {
            adapter.notifyItemChanged(footerPosition());
        }
    }

    public void loadMoreFail() {
        if (!hasLoadMoreView()) return;
        status = FAIL;
        adapter.notifyItemChanged(footerPosition());
    }

    public boolean hasLoadMoreView() {
        if (listener == null || !enableLoadMore) return false;
        if (status == END && endGone) return false;
        return !adapter.getData().isEmpty();
    }

    /** A new list starts paging afresh. */
    public void reset() {
        status = COMPLETE;
        endGone = false;
    }

    private int footerPosition() {
        return adapter.getHeaderLayoutCount() + adapter.getData().size();
    }

    public View createView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        // A plain padded TextView is the footer here, with fixed texts set in bind, where the
        // library draws its own load-more view.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only the fail state answers a click here, and it retries by going back to complete so
        // the next bind starts the load; the library can also take a click in the end state, when
        // its end-click option is on.
        view.setOnClickListener(v -> {
            if (status == FAIL) {
                status = COMPLETE;
                adapter.notifyItemChanged(footerPosition());
            }
        });
        return view;
    }

    public void bind(View view) {
        TextView text = (TextView) view;
        // A load starts on every bind in the complete state, with no preload distance and no
        // auto-load switch as in the library.
        if (status == COMPLETE && listener != null) {
            status = LOADING;
            view.post(() -> listener.onLoadMore());
        }
        switch (status) {
            case LOADING: text.setText("正在加载..."); break;
            case FAIL: text.setText("加载失败，请点我重试"); break;
            case END: text.setText("没有更多数据"); break;
            default: text.setText("");
        }
    }
}
