/*
 * Lists the articles and videos a user has liked in a three-column grid that the base list
 * fragment pages from the liked-articles request. Taps open the video list or the article detail,
 * and like taps send a like request whose confirmed result updates the cell. Later pages loaded
 * while hidden are tagged and appended to the activity-scoped ControllerViewModel's video list,
 * and its scroll target moves the grid to the matching item. A PraiseChangeEvent from elsewhere
 * updates the matching item's like state and count.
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
import com.norrezo.shortvideo.ui.adapter.MineLikeAdapter;
import com.norrezo.shortvideo.ui.detail.entity.ArticleItemEntity;
import com.norrezo.shortvideo.viewmodel.ControllerViewModel;
import com.zhouyou.http.exception.ApiException;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import app.api.AppConfig;
import app.alipay.ApiErrorHandler;
import app.api.ApiService;
import app.api.Router;
import util.BitmapSaver;
import modules.http.client.callback.HttpCallback;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineLikeFragment extends BaseListFragment<ArticleItemEntity> {

    private static final String K_USER_ID = "user_id";
    /**
     * Defaults to the logged-in user's id when the fragment is created; initViews replaces it when
     * the arguments carry a user_id.
     */
    String userId = AppConfig.getInstance().getUserId();
    /**
     * Holds the same value as in the published-articles list, so a scroll target with this mark is
     * acted on by both fragments while both observe it.
     */
    private String fromMark = "dynamic";
    private MineLikeAdapter likeAdapter;
    private RecyclerView recyclerView;
    private int spacing;
    private ControllerViewModel viewModel;

    @Override
    public void onEmptyRetry() {
        super.onEmptyRetry();
        Router.instance.openGoldTask();
    }

    public static MineLikeFragment newInstance(String userId){
        Bundle bundle = new Bundle();
        MineLikeFragment fragment = new MineLikeFragment();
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
        if(bundle!=null && bundle.containsKey(K_USER_ID)){
            userId = bundle.getString(K_USER_ID);
        }

        showState(2, new Object[0]);
        super.initViews();
    }

    @Override
    public boolean hasData() {
        // Data counts as present only while MyApplication.isCJBVersion is false.
        return !MyApplication.isCJBVersion;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public MeiBaseAdapter<ArticleItemEntity> createAdapter() {
        likeAdapter = new MineLikeAdapter(new MineLikeAdapter.OnMineLikeListener() {
            @Override
            public void onItemClick(boolean isVideo, String label, String articleId, String title) {
                // A video tap passes the JSON of the adapter's video items tagged with fromMark,
                // the tapped id and the page size, so the player starts at that item within the
                // same list.
                if (isVideo) {
                    // 播放视频，跳转
                    Router.instance.showVideoList(getActivity(), ParseJsonUtils.toJson(likeAdapter.filterVideoItems(fromMark)),
                        articleId, getPageSize());
                } else {
                    Router.instance.openArticleDetail(articleId, title);
                }
            }

            @Override
            public void onLikeClick(String articleId, boolean isPraised, int likeCount, int position) {
                toggleLike(articleId, isPraised, position);
            }
        });
        return likeAdapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        recyclerView = findView(R.id.recyclerView);
        // Three columns, with insets split below so each cell loses 2dp of width in total; change
        // animations are disabled before returning so a like update rebinds the cell without a
        // cross-fade.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);

                if(likeAdapter.getData().size()>pos){
                    // Column 0 gets 2dp on the right, column 1 gets 1dp per side and column 2 gets
                    // 2dp on the left; position 5 gives 5 % 3 = 2, the right column. Positions at
                    // or past the data size keep zero side insets.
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

        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        return recyclerView;
    }

    @Override
    public Observable<Result<List<ArticleItemEntity>>> createRequest(int page) {
        // Base pages start at 1 and the API's at 0, hence page-1; data.content is mapped to
        // ArticleItemEntity.
        return mapResponse(ApiService.getInstance().getLikedArticles(userId, page-1), "data", "content", ArticleItemEntity.class)
            .map(result -> {
                if (result.isOk()) {
                    boolean isTrue = MyApplication.isGraphicMode();
                    List<ArticleItemEntity> items = new ArrayList<>();
                    // Graphic mode removes every video item from the page before it reaches the
                    // adapter.
                    if(isTrue && result.data!=null){
                        for(ArticleItemEntity entity : result.data) {
                            if(!entity.isVideoType()) {
                                items.add(entity);
                            }
                        }

                        result.setData(items);
                    }


                    // Only pages after the first that load while not visible feed the shared video
                    // list, each item first tagged with fromMark.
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
        spacing = BitmapSaver.dpToPx(4);
        // Activity-scoped, so this fragment and the video screen share the same instance.
        viewModel = ViewModelProviders.of(getActivity()).get(ControllerViewModel.class);
        viewModel.getScrollTarget().observe(getViewLifecycleOwner(), json -> {
            FromMarkEntity entity = ParseJsonUtils.parseData(json, FromMarkEntity.class);
            // Only a target carrying this fromMark scrolls the grid, to the adapter position of
            // the item with that id.
            if (entity.fromMark.equals(fromMark)) {
                recyclerView.scrollToPosition(likeAdapter.getPositionById(entity.id));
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
    public void onPraiseEvent(PraiseChangeEvent event) {
        if (event != null && likeAdapter != null){
            // i counts every item in the adapter data, so it is the index to refresh once the
            // article with the event's id is found; the loop stops at the first match.
            List<MultiItemEntity> items = ((BaseQuickAdapter) likeAdapter).getData();
            int i=0;
            for (MultiItemEntity entity : items){
                if (entity instanceof ArticleItemEntity && ((ArticleItemEntity)entity).id != null
                    && ((ArticleItemEntity)entity).id.equals(event.articleId)){
                    ((ArticleItemEntity) entity).isLike = event.isPrise;
                    // A like adds one; an unlike subtracts one and clamps at zero, so a count of 0
                    // stays 0.
                    if (((ArticleItemEntity) entity).isLike) {
                        ((ArticleItemEntity) entity).likeQuantity++;
                    } else {
                        --((ArticleItemEntity) entity).likeQuantity;
                        if (((ArticleItemEntity) entity).likeQuantity<1) {
                            ((ArticleItemEntity) entity).likeQuantity = 0;
                        }
                    }

                    likeAdapter.notifyItemChanged(i);
                    break;
                }
                i++;
            }
        }
    }

    private void toggleLike(final String articleId, final boolean praised, final int position) {
        // praised is the state before the tap; on an OK result a liked item with 3 likes becomes 2
        // and unliked, an unliked one becomes 4 and liked. position is the index captured at the
        // tap.
        ApiService.getInstance().likeArticle(articleId, praised, new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Result<String> result = ParseJsonUtils.parseDataToResult(response, String.class);
                if (result.isOk()) {
                    if (praised) {
                        --likeAdapter.getData().get(position).likeQuantity;
                    } else {
                        ++likeAdapter.getData().get(position).likeQuantity;
                    }

                    likeAdapter.getData().get(position).isLike = !praised;
                    likeAdapter.notifyItemChanged(position);
                } else {
                    // A non-OK result goes to ApiErrorHandler with its status and message, while
                    // transport errors in onError are ignored.
                    ApiErrorHandler.handle(getActivity(), result.status, result.msg);
                }
            }

            @Override
            public void onError(ApiException exception) {

            }
        });
    }

}
