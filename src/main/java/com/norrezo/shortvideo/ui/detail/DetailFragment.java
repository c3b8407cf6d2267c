/*
 * Shows one article as a list. The first row is the article itself as a DetailEntity; a comment
 * header, the first comments and an open-all footer are appended once they arrive. initViews reads
 * the arguments from newInstance and builds the adapter with its action listener. initData then
 * either parses the passed JSON or fetches the article, and both paths end in show(), which starts
 * loadReplies. articleId and authorId are overwritten by the entity's values when it has them, so
 * later comment, like and reply requests use those. onDestroyView disposes both Rx requests.
 */
package com.norrezo.shortvideo.ui.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorbero.base.mei.base.BaseFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.event.PraiseChangeEvent;
import com.norrezo.shortvideo.ui.detail.entity.CommentFooterEntity;
import com.norrezo.shortvideo.ui.detail.entity.CommentHeaderEntity;
import com.norrezo.shortvideo.ui.detail.entity.CommentItemEntity;
import com.norrezo.shortvideo.ui.detail.entity.DetailEntity;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiService;
import app.api.Router;
import app.detail.adapter.DetailResultMapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import modules.http.client.callback.HttpCallback;

/**
 * The 详情 page of an article: its header (pictures with tags, title, text, likes) and its first comments
 * (/artReply/getArticleReply) through DetailAdapter.
 * The article comes from the passed JSON, else from /article/getArticleInfoById.
 */
public class DetailFragment extends BaseFragment {
    /**
     * Handed to DetailAdapter as this page's from-mark.
     */
    public static final String FROM_MARK = "detail";

    public String articleId;
    public String authorId;
    public String detailJson;
    public RecyclerView recyclerView;
    public DetailAdapter adapter;
    /**
     * Handles of the article and replies subscriptions, kept so onDestroyView can dispose them.
     */
    public Disposable request;
    public Disposable replies;

