/*
 * A paged article feed with pull-to-refresh and load-more, pulling ten items per page. The base
 * list fragment drives it through createAdapter, getRecyclerView and createObservable. Each page
 * request is zipped with an empty companion request and parsed into HomeEntity items. A like tap
 * is sent to the server, and on success the cached entity's flag, count and liker avatars are
 * changed in place before the row is redrawn. Event bus handlers keep banner positions, refresh
 * state and likes in step with other screens, and an activity-scoped ViewModel can also end a
 * refresh.
 */
package com.norrezo.shortvideo.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dorbero.base.mei.adapter.BaseMultiAdapter;
import com.dorbero.base.mei.base.BaseMultiListFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.dialog.BottomShareDialog;
import com.norrezo.shortvideo.dialog.ReportDialog;
import com.norrezo.shortvideo.entity.HomeEntity;
import com.norrezo.shortvideo.event.PraiseChangeEvent;
import com.norrezo.shortvideo.event.SynchronizePosEvent;
import com.norrezo.shortvideo.ui.adapter.HomeAdapter;
import com.norrezo.shortvideo.ui.adapter.ImageResourceViewHolder;
import com.norrezo.shortvideo.viewmodel.ControllerViewModel;
import com.norrezo.shortvideo.R;
import com.zhouyou.http.exception.ApiException;
import com.zhpan.bannerview.BannerViewPager;

