/*
 * Loads a paged list of comments for one article and flattens each page into the rows the adapter
 * draws: a top-level comment, its first replies, then a more-replies row that remembers which
 * reply ids are shown. Later changes, such as extra reply pages, like toggles, new comments and
 * new replies, are made in place on the adapter's data, each with the matching notify call so
 * positions stay in step. Taps from the adapter arrive through the anonymous listener built in
 * createAdapter, which calls the API or hands off to CommentActivity. Paging, refresh and result
 * handling are inherited from BaseMultiListFragment.
 */
package com.norrezo.shortvideo.ui.comment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dorbero.base.mei.adapter.BaseMultiAdapter;
import com.dorbero.base.mei.base.BaseMultiListFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.ui.detail.entity.CommentItemEntity;
import com.zhouyou.http.exception.ApiException;

import app.api.Router;
import app.api.ApiService;
import app.alipay.ApiErrorHandler;
import util.BitmapSaver;
import modules.http.client.callback.HttpCallback;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class CommentListFragment extends BaseMultiListFragment<CommentItemEntity>{

    /**
     * Read from the arguments in initViews and sent as the key for every page request; it stays
     * empty if the argument is missing.
     */
    public String articleId = "";

    public RecyclerView recyclerView;

    /**
     * Stores both ids in the arguments bundle under the keys initViews reads back.
     */
    public static CommentListFragment newInstance(String articleId, String authorId) {
        Bundle args = new Bundle();
        CommentListFragment fragment = new CommentListFragment();
        args.putString("articleId", articleId);
        args.putString("articleUserId", authorId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        // Arguments are read before super.initViews, so articleId is in place before the base
        // setup runs.
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("articleId")) {
                articleId = arguments.getString("articleId", "");
            }
            if (arguments.containsKey("articleUserId")) {
                arguments.getString("articleUserId", "");
            }
        }
        super.initViews();
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void showState(int state, Object... objects) {

    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_simple_list;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return true;
    }

    /**
     * Kept in a field as well as returned, because toggleLike, insertChildReplies and the insert
     * methods edit its data directly. It stays null until createAdapter runs, which the insert
     * methods check.
     */
    public CommentListAdapter commentAdapter;

    @Override
    public BaseMultiAdapter<CommentItemEntity> createAdapter() {
        commentAdapter = new CommentListAdapter(new CommentListAdapter.CommentActionListener() {
            @Override
            public void openUserProfile(String userId) {
                Router.INSTANCE.openUserHome(userId);
            }

            // A reply tap only takes effect when the host is CommentActivity; in any other host it
            // does nothing.
            @Override public void onReplyClick(String firstCommentId, String commentId, String toUserName, boolean isFirst, int position) {
               if(getActivity() instanceof CommentActivity){
                   ((CommentActivity)getActivity()).startReply(firstCommentId,commentId,toUserName,isFirst,position);
               }
            }

            @Override
            public void onLoadMoreReplies(String parentCommentId, int nextPage, int parentPosition) {
              // parentPosition is the more-replies row's position at click time, and
              // insertChildReplies puts the new replies just above it. On error the row stays as
              // it was.
              ApiService.getInstance().getChildReplies(parentCommentId, nextPage, new HttpCallback<String>() {
                  @Override
                  public void onSuccess(String response) {
                      insertChildReplies(response,parentCommentId,nextPage,parentPosition);
                  }

                  @Override
                  public void onError(ApiException e) {

                  }
              });
            }


            @Override
            public void onLikeClick(String commentId, int position) {
                toggleLike(commentId, position);
            }

            @Override
            public void onCommentLongClick(String commentId, String authorId, int position) {

            }
        });
        // Light mode, so names and comment text are drawn black.
        commentAdapter.setNightMode(false);
        return commentAdapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Only rows inside the data list are measured, and only the first gets a 16dp top
                // gap. Rows past the data list keep a zero offset.
                if (adapter.getData().size() > position) {
                    outRect.top = position == 0 ? BitmapSaver.dp2px(16.0F) : 0;
                }
            }
        });

        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        return recyclerView;
    }

    @Override
    public void handleResult(int currentPage, Result<List<CommentItemEntity>> result) {
        // The empty notice turns on only when page 1 returns no comments; any later page turns it
        // off.
        super.handleResult(currentPage,result);
        showState(4);
        /**如果加载的评论是空数据，那么显示没有发布的评论；*/
        notifyEmpty(currentPage == 1 && result.data.isEmpty());
    }

    public void notifyEmpty(boolean empty) {
        if (getActivity() instanceof CommentActivity) {
            ((CommentActivity) getActivity()).setEmptyVisible(empty);
        }
    }

    @Override
    public Observable<Result<List<CommentItemEntity>>> createObservable(int currentPage) {
         // Base pages start at 1 and are sent minus one, so page 1 requests page 0.
         return parseResult(ApiService.getInstance().getArticleReplyPage(articleId, currentPage - 1), "data", "content",CommentItemEntity.class)
                 .map(result -> {
                     /**判断是否加载成功；*/
                     if(result.isOk()){
                         /**进入到这里说明服务器的数据加载成功；添加相关的数据*/
                         List<CommentItemEntity> data = result.data;
                         /**将一级评论、二级回复和“更多回复”拆分成不同类型的条目；*/
                         List<CommentItemEntity> list = new ArrayList<>();
                         // Example: comment C with replies r1 and r2 becomes four rows: C as type
                         // 0, r1 and r2 as type 1 with firstLevelId C, then a type 2 row with id C
                         // and replyChildIds ",r1,r2,". A comment with no replies gets no
                         // more-replies row.
                         for (CommentItemEntity commentItemEntity : data) {
                             /**一级评论，类型为0；*/
                             commentItemEntity.itemType = 0;
                             commentItemEntity.firstLevelId = commentItemEntity.id;
                             list.add(commentItemEntity);
                             /**判断当前的一级回复是否还有二级回复；*/
                             List<CommentItemEntity> childReplays = commentItemEntity.childReplays;
                             if(childReplays != null && !childReplays.isEmpty()){
                                 // replyChildIds joins the ids of the replies already shown as
                                 // ",a,b,". insertChildReplies checks it with contains(",id,") to
                                 // skip replies already on screen.
                                 String replyChildIds = ",";
                                 for (CommentItemEntity ci : commentItemEntity.childReplays) {
                                     ci.itemType = 1;
                                     ci.firstLevelId = commentItemEntity.id;
                                     replyChildIds = replyChildIds + ci.id + ",";
                                     list.add(ci);
                                 }
                                 /**在二级回复后面追加一个“更多回复”条目；*/
                                 CommentItemEntity reply = new CommentItemEntity();
                                 reply.id = commentItemEntity.id;
                                 reply.replyChildIds = replyChildIds;
                                 /**布局上多一个更多回复*/
                                 reply.itemType = 2;
                                 list.add(reply);
                             }
                         }
                         // The flattened rows replace the server list, so the result passed on
                         // holds rows rather than raw comments.
                         result.data = list;

                     }else{
                         /**加载失败，提示错误信息*/
                         ApiErrorHandler.showError(getActivity(), result.status, result.msg);
                     }
                     // On failure the error is shown and the result goes on with its data
                     // unflattened.
                     return result;
                 });
    }

    /**
     * The server's data field sets the new state: "false" means unliked and any other value means
     * liked. Example: gives 7 with data "false" becomes 6 and give becomes false. The entry is
     * found by position only, not by commentId, and the size check skips positions past the list
     * end. Errors are ignored.
     */
    public final void toggleLike(String commentId, int position) {
        ApiService.getInstance().giveReply(commentId, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Result<String> res = ParseJsonUtils.parseDataToResult(s, String.class);
                if (res.isOk() && commentAdapter.getData().size() > position) {
                    CommentItemEntity entity = commentAdapter.getData().get(position);
                    if ("false".equals(res.data)) {
                        entity.gives -= 1;
                        entity.give = false;
                    } else {
                        entity.gives += 1;
                        entity.give = true;
                    }
                    commentAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    /**加载更多二级回复并插入到“更多回复”条目之前*/
    public final void insertChildReplies(String response, String parentCommentId, int nextPage, int parentPosition) {
        // parentPosition is expected to point at the more-replies row, whose replyChildIds lists
        // the replies already shown.
        List<CommentItemEntity> children = ParseJsonUtils.parseListData(response, "data", "content", CommentItemEntity.class);
        /**如果没有子回复，则移除“更多回复”条目；*/
        if (children.isEmpty()) {
            commentAdapter.notifyItemRemoved(parentPosition);
            commentAdapter.getData().remove(parentPosition);
        } else {
            /**说明有子布局需要加载*/
            int current = parentPosition;
            // current starts at the more-replies row. Each new reply is inserted at current, which
            // pushes that row down one, so after current + 1 it points at the row again. Replies
            // listed in its replyChildIds are skipped. Example: parentPosition 10 with three new
            // replies puts them at 10 to 12 and the row at 13.
            for (CommentItemEntity child : children) {
                child.itemType = 1;
                child.firstLevelId = parentCommentId;
                if (!commentAdapter.getData().get(current).replyChildIds.contains("," + child.id + ",")) {
                    /**说明布局中还没有添加数据，则在这里添加数据；*/
                    commentAdapter.getData().add(current, child);
                    commentAdapter.notifyItemInserted(current);
                    current = current + 1;
                }
            }

            // Fewer than five children is taken as the last page, so the row is removed; otherwise
            // its morePage becomes nextPage + 1 for the next tap.
            if (children.size() < 5) {
                /**没有更多回复了，移除“更多回复”条目*/
                commentAdapter.notifyItemRemoved(current);
                commentAdapter.getData().remove(current);
            } else {
                commentAdapter.getData().get(current).morePage = nextPage + 1;
                commentAdapter.notifyItemChanged(current);
            }
        }
    }

    /**新增评论*/
    public void addCommentAtTop(CommentItemEntity entity) {
        // Does nothing before createAdapter has run or when entity is null; the list then scrolls
        // to the new top row.
        if (commentAdapter != null && entity != null) {
            entity.itemType = 0;
            entity.firstLevelId = entity.id; /**一级评论的firstLevelId为自身的id；*/
            /**将entity添加在头部；*/
            commentAdapter.getData().add(0, entity);
            commentAdapter.notifyItemInserted(0);
            recyclerView.scrollToPosition(0);
        }
    }

    /**新增回复*/
    public void insertReplyAt(CommentItemEntity entity, String firstCommentId, boolean isFirst, int position) {
        if (commentAdapter != null && entity != null) {
            // A reply to a top-level comment goes right below it at position + 1. A reply to a
            // reply takes the tapped row's position and lands just above it. Example: tapping a
            // reply at 5 inserts at 5, and the tapped row moves to 6.
            int currentPos = isFirst ? position + 1 : position;
            entity.itemType = 1;
            entity.firstLevelId = firstCommentId;
            commentAdapter.getData().add(currentPos, entity);
            commentAdapter.notifyItemInserted(currentPos);
            recyclerView.scrollToPosition(currentPos);
        }
    }
}
