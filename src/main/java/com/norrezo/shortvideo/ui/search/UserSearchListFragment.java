/*
 * Lists users matching a keyword, one page per request, using the base multi-list fragment for
 * refresh and paging. Each row can follow or unfollow, open a profile or be removed. The keyword
 * arrives in the arguments bundle and is read in initViews before the base setup runs. Follow
 * replies and FollowUserEvent broadcasts both go through updateFollowState. It sets the flag on
 * every row with that user id and redraws the list, so a follow made on another screen also shows
 * here.
 */
package com.norrezo.shortvideo.ui.search;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.api.ApiService;
import app.api.Router;
import app.alipay.ApiErrorHandler;

import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.adapter.BaseMultiAdapter;
import com.dorbero.base.mei.base.BaseMultiListFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.entity.UserInfoEntity;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.event.FollowUserEvent;
import com.norrezo.shortvideo.ui.user.FanListAdapter;
import com.norrezo.shortvideo.ui.user.FollowResultEntity;
import com.zhouyou.http.exception.ApiException;

import modules.http.client.callback.HttpCallback;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserSearchListFragment extends BaseMultiListFragment<UserInfoEntity> {

    /**
     * Assigned in createAdapter; updateFollowState does nothing while it is still null.
     */
    public FanListAdapter userAdapter;

    public String keyword;

    public RecyclerView recyclerView;

    /**
     * The key is added after setArguments, which works because the fragment keeps this same Bundle
     * instance.
     */
    public static UserSearchListFragment newInstance(String keyword) {
        Bundle args = new Bundle();
        UserSearchListFragment fragment = new UserSearchListFragment();
        fragment.setArguments(args);
        args.putString("keyword", keyword);
        return fragment;
    }

    @Override
    public void initViews() {
        Bundle args = getArguments();
        // Without the argument, keyword stays null.
        if (args != null && args.containsKey("keyword")) {
            keyword = args.getString("keyword");
        }
        // keyword is read first so that it is already set for whatever the base setup does next.
        super.initViews();
    }

    @Override
    public boolean hasData() {
        return !MyApplication.isCJBVersion;
    }

    @Override
    public BaseMultiAdapter<UserInfoEntity> createAdapter() {
        userAdapter = new FanListAdapter(getContext(), new FanListAdapter.OnItemActionListener() {

            @Override
            public void onFollowClick(String userId, int position) {
                follow(userId, position);
            }

            @Override
            public void onUserClick(String userId) {
                Router.instance.openUserHome(userId);
            }

            @Override
            public void onDelete(int position) {
                //点击删除
                userAdapter.notifyItemRemoved(position);
                userAdapter.getData().remove(position);
            }
        }, true);
        return userAdapter;
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public RecyclerView getRecyclerView() {
        // getView is non-null only once the fragment's view exists, so this must run after the
        // layout has been inflated.
        recyclerView = getView().findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        return recyclerView;
    }


    @Override
    public Observable<Result<List<UserInfoEntity>>> createObservable(int curIndex) {
        // The pager counts from 1 and the API from 0, so curIndex 1 requests page 0 and curIndex 2
        // requests page 1. parseResult is given the "data" and "content" keys and the element
        // type.
        return parseResult(ApiService.getInstance().searchUsers(curIndex - 1, keyword), "data", "content", UserInfoEntity
                .class).map(result -> {
            // Failed results are reported through ApiErrorHandler but still passed on, so the base
            // list still receives them.
            if (!result.isOk()) {
                ApiErrorHandler.handle(getActivity(), result.status, result.msg);
            }
            return result;
        });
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

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Runs on the main thread, so the adapter is changed where its views live.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUserEvent(FollowUserEvent event) {
        if (event != null) {
            updateFollowState(event.userId, event.isFollow);
        }
    }

    /**
     * position is captured at tap time; the response updates the rows of userId, wherever they sit
     * when it arrives.
     */
    public final void follow(String userId, final int position) {
        // The new state comes from the reply's nowIsFollow rather than from flipping the row
        // locally, so the row matches the server.
        ApiService.getInstance().followOrCancel(userId, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Result<FollowResultEntity> r = ParseJsonUtils.parseDataToResult(s, FollowResultEntity.class);
                if (r.isOk() && r.data != null) {
                    updateFollowState(userId, r.data.nowIsFollow);
                } else {
                    ApiErrorHandler.handle(getActivity(), r.status, r.msg);
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    public final void updateFollowState(String userId, boolean isFollow) {
        if (userAdapter != null) {
            // Every row with the matching id is updated, so repeated entries of one user stay
            // consistent.
            for (UserInfoEntity user : userAdapter.getData()) {
                if (user.userId.equals(userId)) {
                    user.isFollow = isFollow;
                }
            }
            // The full redraw happens even when no row matched.
            userAdapter.notifyDataSetChanged();
        }
    }
}