import app.api.AppConfig;
import app.api.Router;
import app.api.ApiService;
import lib.video.app.event.RefreshHomeEvent;
import modules.http.client.callback.HttpCallback;
import app.alipay.ApiErrorHandler;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeListFragment extends BaseMultiListFragment<HomeEntity> {

    public HomeAdapter adapter;
    public RecyclerView recyclerView;
    public BannerViewPager<Integer, ImageResourceViewHolder> bannerPager;

    public ControllerViewModel controllerViewModel;

    public static HomeListFragment newInstance() {

        Bundle args = new Bundle();

        HomeListFragment fragment = new HomeListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public BaseMultiAdapter<HomeEntity> createAdapter() {
        // The adapter field is assigned here, and initData later calls it directly, so this method
        // must have run before initData.
        adapter = new HomeAdapter(new HomeAdapter.OnItemActionListener() {

            @Override
            public void onItemClick(String articleId, String authorId) {
                Router.instance.openArticleDetail(articleId, authorId);
            }

            @Override
            public void onCoverClick(String cardId, String url) {
                // A cover tap opens a share sheet. That sheet's callback opens a report dialog on
                // top.
                BottomShareDialog dialog = new BottomShareDialog(url, new BottomShareDialog.Callback() {
                    @Override
                    public void callback() {
                        showDialog(new ReportDialog());
                    }
                });
                showDialog(dialog);
            }

            @Override
            public void onAvatarClick(String userId) {
                Router.instance.openUserHome(userId);
            }

            // The adapter position, which counts header rows, is what gets passed on. toggleLike
            // subtracts the header count itself, and the pos argument is not used.
            @Override
            public void onLikeClick(String articleId, boolean isLike, int pos, int adapterPosition) {
                toggleLike(articleId, isLike, adapterPosition);
            }

        });
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Besides returning the list, this sets a vertical linear layout.
        recyclerView = findView(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        ((SimpleItemAnimator)itemAnimator).setSupportsChangeAnimations(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        return recyclerView;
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
    public int getPageSize() {
        return 10;
    }

    @Override
    public Observable<Result<List<HomeEntity>>> createObservable(final int page) {
        // The server gets page minus one, so page 1 asks for index 0 and page 2 for index 1.
        Observable<String> o = ApiService.getInstance().getHomeArticles(page - 1);
        Observable<String> advObserve = ApiService.getInstance().emptyResult();

        // zip emits only when both sources have emitted, and the second value is ignored. The
        // result always has a non-null list. An empty body or a failed response gives an empty
        // page rather than an error, and only the list under data.content is read.
        return Observable.zip(o, advObserve, (s, s2) -> {
            Result<List<HomeEntity>> result = new Result<>();
            result.data = new ArrayList<>();
            if (!TextUtils.isEmpty(s) && isSuccessResponse(s)) {
                List<HomeEntity> itemData =
                    ParseJsonUtils
                        .parseListData(s, "data", "content", HomeEntity.class);
                result.data.addAll(itemData);
            }
            return result;
        });
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    @Override
    public void initData() {
        super.initData();
        adapter.setPicClickListener((pos, tag, data, v) -> Router.instance.startPicturePreview(getActivity(), pos, data, tag, v));
        // The ViewModel is scoped to the host activity, so other fragments in the same activity
        // share the refresh signal.
        controllerViewModel = ViewModelProviders.of(getActivity()).get(ControllerViewModel.class);
        controllerViewModel.getRefreshEvent().observe(getViewLifecycleOwner(), integer -> {
            // Only a resumed instance reacts, so a copy that is hidden or paused does not end a
            // refresh it did not start.
            if (resumed) {
                finishRefreshing();
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        if (bannerPager != null) {
            bannerPager.startLoop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerPager != null) {
            bannerPager.stopLoop();
        }
    }

    /**
     * 点赞
     */
    public final void toggleLike(final String articleId, final boolean isLike, final int pos) {
        // isLike is the state before the tap, and success flips it. pos is an adapter position.
        // With one header and pos 3, the entity is data item 2 and row 3 is redrawn. Unliking with
        // likeQuantity 1 gives 0 and removes the user's avatar. Liking with 4 gives 5 and appends
        // the avatar.
        ApiService.getInstance().likeArticle(articleId, isLike, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Result<String> result = ParseJsonUtils.parseDataToResult(s, String.class);
                HomeEntity data = adapter.getData().get(pos - adapter.getHeaderLayoutCount());

                if (data.likeUserHead == null) {
                    data.likeUserHead = new ArrayList();
                }
                if (result.isOk()) {
                    data.isLike = !isLike;

                    if (isLike) {
                        data.likeQuantity--;
                        // This clamp keeps the count from going negative if it was already 0 on
                        // the client.
                        if (data.likeQuantity <= 0) {
                            data.likeQuantity = 0;
                        }

                        // Only the first avatar that matches the current user's header URL is
                        // removed.
                        for (int i = 0; i < data.likeUserHead.size(); i++) {
                            if (data.likeUserHead.get(i).equals(AppConfig.getInstance().getUserInfo().headerUrl)) {
                                data.likeUserHead.remove(i);
                                break;
                            }
                        }

                    } else {
                        data.likeQuantity++;
                        data.likeUserHead.add(AppConfig.getInstance().getUserInfo().headerUrl);
                    }
                    adapter.notifyItemChanged(pos);
                } else {
                    // On a non-ok status nothing local changes, and the status and message go to
                    // the shared error handler.
                    ApiErrorHandler.handle(getActivity(), result.status, result.msg);
                }

            }

            // Network errors are ignored, so the row keeps its old like state.
            @Override
            public void onError(ApiException e) {

            }
        });
    }

    /**
     * Moves the banner in the row carrying the event's tag to the event's page. A missing tag, a
     * row not found, a view that is not a banner, or a pos outside 0 to size-1 leaves everything
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSynchronizePosEvent(SynchronizePosEvent event) {

        if (event == null || recyclerView == null) {
            return;
        }

        if (TextUtils.isEmpty(event.tag)) {
            return;
        }

        View view = recyclerView.findViewWithTag(event.tag);
        if (view != null) {
            View v = view.findViewById(R.id.banner);
            if (v != null && v instanceof BannerViewPager) {
                BannerViewPager bannerPager = (BannerViewPager) v;
                if (bannerPager.getData() != null && bannerPager.getData().size() > event.pos && event.pos >= 0) {
                    bannerPager.setCurrentItem(event.pos);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHomeListEvent(RefreshHomeEvent event) {
        if (event == null || recyclerView == null) {
            return;
        }
        // The list scrolls to the top before the refresh finishes, so new items are shown from the
        // first row.
        recyclerView.scrollToPosition(0);
        finishRefreshing();
    }

    /**
     * Unlike toggleLike, the event carries the new state and not the old one, so isPrise true
     * means liked. Only the first item with a matching articleId is updated. Its index is shifted
     * by the header count before the row is redrawn, and any exception from the redraw is
     * swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraiseEvent(PraiseChangeEvent event) {

        if (event == null || recyclerView == null) {
            return;
        }

        int headerCount = adapter.getHeaderLayoutCount();

        for (int i = 0; i < adapter.getData().size(); i++) {
            HomeEntity item = adapter.getData().get(i);

            if (item.articleId.equals(event.articleId)) {
                item.isLike = event.isPrise;
                if (item.likeUserHead == null) {
                    item.likeUserHead = new ArrayList();
                }

                if (!item.isLike) {
                    item.likeQuantity--;
                    if (item.likeQuantity <= 0) {
                        item.likeQuantity = 0;
                    }

                    for (int j = 0; j < item.likeUserHead.size(); j++) {
                        if (item.likeUserHead.get(j).equals(AppConfig.getInstance().getUserInfo().headerUrl)) {
                            item.likeUserHead.remove(j);
                            break;
                        }
                    }
                } else {
                    item.likeQuantity++;
                    item.likeUserHead.add(AppConfig.getInstance().getUserInfo().headerUrl);
                }

                try {
                    adapter.notifyItemChanged(i + headerCount);
                } catch (Exception e) {

                }
                break;
            }
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_base_list;
    }
}
