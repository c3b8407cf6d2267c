/*
 * A paged coin-log list that can be pulled to refresh and loads more pages, built on
 * BaseMultiListFragment. The fragment supplies four things: the shared list layout, an
 * IncomeAdapter, a vertically laid-out recycler, and one observable per requested page number.
 * Each observable fetches that page of the coin log and unwraps it into IncomeDetailEntity items.
 */
package com.norrezo.shortvideo.ui.home;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbero.base.mei.adapter.BaseMultiAdapter;
import com.dorbero.base.mei.base.BaseMultiListFragment;
import com.dorbero.base.mei.entity.Result;
import com.norrezo.shortvideo.entity.IncomeDetailEntity;
import com.norrezo.shortvideo.ui.adapter.IncomeAdapter;
import com.norrezo.shortvideo.R;

import java.util.List;

import app.api.ApiService;
import io.reactivex.Observable;

/**
 * Paged coin log (金币明细) from wallet/getCoinLog, shown with IncomeAdapter; pull refresh and load-more.
 */
public class IncomeListFragment extends BaseMultiListFragment<IncomeDetailEntity> {

    public RecyclerView recyclerView;

    /**
     * Arguments are an empty Bundle, so getArguments() is never null here, even though nothing is
     * read from it.
     */
    public static IncomeListFragment newInstance() {
        IncomeListFragment fragment = new IncomeListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int layoutResId() {
        // The shared list layout of the withdraw/medal lists (recycler id R.id.recycler).
        return R.layout.fragment_base_list;
    }

    @Override
    public BaseMultiAdapter<IncomeDetailEntity> createAdapter() {
        return new IncomeAdapter();
    }

    @Override
    public RecyclerView getRecyclerView() {
        // The recycler is looked up and given a new LinearLayoutManager on every call, so the
        // layout manager is replaced each time this runs.
        recyclerView = findView(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return recyclerView;
    }

    /**
     * Example: page 1 requests coin-log page 0. The list is read from the data.content path of the
     * reply.
     */
    @Override
    public Observable<Result<List<IncomeDetailEntity>>> createObservable(int page) {
        // Pages here start at 1, the server's at 0 (as in WithdrawListFragment).
        return parseResult(ApiService.getInstance().getCoinLog(page - 1), "data", "content", IncomeDetailEntity.class);
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isPullLoadMoreEnabled() {
        return true;
    }
}
