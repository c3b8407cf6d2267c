/*
 * Shows a paged list of users loaded from findMasterPage, drawn by FanListAdapter with the plain
 * followed icon. A follow tap calls the follow-or-cancel endpoint and writes the returned state
 * into the tapped row. Unlike FanListFragment, it inserts no header, changes no item types and
 * declares no @Subscribe handler.
 */
package com.norrezo.shortvideo.ui.user;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dorbero.base.mei.adapter.BaseMultiAdapter;
import com.dorbero.base.mei.base.BaseMultiListFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.entity.UserInfoEntity;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.R;
import com.zhouyou.http.exception.ApiException;

import app.api.ApiService;
import app.api.Router;
import app.alipay.ApiErrorHandler;

import modules.http.client.callback.HttpCallback;

import io.reactivex.Observable;

import java.util.List;

/**
 * 关注列表
 */
public class FollowListFragment extends BaseMultiListFragment<UserInfoEntity> {
    /**
     * Set in createAdapter; follow reads it when a response arrives.
     */
    public FanListAdapter adapter;

    /**
     * Static forwarder to follow, for callers holding a fragment reference.
     */
    public static void followFromAdapter(FollowListFragment followListFragment, String unionCode, int adapterPosition) {
        followListFragment.follow(unionCode, adapterPosition);
    }

    public static FollowListFragment newInstance() {
        Bundle args = new Bundle();
        FollowListFragment fragment = new FollowListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_fans;
    }

    @Override
    public boolean hasData() {
        // False whenever MyApplication.isCJBVersion is set.
        return !MyApplication.isCJBVersion;
    }

    @Override
    public BaseMultiAdapter<UserInfoEntity> createAdapter() {
        // Passing false makes followed users show the plain followed icon, not the mutual one.
        adapter = new FanListAdapter(getContext(), new FanListAdapter.OnItemActionListener() {
            @Override
            public void onFollowClick(String userId, int adapterPosition) {
                follow(userId, adapterPosition);
            }

            @Override
            public void onUserClick(String userId) {
                Router.INSTANCE.openUserHome(userId);
            }

            @Override
            public void onDelete(int position) {
            }
        }, false);
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Needs the fragment's view to exist; change animations are off so that a follow update
        // redraws the row without a cross-fade.
        recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        return recyclerView;
    }

    public RecyclerView recyclerView;

    @Override
    public Observable<Result<List<UserInfoEntity>>> createObservable(int page) {
        // Page 1 asks the server for page 0. A failed result is reported and still passed on
        // unchanged.
        return parseResult(ApiService.getInstance().findMasterPage(page - 1), "data", "content", UserInfoEntity.class)
                .map(userInfoList -> {
                    if (!userInfoList.isOk()) {
                        ApiErrorHandler.handleError(getActivity(), userInfoList.status, userInfoList.msg);
                    }
                    return userInfoList;
                });
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * 请求加关注接口
     */
    public final void follow(String unionCode, int adapterPosition) {
        // Same flow as FanListFragment.follow: the returned nowIsFollow is stored in the row at
        // the position captured at tap time, and network errors are dropped.
        ApiService.getInstance().followOrCancel(unionCode, new HttpCallback<String>() {
            @Override
            public void onSuccess(String apiData) {
                Result<FollowResultEntity> result = ParseJsonUtils.parseDataToResult(apiData, FollowResultEntity.class);
                if (result.isOk() && result.data != null) {
                    adapter.getData().get(adapterPosition).isFollow = result.data.nowIsFollow;//更新关注标记
                    adapter.notifyItemChanged(adapterPosition);
                } else {
                    ApiErrorHandler.handleError(getActivity(), result.status, result.msg);
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /**
     * isLoadMoreEnabled is not overridden here, unlike FanListFragment.
     */
    @Override
    public boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isLoadOnCreate() {
        return true;
    }

    @Override
    public boolean showLoading() {
        return true;
    }
}
