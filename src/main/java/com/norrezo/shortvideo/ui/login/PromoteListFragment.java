/*
 * Shows a paged list of PromoteEntity rows with pull-to-refresh, load-more and a keyword search,
 * built on BaseListFragment. Each page request goes to ApiService.checkAppTask with the current
 * keyword, and the items are read from the response's data then content path.
 */
package com.norrezo.shortvideo.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.base.BaseListFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.widget.radius.RadiusEditText;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.entity.PromoteEntity;
import com.norrezo.shortvideo.ui.adapter.PromoteAdapter;

import app.api.ApiService;

import io.reactivex.Observable;

import java.util.List;

public class PromoteListFragment extends BaseListFragment<PromoteEntity> {
    public RecyclerView recyclerView;
    public TextView searchButton;

    public RadiusEditText searchInput;

    public String keyword = "";

    public static PromoteListFragment newInstance() {
        Bundle args = new Bundle();
        PromoteListFragment fragment = new PromoteListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        // The fields are set before super.initViews() because getRecyclerView dereferences
        // recyclerView, which must not be null when base code calls it.
        recyclerView = findView(R.id.recyclerView);
        searchButton = findView(R.id.promote_text);
        searchInput = findView(R.id.et_phone);
        super.initViews();
    }

    @Override
    public MeiBaseAdapter<PromoteEntity> createAdapter() {
        return new PromoteAdapter();
    }

    @Override
    public RecyclerView getRecyclerView() {
        // A new LinearLayoutManager is attached each time this is called.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return recyclerView;
    }

    @Override
    public Observable<Result<List<PromoteEntity>>> createRequest(int page) {
        // The server page is one less than the list page, e.g. loadPage(1) requests page 0.
        return mapResponse(ApiService.getInstance().checkAppTask(page - 1, keyword), "data", "content", PromoteEntity.class);
    }

    @Override
    public void initData() {
        super.initData();
        searchButton.setOnClickListener(view -> {
            // A blank box is ignored and the current keyword stays; otherwise the list restarts
            // from page 1 with the new keyword.
            if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                keyword = searchInput.getText().toString();
                loadPage(1);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Clearing the keyword first means every load-more request after a search is sent with an
        // empty keyword.
        keyword = "";
        super.onLoadMore();
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isPullLoadMoreEnabled() {
        return true;
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_recyclerview;
    }
}