    /**
     * The bundle keys "id", "userId" and "json" must match the ones initViews reads; any of the
     * three values may be null.
     */
    public static DetailFragment newInstance(String articleId, String authorId, String detailJson) {
        Bundle args = new Bundle();
        args.putString("id", articleId);
        args.putString("userId", authorId);
        args.putString("json", detailJson);
        DetailFragment fragment = new DetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** Parses an article response into result (status, success, msg and the DetailEntity as data). */
    @SuppressWarnings("unchecked")
    public static void fillResult(Result result, String json) {
        Result<DetailEntity> parsed = ParseJsonUtils.parseDataToResult(json, DetailEntity.class);
        // Copies the parsed values field by field into the caller's own Result rather than
        // returning a new one; the raw Result parameter is why unchecked warnings are suppressed.
        result.status = parsed.status;
        result.success = parsed.success;
        result.msg = parsed.msg;
        result.data = parsed.data;
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_detail;
    }

    @Override
    public void initViews() {
        // With no arguments, all three fields stay null and initData returns without loading
        // anything.
        Bundle args = getArguments();
        if (args != null) {
            articleId = args.getString("id");
            authorId = args.getString("userId");
            detailJson = args.getString("json");
        }
        recyclerView = findView(R.id.rv_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each action is routed to Router, except likes, which go through toggleLike.
        adapter = new DetailAdapter(FROM_MARK, new DetailAdapter.OnDetailActionListener() {
            @Override
            public void onBannerClick(int position, List<String> urls, View view) {
                Router.INSTANCE.previewPictures(getActivity(), position, urls, view);
            }

            @Override
            public void onUserClick(String userId) {
                Router.INSTANCE.openUserHome(userId);
            }

            @Override
            public void onImageClick(String from, String url) {
                List<String> urls = new ArrayList<>();
                urls.add(url);
                // The tapped view isn't used; the shared view is R.id.iv_preview from this
                // fragment's layout, so getView() has to be attached when the click arrives.
                Router.INSTANCE.previewPictures(getActivity(), 0, urls, getView().findViewById(R.id.iv_preview));
            }

            @Override
            public void onCommentClick(String from, boolean checkKeyboard) {
                // A null authorId is sent as an empty string.
                Router.INSTANCE.openArticleComment(articleId, authorId == null ? "" : authorId, checkKeyboard);
            }

            @Override
            public void onLikeClick(String id, boolean like, int likeCount, int currentPosition) {
                // Only like and the row position are used; the fragment's articleId and the row's
                // own count take the place of id and likeCount.
                toggleLike(like, currentPosition);
            }

            @Override
            public void onArticleClick(boolean isVideo, String json, String id, String editor) {
                // A video opens the video list at index 0 with the given JSON; anything else opens
                // another article by id and editor.
                if (isVideo) {
                    Router.INSTANCE.showVideoList(getActivity(), json, id, 0);
                } else {
                    Router.INSTANCE.openArticleDetail(id, editor);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The passed JSON wins: when it parses to an entity, no request is made. A blank or
        // unparsable string falls through to the network fetch.
        if (!TextUtils.isEmpty(detailJson)) {
            DetailEntity entity = ParseJsonUtils.parseData(detailJson, DetailEntity.class);
            if (entity != null) {
                show(entity);
                return;
            }
        }
        // Without an id there is nothing to fetch, so the page stays empty.
        if (TextUtils.isEmpty(articleId)) return;
        // DetailResultMapper fills the Result passed to it; the request runs on the io scheduler
        // and results arrive on the main thread. A non-ok result or non-DetailEntity data shows
        // the server message, or 加载失败 when there is none, while a stream error shows 加载失败. Toasts
        // appear only while the fragment is attached to an activity.
        request = ApiService.getInstance().getArticleInfo(articleId)
                .map(new DetailResultMapper(new Result()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Result r = (Result) result;
                    if (r.isOk() && r.data instanceof DetailEntity) {
                        show((DetailEntity) r.data);
                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), r.msg == null ? "加载失败" : r.msg, Toast.LENGTH_SHORT).show();
                    }
                }, e -> {
                    if (getActivity() != null) Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                });
    }

    public void show(DetailEntity entity) {
        // Returns early if initViews has not created the adapter yet.
        if (adapter == null) return;
        // Only non-null values replace the ids, so a sparse entity keeps the ids from the
        // arguments.
        if (entity.articleId != null) articleId = entity.articleId;
        if (entity.authorId != null) authorId = entity.authorId;
        List<MultiItemEntity> items = new ArrayList<>();
        items.add(entity);
        // setNewData replaces the whole list, which keeps the article at position 0 and puts the
        // replies after it.
        adapter.setNewData(items);
        // The header's count comes from the entity's replayCount, not from the reply request.
        loadReplies(entity.replayCount);
    }

    /** Below the header: the comment count, the first comments and, if any, the row that opens them all. */
    public void loadReplies(int total) {
        // Reads the list under data, then content, of the raw reply. For example, two comments
        // give the rows [header, c1, c2, footer], while none gives just [header], because the
        // footer is added only when rows.size() > 1. Errors are ignored, so a failed request
        // leaves the article with no comment section.
        replies = ApiService.getInstance().getArticleReplies(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    // Checked again because the reply arrives asynchronously.
                    if (adapter == null) return;
                    CommentHeaderEntity header = new CommentHeaderEntity();
                    header.total = total;
                    List<MultiItemEntity> rows = new ArrayList<>();
                    rows.add(header);
                    rows.addAll(ParseJsonUtils.parseListData(json, "data", "content", CommentItemEntity.class));
                    if (rows.size() > 1) rows.add(new CommentFooterEntity());
                    // Appends below the article row that show() placed.
                    adapter.addData(rows);
                }, e -> {
                });
    }

    /** like is the state before the tap; the header's count and flag follow the server's answer. */
    public void toggleLike(boolean like, int position) {
        // Nothing changes until the server answers ok, and errors are ignored, so a failed tap
        // leaves the row as it was. For example, like=false with likeCount 5 becomes isLike true
        // and count 6; like=true with count 0 stays at 0 through Math.max, with isLike false.
        ApiService.getInstance().likeArticle(articleId, like, new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Result<String> result = ParseJsonUtils.parseDataToResult(response, String.class);
                // The position is checked against the current data because the list may change
                // while the request runs; an index outside it is dropped.
                if (!result.isOk() || adapter == null || position < 0 || position >= adapter.getData().size()) return;
                MultiItemEntity item = adapter.getData().get(position);
                // Only the article row is updated, so a position that now holds a comment row is
                // left alone.
                if (item instanceof DetailEntity) {
                    DetailEntity entity = (DetailEntity) item;
                    entity.isLike = !like;
                    entity.likeCount = Math.max(0, entity.likeCount + (like ? -1 : 1));
                    adapter.notifyItemChanged(position);
                    // Posted only when the row was found and updated, carrying the new state.
                    EventBus.getDefault().post(new PraiseChangeEvent(articleId, !like));
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Disposing first keeps the pending subscribe lambdas from running once the view is
        // destroyed.
        if (request != null) request.dispose();
        if (replies != null) replies.dispose();
        super.onDestroyView();
    }
}
