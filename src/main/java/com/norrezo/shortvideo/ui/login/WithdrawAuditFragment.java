/*
 * Shows the user's withdrawal records in a vertical list. initViews sets up the RecyclerView
 * first, and initData then fetches the list; the callback parses the records and attaches a new
 * adapter. An empty response or a request error leaves the list without an adapter.
 */
package com.norrezo.shortvideo.ui.login;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbero.base.mei.base.BaseFragment;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.entity.WithdrawEntity;
import com.norrezo.shortvideo.ui.adapter.WithdrawAuditAdapter;
import com.zhouyou.http.exception.ApiException;

import app.api.ApiService;
import modules.http.client.callback.HttpCallback;

import java.util.List;

public class WithdrawAuditFragment extends BaseFragment {

    public RecyclerView recyclerView;

    /**
     * Factory with an empty arguments Bundle; no arguments are read back in this class.
     */
    public static WithdrawAuditFragment newInstance() {
        WithdrawAuditFragment fragment = new WithdrawAuditFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        // Must run before initData, whose callback sets the adapter on this view.
        recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void initData() {
        ApiService.getInstance().getWithdrawDealList(new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    // Records are read from the "content" array inside the response's "data"
                    // object, and each successful response replaces the adapter.
                    List<WithdrawEntity> datas = ParseJsonUtils.parseListData(s, "data", "content", WithdrawEntity.class);
                    recyclerView.setAdapter(new WithdrawAuditAdapter(datas));
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_withdraw_audit;
    }
}
