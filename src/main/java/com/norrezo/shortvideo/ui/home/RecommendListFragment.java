/*
 * One theme's article grid. The theme id from the arguments goes into every page request, and the
 * adapter's click listener routes each tap to the video player, the article detail or a like
 * request. Likes travel through the EventBus: toggleLike posts a PraiseChangeEvent on success, and
 * onPraiseEvent updates the matching item, including for likes made on other screens. In graphic
 * mode each fetched page is filtered down to picture articles before the list sees it.
 */
package com.norrezo.shortvideo.ui.home;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.base.BaseListFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.event.PraiseChangeEvent;
import com.norrezo.shortvideo.ui.adapter.MineLikeAdapter;
import com.norrezo.shortvideo.ui.detail.entity.ArticleItemEntity;
import com.norrezo.shortvideo.R;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiService;
import app.api.Router;
import io.reactivex.Observable;
import modules.http.client.callback.HttpCallback;

/**
 * Discovery page of one theme: a 3-column grid of the theme's articles (/article/global with themeId),
 * paged; videos open the swipe player, pictures the detail page, and the heart toggles the like.
 */
public class RecommendListFragment extends BaseListFragment<ArticleItemEntity> {
    private static final String K_THEME_ID = "theme_id";
    /**
     * Mark handed to filterVideoItems when the player is opened from this grid.
     */
    public static final String FROM_MARK = "recommend";

    /**
     * Stays "0" when no theme id was passed in the arguments.
     */
    public String themeId = "0";
    public MineLikeAdapter adapter;
    public RecyclerView recyclerView;

    public static RecommendListFragment newInstance(String themeId) {
        Bundle bundle = new Bundle();
        bundle.putString(K_THEME_ID, themeId);
        RecommendListFragment fragment = new RecommendListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutResId() {
        // The shared list layout (recycler id R.id.recycler), as in MineLikeFragment.
        return R.layout.fragment_base_list;
    }

    @Override
    public void initViews() {
        // Read before super.initViews() so that themeId is already set when the base list set-up
        // runs.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getString(K_THEME_ID) != null) {
            themeId = bundle.getString(K_THEME_ID);
        }
        super.initViews();
    }

    @Override
    public MeiBaseAdapter<ArticleItemEntity> createAdapter() {
        adapter = new MineLikeAdapter(new MineLikeAdapter.OnMineLikeListener() {
            @Override
            public void onItemClick(boolean isVideo, String label, String articleId, String title) {
                if (isVideo) {
                    // The player receives the grid's video items as JSON, tagged with FROM_MARK,
                    // plus the tapped article id and the page size.
                    Router.INSTANCE.showVideoList(getActivity(), ParseJsonUtils.toJson(adapter.filterVideoItems(FROM_MARK)),
                            articleId, getPageSize());
                } else {
                    Router.INSTANCE.openArticleDetail(articleId, title);
                }
            }

            @Override
            public void onLikeClick(String articleId, boolean isPraised, int originCount, int position) {
                // originCount and position are not used here. The item is updated later by
                // onPraiseEvent, and only after the server accepts the change.
                toggleLike(articleId, isPraised);
            }
        });
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        recyclerView = findView(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        return recyclerView;
    }

    @Override
    public Observable<Result<List<ArticleItemEntity>>> createRequest(int page) {
        // Server pages start at 0; graphic mode keeps only picture articles.
        return mapResponse(ApiService.getInstance().getGlobalArticles(page - 1, getPageSize(), themeId), "data", "content", ArticleItemEntity.class)
                .map(result -> {
                    // Example: a page of 12 with 5 videos reaches the list as 7 pictures, so a
                    // page can be shorter than getPageSize(). Failed or empty results pass through
                    // unchanged.
                    if (result.isOk() && result.data != null && MyApplication.isGraphicMode()) {
                        List<ArticleItemEntity> items = new ArrayList<>();
                        for (ArticleItemEntity entity : result.data) {
                            if (!entity.isVideoType()) items.add(entity);
                        }
                        result.setData(items);
                    }
                    return result;
                });
    }

    /** praised is the state before the tap; the grid takes the new state from the event it posts (onPraiseEvent). */
    public void toggleLike(String articleId, boolean praised) {
        ApiService.getInstance().likeArticle(articleId, praised, new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Result<String> result = ParseJsonUtils.parseDataToResult(response, String.class);
                // A refused like shows the server's message and posts nothing, so the heart keeps
                // its old state. getActivity() is checked because the reply can arrive after the
                // fragment is detached.
                if (!result.isOk()) {
                    if (getActivity() != null) Toast.makeText(getActivity(), result.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                // This grid is itself a subscriber, so this post also updates the tapped item
                // here.
                EventBus.getDefault().post(new PraiseChangeEvent(articleId, !praised));
            }

            @Override
            public void onError(ApiException exception) {
            }
        });
    }

    /** A like given here or on another screen (the full-screen list, the detail) shows on the grid's item. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraiseEvent(PraiseChangeEvent event) {
        // adapter is null until createAdapter has run.
        if (event == null || adapter == null) return;
        List<ArticleItemEntity> items = adapter.getData();
        for (int i = 0; i < items.size(); i++) {
            ArticleItemEntity entity = items.get(i);
            // Only the first item with the article's id is updated; the loop then stops.
            if (entity.id != null && entity.id.equals(event.articleId)) {
                entity.isLike = event.isPrise;
                // Example: a count of 5 and a like give 6, while a count of 0 and an unlike stay
                // at 0 rather than going negative.
                entity.likeQuantity = Math.max(0, entity.likeQuantity + (event.isPrise ? 1 : -1));
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public boolean useEventBus() {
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
