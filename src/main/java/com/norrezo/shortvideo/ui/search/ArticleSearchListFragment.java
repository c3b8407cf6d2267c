/*
 * Shows article search results for one keyword in a two-column staggered grid and keeps each
 * item's like state current. The keyword arrives through the arguments written by newInstance and
 * is read in initViews. createRequest then fetches pages for it and, in graphic mode, removes
 * video items. Like state changes in two ways: toggleLike calls the server for a tapped item, and
 * onPraiseEvent applies PraiseChangeEvent posts. Both edit the entity objects held by likeAdapter
 * and then notify the adapter.
 */
package com.norrezo.shortvideo.ui.search;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.base.BaseListFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.event.PraiseChangeEvent;
import com.norrezo.shortvideo.ui.adapter.MineLikeAdapter;
import com.norrezo.shortvideo.ui.detail.entity.ArticleItemEntity;
import com.zhouyou.http.exception.ApiException;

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

public class ArticleSearchListFragment
        extends BaseListFragment<ArticleItemEntity> {
    public String keyword;
    public String searchType = "search_article";
    public int itemSpacing;
    public RecyclerView recyclerView;
    public MineLikeAdapter likeAdapter;

    public static ArticleSearchListFragment newInstance(String keyword) {
        Bundle args = new Bundle();
        ArticleSearchListFragment fragment = new ArticleSearchListFragment();
        fragment.setArguments(args);
        // Writing into the bundle after setArguments still takes effect, because the fragment
        // holds the same Bundle object.
        args.putString("keyword", keyword);
        return fragment;
    }

    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        // Without a keyword argument the field stays null and is passed unchanged to the search
        // request.
        if (bundle != null && bundle.containsKey("keyword")) {
            this.keyword = bundle.getString("keyword");
        }
        super.initViews();
    }

    @Override
    public int layoutResId() {
        return R.layout.layout_search_video;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public boolean hasData() {
        if (MyApplication.isCJBVersion) {
            return false;
        }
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
    public MeiBaseAdapter<ArticleItemEntity> createAdapter() {
        // The adapter is stored in likeAdapter because the click callbacks, the item decoration
        // and the praise handler all read its data.
        likeAdapter = new MineLikeAdapter(new MineLikeAdapter.OnMineLikeListener() {

            @Override
            public void onItemClick(boolean isVideo, String url, String id, String cover) {
                // Videos open a list built only from items filtered by searchType, starting at the
                // clicked id and the page size. Articles with a null cover are ignored.
                if (isVideo) {
                    Router.INSTANCE.showVideoList(getActivity(), ParseJsonUtils.toJson(likeAdapter.filterVideoItems(searchType)), id, getPageSize());
                } else {
                    if (cover == null) return;
                    Router.INSTANCE.openArticleDetail(id, cover);
                }
            }

            @Override
            public void onLikeClick(String itemId, boolean like, int pos, int itemPos) {
                // toggleLike receives itemPos, not pos, and uses it as the index into the adapter
                // data.
                toggleLike(itemId, like, itemPos);
            }

        });
        return likeAdapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Builds the list with two vertical columns, adds the spacing decoration and turns off
        // change animations, so like updates redraw a card in place without the cross-fade.
        this.recyclerView = findView(R.id.recycler);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                // Offsets are set only for positions below the data size; any other child keeps
                // the zero offsets from super.
                if (likeAdapter.getData().size() > pos) {
                    // The column side is chosen by position parity. With itemSpacing 8, even
                    // positions get left 8 and right 4, and odd positions get left 4 and right 8,
                    // so the gap between the columns is 8, the same as the outer edges.
                    if (pos % 2 == 0) {
                        outRect.left = itemSpacing;
                        outRect.right = itemSpacing / 2;
                    } else {
                        outRect.right = itemSpacing;
                        outRect.left = itemSpacing / 2;
                    }

                    // pos / 2 is 0 only for positions 0 and 1, the first row, which get a top
                    // offset of itemSpacing; every later item gets twice that.
                    if (pos / 2 == 0) {
                        outRect.top = itemSpacing;
                    } else {
                        outRect.top = itemSpacing * 2;
                    }
                }
            }
        });
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        return recyclerView;
    }


    @Override
    public Observable<Result<List<ArticleItemEntity>>> createRequest(int pageIndex) {
        // pageIndex - 1 is sent as the server page, so pageIndex 1 asks for page 0. The response
        // is unpacked into ArticleItemEntity items using the keys data and content, then passed
        // through filterGraphicResult.
        return mapResponse(
                ApiService.getInstance().searchArticles(pageIndex - 1, keyword), "data",
                "content",
                ArticleItemEntity.class)
                .map(ArticleSearchListFragment::filterGraphicResult);
    }

    @Override
    public void initData() {
        super.initData();
        // The decoration reads this field on each layout pass rather than capturing it, so setting
        // it after super.initData is enough.
        itemSpacing = BitmapSaver.dpToPx(4);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraiseEvent(PraiseChangeEvent praiseEvent) {
        if (null == praiseEvent || null == likeAdapter) {
            return;
        }

        // pos counts every entry in the adapter data, whether it matches or not, so it stays the
        // data index passed to notifyItemChanged.
        int pos = 0;
        for (Object item : likeAdapter.getData()) {
            if (item instanceof ArticleItemEntity) {
                ArticleItemEntity likeItem = (ArticleItemEntity) item;
                if (null != likeItem.id && likeItem.id.equals(praiseEvent.articleId)) {
                    likeItem.isLike = praiseEvent.isPrise;
                    if (likeItem.isLike) {
                        likeItem.likeQuantity++;
                    } else {
                        // The count does not go below zero: an item at 0 that receives an unlike
                        // event stays at 0.
                        likeItem.likeQuantity--;
                        if (likeItem.likeQuantity <= 0) {
                            likeItem.likeQuantity = 0;
                        }
                    }
                    likeAdapter.notifyItemChanged(pos);
                    break;
                }
            }
            pos++;
        }
    }

    /**
     * Edits res in place and returns the same object. Nothing changes unless graphic mode is on,
     * the result is ok and its data is non-null, and the items that are kept stay in their
     * original order.
     */
    public static Result<List<ArticleItemEntity>> filterGraphicResult(Result<List<ArticleItemEntity>> res) throws Exception {
        if (MyApplication.isGraphicMode() && res.isOk()) {
            //图文模式过滤掉视频
            if (res.getData() != null) {
                List<ArticleItemEntity> items = new ArrayList<>();
                for (ArticleItemEntity item : res.getData()) {
                    // 过滤视频
                    if (item.isVideoType()) {
                        continue;
                    } else {
                        items.add(item);
                    }
                }
                res.setData(items);
            }
        }
        return res;
    }

    /**
     * pos is an index into adapter data, read at tap time; the response updates that item wherever
     * it then sits. ApiException failures are ignored.
     */
    public final void toggleLike(final String itemId, final boolean like, final int pos) {
        final ArticleItemEntity item = likeAdapter.getData().get(pos);
        ApiService.getInstance().likeArticle(itemId, like, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Result<String> result = ParseJsonUtils.parseDataToResult(s, String.class);
                if (result.isOk()) {
                    // With like true, the count drops by one and isLike becomes false; with like
                    // false, the count rises by one and isLike becomes true.
                    if (like) {
                        item.likeQuantity--;
                    } else {
                        item.likeQuantity++;
                    }
                    item.isLike = !like;
                    // The whole list is redrawn because only the item object is known here, not
                    // its current position.
                    likeAdapter.notifyDataSetChanged();
                } else {
                    ApiErrorHandler.handleError(getActivity(), result.status, result.msg);
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }
}
