/*
 * Shows a user's published articles and videos in a three-column grid that the base list fragment
 * pages, refreshes and fills from the author-articles request. The adapter's callbacks send a
 * video tap to a video list built from the loaded items and an article tap to its detail screen. A
 * like tap sends a like request, and on the user's own profile a long press offers deletion. An
 * activity-scoped ControllerViewModel is shared with the video screen: later pages loaded while
 * this fragment is hidden are appended to its video list, and its scroll target moves the grid to
 * the matching item. EventBus events keep like states in sync and reload from page one.
 */
package com.norrezo.shortvideo.ui.mine;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.base.BaseListFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.entity.FromMarkEntity;
import com.norrezo.shortvideo.event.PraiseChangeEvent;
import com.norrezo.shortvideo.ui.adapter.MineDynamicAdapter;
import com.norrezo.shortvideo.ui.detail.entity.ArticleItemEntity;
import com.norrezo.shortvideo.viewmodel.ControllerViewModel;
import com.zhouyou.http.exception.ApiException;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import app.api.AppConfig;
import app.api.ApiService;
import app.api.Router;
import app.dialog.ConfirmDialog;
import modules.app.core.event.AutoRefreshEvent;
import util.BitmapSaver;
import app.ui.view.dialog.base.BaseDialog;
import modules.http.client.callback.HttpCallback;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineDynamicFragment extends BaseListFragment<ArticleItemEntity> {

    /**
     * Besides the base retry behaviour, an empty-state retry also opens the gold task screen
     * through the router.
     */
    @Override
    public void onEmptyRetry() {
        super.onEmptyRetry();
        Router.instance.openGoldTask();
    }

    private static final String K_USER_ID = "user_id";
    /**
     * Tag written into items handed to the shared video list, and compared with incoming scroll
     * targets so a target is handled only when its mark equals this value.
     */
    private String fromMark = "dynamic";
    private MineDynamicAdapter dynamicAdapter;
    private String userId;
    private RecyclerView recyclerView;
    private ControllerViewModel viewModel;
    /**
     * Top inset in pixels for every grid cell, set from 4dp in initData and read by the item
     * decoration each time a cell is laid out.
     */
    private int spacing;

    /**
     * Stores the profile owner's id in the arguments under K_USER_ID, which initViews reads back.
     */
    public static MineDynamicFragment newInstance(String userId){
        Bundle bundle = new Bundle();
        MineDynamicFragment fragment = new MineDynamicFragment();
        bundle.putString(K_USER_ID, userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        // userId stays null when no id was passed; it is read before the base setup runs, so the
        // requests and the long-press check below see it.
        if(bundle!=null && bundle.containsKey(K_USER_ID)){
            userId = bundle.getString(K_USER_ID);
        }

        showState(2, new Object[0]);
        super.initViews();
    }

    @Override
    public boolean hasData() {
        // Reports data as present only while MyApplication.isCJBVersion is false.
        return !MyApplication.isCJBVersion;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public MeiBaseAdapter<ArticleItemEntity> createAdapter() {
        // dynamicAdapter is kept in a field because the item decoration, the event handlers and
        // the network callbacks all read it.
        dynamicAdapter = new MineDynamicAdapter(new MineDynamicAdapter.OnMineDynamicListener() {
            @Override
            public void onItemClick(boolean isVideo, String label, String id, String title) {
                // For a video, the player gets the JSON of the adapter's video items tagged with
                // fromMark, the tapped id and the page size, so it can start at that item and keep
                // paging the same list.
                if (isVideo) {
                    // 播放视频，跳转
                    Router.instance.showVideoList(getActivity(), ParseJsonUtils.toJson(dynamicAdapter.filterVideoItems(fromMark)),
                            id, getPageSize());
                } else {
                    Router.instance.openArticleDetail(id, title);
                }
            }

            @Override
            public void onLikeClick(String articleId, boolean isPraised, int likeCount, int position) {
                // isPraised is the like state before the tap; the count and flag change only after
                // the server confirms.
                toggleLike(articleId, isPraised, position);
            }

            @Override
            public void onItemLongClick(String id, int position) {
                // Deletion is offered only when the profile id is "0" or equals the logged-in
                // user's id; on any other profile a long press does nothing.
                if (userId.equals("0") || userId.equals(AppConfig.getInstance().getUserId())) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "是否删除该文章？");
                    confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // The dialog is dismissed before the request starts, and the row is
                            // removed only once the server accepts.
                            dialog.dismiss();
                            deleteArticle(id, position);
                        }
                    });
                    confirmDialog.show();
                }
            }
        });
        return dynamicAdapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        recyclerView = findView(R.id.recyclerView);

        // Three fixed columns, with the decoration below splitting the gaps to match; change
        // animations are turned off before returning, so notifyItemChanged after a like rebinds a
        // cell without the default cross-fade.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);

                // Positions at or beyond the data size keep zero side insets, though every cell
                // still gets the top spacing.
                if(dynamicAdapter.getData().size()>pos){
                    // Each cell loses 2dp of width in total, so all three columns stay equal:
                    // column 0 gets 0 left and 2dp right, column 1 gets 1dp on each side, column 2
                    // gets 2dp left and 0 right; position 4 gives 4 % 3 = 1, the middle column.
                    switch (pos % 3) {
                        case 0:
                            outRect.left = 0;
                            outRect.right = BitmapSaver.dpToPx(2);
                            break;
                        case 1:
                            outRect.left = BitmapSaver.dpToPx(1);
                            outRect.right = BitmapSaver.dpToPx(1);
                            break;
                        default:
                            outRect.right = 0;
                            outRect.left = BitmapSaver.dpToPx(2);
                            break;
                    }
                }


                outRect.top = spacing;
            }
        });

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        return recyclerView;
    }

    @Override
    public Observable<Result<List<ArticleItemEntity>>> createRequest(int page) {
        // The API counts pages from zero, so base page 1 is requested as 0; the response's
        // data.content list is mapped to ArticleItemEntity.
        return mapResponse(ApiService.getInstance().getAuthorArticles(userId, page-1), "data", "content", ArticleItemEntity.class)
            .map(result -> {
                if (result.isOk()) {
                    // In graphic mode video items are dropped, so a page of 10 with 3 videos
                    // reaches the list as 7 articles; outside that mode the data passes through
                    // unchanged.
                    boolean isTrue = MyApplication.isGraphicMode();
                    List<ArticleItemEntity> items = new ArrayList<>();
                    if(isTrue && result.data!=null){
                        for(ArticleItemEntity entity : result.data) {
                            if(!entity.isVideoType()) {
                                items.add(entity);
                            }
                        }
                        result.setData(items);
                    }

                    // Pages after the first that load while the fragment is not visible are tagged
                    // with fromMark and appended to the shared video list, so the video screen can
                    // keep growing the list it was opened with; page 1 and visible loads are left
                    // out.
                    if (page > 1 && !isVisible() && result.data != null) {
                        for (ArticleItemEntity entity : result.data) {
                            entity.fromMark = fromMark;
                        }
                        viewModel.appendVideoList(ParseJsonUtils.toJson(result.data));
                    }
                }

                return result;
            });
    }

    @Override
    public void initData() {
        super.initData();

        // Converted once here and reused by the decoration as each cell's top inset.
        spacing = BitmapSaver.dpToPx(4);

        // Scoped to the activity, so the video screen and other fragments of that activity share
        // this instance and its scroll target.
        viewModel = ViewModelProviders.of(getActivity()).get(ControllerViewModel.class);
        viewModel.getScrollTarget().observe(getViewLifecycleOwner(), json -> {
            FromMarkEntity entity = ParseJsonUtils.parseData(json, FromMarkEntity.class);
            // The target arrives as JSON; only targets marked with this list's fromMark move the
            // grid, to the adapter position of the item with that id.
            if (entity.fromMark.equals(fromMark)) {
                recyclerView.scrollToPosition(dynamicAdapter.getPositionById(entity.id));
            }
        });
    }

    @Override
    public boolean isLoadMoreEndEnabled() {
        return true;
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isCenterGravity() {
        return false;
    }

    @Override
    public boolean isPullLoadMoreEnabled() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoRefreshDynamicEvent(AutoRefreshEvent event) {
        // Jumps to the top first, then posts the reload of page 1 so it runs on a later
        // main-thread pass after the scroll request is queued.
        if (event != null && recyclerView != null){
            recyclerView.scrollToPosition(0);
			recyclerView.post(() -> loadPage(1));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraiseEvent(PraiseChangeEvent event) {
        if (event != null && dynamicAdapter != null){
            // Searches the adapter data for the event's article; i counts every item, including
            // non-article ones, so it stays the adapter index passed to notifyItemChanged.
            List<MultiItemEntity> items = ((BaseQuickAdapter) dynamicAdapter).getData();
            int i=0;
            for (MultiItemEntity entity : items){
                if (entity instanceof ArticleItemEntity && ((ArticleItemEntity)entity).id != null
                    && ((ArticleItemEntity)entity).id.equals(event.articleId)){
                    ((ArticleItemEntity) entity).isLike = event.isPrise;
                    // A like adds one; an unlike subtracts one and clamps at zero, so a count of 0
                    // stays 0 instead of going to -1. Only the first matching item is updated.
                    if (((ArticleItemEntity) entity).isLike) {
                        ((ArticleItemEntity) entity).likeQuantity++;
                    } else {
                        --((ArticleItemEntity) entity).likeQuantity;
                        if (((ArticleItemEntity) entity).likeQuantity<1) {
                            ((ArticleItemEntity) entity).likeQuantity = 0;
                        }
                    }
                    dynamicAdapter.notifyItemChanged(i);
                    break;
                }
                i++;
            }
        }
    }

    private void deleteArticle(String articleId, int position) {
        // Server errors and non-OK results leave the list unchanged; position is the index
        // captured at the long press.
        ApiService.getInstance().deleteArticle(articleId, new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Result<String> result = ParseJsonUtils.parseDataToResult(response, String.class);
                if (result.isOk()) {
                    dynamicAdapter.remove(position);

                    // Removing the last item switches the fragment to state 6 instead of leaving
                    // an empty grid.
                    if (dynamicAdapter.getData().isEmpty()) {
                        showState(6, new Object[0]);
                    }
                }
            }

            @Override
            public void onError(ApiException exception) { }
        });
    }


    private void toggleLike(final String articleId, final boolean praised, final int position) {
        // On an OK result the count moves against the old state and the flag flips: a liked item
        // with 5 likes becomes 4 and unliked, an unliked one with 5 becomes 6 and liked. Errors
        // and non-OK results change nothing.
        ApiService.getInstance().likeArticle(articleId, praised, new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Result<String> result = ParseJsonUtils.parseDataToResult(response, String.class);
                if (result.isOk()) {
                    if (praised) {
                        --dynamicAdapter.getData().get(position).likeQuantity;
                    } else {
                        ++dynamicAdapter.getData().get(position).likeQuantity;
                    }

                    dynamicAdapter.getData().get(position).isLike = !praised;
                    dynamicAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onError(ApiException exception) { }
        });
    }
}
