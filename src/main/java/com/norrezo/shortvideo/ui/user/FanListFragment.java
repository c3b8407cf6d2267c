/*
 * Shows a paged list of users. A refresh asks the server for recommended users, and any later page
 * asks for followers, both through createObservable. Recommended users become itemType 2 rows, and
 * a non-empty page gets a blank itemType 1 row as its header, so the adapter draws them with
 * thumbnails and a delete button. A follow tap calls the follow-or-cancel endpoint and writes the
 * returned state back into the tapped row. Follow changes posted as FollowUserEvent from a profile
 * page are copied into every row with that user id.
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
import com.norrezo.shortvideo.event.FollowUserEvent;
import com.zhouyou.http.exception.ApiException;

import app.api.ApiService;
import app.api.Router;
import app.alipay.ApiErrorHandler;

import modules.http.client.callback.HttpCallback;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 粉丝列表
 */
public class FanListFragment extends BaseMultiListFragment<UserInfoEntity> {

    public FanListAdapter adapter;
    /**
     * Set when the header row is inserted so that another refresh does not add a second one;
     * onLoadMore clears it.
     */
    public boolean hasHeader = false;// 列表没有头

    /**
     * Static forwarder to follow, for callers holding a fragment reference.
     */
    public static void followFromAdapter(FanListFragment fanListFragment, String unionCode, int adapterPosition) {
        fanListFragment.follow(unionCode, adapterPosition);
    }

    public static FanListFragment newInstance() {
        Bundle args = new Bundle();
        FanListFragment fragment = new FanListFragment();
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
        // Kept in a field because follow, updateFollowState and onDelete read and change its data.
        // Passing true makes followed users show the mutual-follow icon.
        adapter = new FanListAdapter(getContext(), new FanListAdapter.OnItemActionListener() {
            @Override
            public void onFollowClick(String unionCode, int adapterPosition) {
                follow(unionCode, adapterPosition);
            }

            @Override
            public void onUserClick(String userId) {
                Router.INSTANCE.openUserHome(userId);
            }

            @Override
            public void onDelete(int position) {
                // A second tap on a row already being removed has no position.
                if (position != RecyclerView.NO_POSITION) {
                    // Removes the row from the local data only; no request is sent.
                    adapter.getData().remove(position);
                    adapter.notifyItemRemoved(position);
                }
            }
        }, true);
        return adapter;
    }

    public RecyclerView recyclerView;

    @Override
    public RecyclerView getRecyclerView() {
        // Needs the fragment's view to exist. Change animations are switched off so that
        // notifyItemChanged after a follow toggle redraws the row in place instead of cross-fading
        // it.
        recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        return recyclerView;
    }

    @Override
    public Observable<Result<List<UserInfoEntity>>> createObservable(int page) {
        Observable<Result<List<UserInfoEntity>>> obxResult = null;
        if (isRefreshing()) { //加载推荐好友
            // The server's pages start one lower than the page passed in: page 1 requests
            // recommended page 0.
            obxResult = parseResult(ApiService.getInstance().recommendUserPage(page - 1), "data", "content", UserInfoEntity.class)
                    .map(mUserInfoList -> {
                        // A failed result is reported and passed on unchanged, with no header
                        // added and no types changed.
                        if (!mUserInfoList.isOk()) {
                            ApiErrorHandler.handleError(getActivity(), mUserInfoList.status, mUserInfoList.msg);
                        } else {
                            //需要在列表中设置一个header
                            if (mUserInfoList.data.size() > 0 && !hasHeader) {
                                hasHeader = true;
                                UserInfoEntity header = new UserInfoEntity();//列表头
                                header.itemType = 1;
                                mUserInfoList.data.add(0, header);
                            }

                            // Runs after the header is inserted, so the type 1 header is skipped;
                            // rows left at 0 become 2 and use the recommended layout.
                            for (UserInfoEntity user : mUserInfoList.data) {
                                if (user.itemType == 0) {
                                    user.itemType = 2;
                                }
                            }
                        }
                        return mUserInfoList;
                    });
        } else { //加载粉丝列表
            // Follower rows keep their parsed itemType, so those at 0 use the plain row layout;
            // page numbering is offset by one, as in the refresh branch.
            obxResult = parseResult(ApiService.getInstance().getFollowers(page - 1), "data", "content", UserInfoEntity.class)
                    .map(userInfoList -> {
                        if (!userInfoList.isOk()) {
                            ApiErrorHandler.handleError(getActivity(), userInfoList.status, userInfoList.msg);
                        }
                        return userInfoList;
                    });
        }
        return obxResult;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUserEvent(FollowUserEvent event) {
        // Runs on the main thread when UserFragment.toggleFollow posts a follow change, so this
        // list matches the profile page.
        if (event != null) {
            updateFollowState(event.userId, event.isFollow);
        }
    }

    @Override
    public boolean useEventBus() {
        // Pairs with the @Subscribe method onFollowUserEvent.
        return true;
    }

    @Override
    public void onLoadMore() {
        // Cleared before the next page loads, so the next refresh that returns users inserts a
        // header again.
        hasHeader = false;
        super.onLoadMore();
    }

    /**
     * 请求加关注接口
     */
    public final void follow(String unionCode, int adapterPosition) {
        // The server flips the follow state and returns the new one in nowIsFollow.
        // adapterPosition was captured when the icon was tapped, so the response updates whatever
        // row is at that index when it arrives. Network errors are dropped, and the row keeps its
        // old icon.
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
     * Walks every row and sets isFollow on each one whose userId equals the given id, then redraws
     * the whole list; if there is no adapter yet, nothing happens.
     */
    public final void updateFollowState(String userId, boolean isFollow) {
        if (adapter != null) {
            for (UserInfoEntity userInfo : adapter.getData()) {
                if (userInfo.userId.equals(userId)) {
                    userInfo.isFollow = isFollow;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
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
