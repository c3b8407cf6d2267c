/*
 * Shows the paged withdrawal log through the base multi-type list fragment. The overrides supply a
 * WithdrawLogAdapter, fragment_base_list and its RecyclerView. createObservable provides the
 * network request for each page number, and with both refresh and load-more enabled the list can
 * be reloaded and extended page by page.
 */
package com.norrezo.shortvideo.ui.withdraw;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbero.base.mei.adapter.BaseMultiAdapter;
import com.dorbero.base.mei.base.BaseMultiListFragment;
import com.dorbero.base.mei.entity.Result;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.entity.IncomeDetailEntity;
import com.norrezo.shortvideo.ui.adapter.WithdrawLogAdapter;

import app.api.ApiService;

import io.reactivex.Observable;

import java.util.List;

public class WithdrawListFragment extends BaseMultiListFragment<IncomeDetailEntity> {

    public RecyclerView recyclerView;
    public static WithdrawListFragment newInstance() {
        Bundle args = new Bundle();

        WithdrawListFragment fragment = new WithdrawListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        super.initViews();

    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public BaseMultiAdapter<IncomeDetailEntity> createAdapter() {
        return new WithdrawLogAdapter();
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Finds the list view in fragment_base_list and gives it a vertical LinearLayoutManager,
        // caching it in the recyclerView field.
        recyclerView = findView(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return recyclerView;
    }

    @Override
    public Observable<Result<List<IncomeDetailEntity>>> createObservable(int page) {
        // Passes page - 1 to the service, so page 1 here fetches service page 0. parseResult
        // receives the keys "data" and "content" and the IncomeDetailEntity type to turn the
        // response into a list result.
        return parseResult(ApiService.getInstance().getWithdrawLog(page - 1), "data", "content", IncomeDetailEntity.class);
    }

    @Override
    public void initData() {
        super.initData();
        // Hides the base fragment's own title bar, because the hosting WithDrawListActivity
        // already shows a title row.
        setTitleBarVisibility(View.GONE);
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
