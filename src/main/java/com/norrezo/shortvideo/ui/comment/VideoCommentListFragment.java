/*
 * Shows the comments of one video as a paged list with three row kinds: main comments, their
 * replies flattened directly below them, and a "more" row after each reply group. Each page
 * request goes through flattenReplies before the base list fragment shows it. Tapping "more"
 * fetches further replies and inserts them before that row. New text arrives through the send
 * event of a CommentViewModel shared through the parent fragment, and is posted either as a
 * comment or as a reply to the target stored by setReplyTarget. A successful send updates the
 * list, raises the shared count, posts a VideoCommentSuccessEvent and may show the login dialog.
 */
package com.norrezo.shortvideo.ui.comment;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dorbero.base.mei.adapter.BaseMultiAdapter;
import com.dorbero.base.mei.base.BaseMultiListFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.event.VideoCommentSuccessEvent;
import com.norrezo.shortvideo.ui.detail.entity.CommentItemEntity;
import com.norrezo.shortvideo.viewmodel.CommentViewModel;
import com.zhouyou.http.exception.ApiException;

import ads.mediation.RewardVideoManager;
import app.api.ApiService;
import app.api.Router;
import app.comment.callback.CommentCallback;
import modules.app.core.dialog.LoginDialog;
import app.alipay.ApiErrorHandler;
import app.feature.TaskManager;
import app.api.AppConfig;
import modules.http.client.callback.HttpCallback;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoCommentListFragment extends BaseMultiListFragment<CommentItemEntity> {

    public RecyclerView recyclerView;
    public CommentListAdapter commentAdapter;

    /**
     * Sent with every comment and reply request and with the success event; stays empty when no
     * "id" argument is given.
     */
    public String videoId = "";
    public String authorId;

    /**
     * Holds the reply target. Only parentReplayId, doUserId, doUserName, position and isFirstLevel
     * are filled, by setReplyTarget, and sendReply reads them.
     */
    public CommentItemEntity currentComment;
    public ReplyListener listener;
    /**
     * Passed both to LoginDialog and to the reward ad; initData halves it in limited mode, so 168
     * becomes 84.
     */
    public int requestCode = 168;

    public CommentViewModel viewModel;

    public VideoCommentListFragment setListener(ReplyListener listener) {
        this.listener = listener;
        return this;
    }


    @Override
    public void onEmptyRetry() {
        super.onEmptyRetry();
        // After the base retry, the empty-list retry also opens the gold task screen through
        // Router.
        Router.instance.openGoldTask();
    }

    @Override
    public void initViews() {
        // Arguments are read before super.initViews() so videoId and authorId are already set
        // when the base setup runs.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("id")) {
                videoId = args.getString("id", "");
            }
            if (args.containsKey("authorId")) {
                authorId = args.getString("authorId", "");
            }
        }
        super.initViews();
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_video_comment_list;
    }

    @Override
    public BaseMultiAdapter<CommentItemEntity> createAdapter() {
        commentAdapter = new CommentListAdapter(new CommentListAdapter.CommentActionListener() {
            @Override
            public void openUserProfile(String userId) {
                Router.instance.openUserHome(userId);
            }

            @Override
            public void onReplyClick(String replyId, String userId, String userName, boolean main, int position) {
                // The listener gets the name first, then the target is stored for the next
                // sendReply.
                if (listener != null) {
                    listener.onReplyTo(userName);
                }
                setReplyTarget(replyId, userId, userName, main, position);
            }

            @Override
            public void onLoadMoreReplies(String firstLevelId, int childPage, int position) {
                // position is the index of the tapped "more" row, and insertChildReplies inserts
                // the response at that index. onError does nothing, so on failure the row stays as
                // it was.
                ApiService.getInstance().getChildReplies(firstLevelId, childPage, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        insertChildReplies(response, firstLevelId, childPage, position);
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
            }

            @Override
            public void onLikeClick(String replyId, int position) {
                toggleGive(replyId, position);
            }

            @Override
            public void onCommentLongClick(String replyId, String authorId, int position) {

            }
        });
        return commentAdapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        recyclerView = findView(R.id.rv_comment);
        // Change animations are turned off so that notifyItemChanged after a like or a "more"
        // update redraws the row in place without a cross-fade.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        return recyclerView;
    }

    public final void showLoginDialog() {
        // When TaskManager reports true for this activity, nothing is shown. Otherwise, confirming
        // the dialog dismisses it and starts a reward ad with requestCode and a CommentCallback on
        // this fragment.
        if (TaskManager.getInstance().isCommVideoComment(getActivity())) {
            return;
        }
        LoginDialog dialog = new LoginDialog(getActivity(), requestCode, dialog1 -> {
            dialog1.dismiss();
            RewardVideoManager.getInstance().showAd(getActivity(), requestCode, new CommentCallback(this));
        });
        dialog.show();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isPullLoadMoreEnabled() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        if (AppConfig.getInstance().isLimitedMode()) {
            requestCode = requestCode / 2;
        }
        // Scoped to the parent fragment so the input UI and this list share one instance; the
        // observer also follows the parent's lifecycle.
        viewModel = ViewModelProviders.of(getParentFragment()).get(CommentViewModel.class);
        viewModel.getSendEvent().observe(getParentFragment(), content -> {
            // isReplying chooses the request: a reply to currentComment or a new top-level comment
            // on the video.
            if (viewModel.isReplying) {
                sendReply(content);
            } else {
                sendComment(content);
            }
        });
    }

    @Override
    public void handleResult(int page, Result<List<CommentItemEntity>> result) {
        super.handleResult(page, result);
    }

    /**
     * Example: main A with children b and c becomes [A(0), b(1), c(1), more(2, id=A,
     * replyChildIds=",b,c,")]. On failure the error is handled and the result is returned unchanged.
     */
    public Result flattenReplies(int page, Result result) throws Exception {
        if (result.isOk()) {
            List<CommentItemEntity> mainComments = (List<CommentItemEntity>) result.data;
            List<CommentItemEntity> list = new ArrayList<>();
            for (CommentItemEntity mainComment : mainComments) {
                // itemType 0 marks a main comment. Its firstLevelId is its own id, so main rows
                // and their replies share one grouping key.
                mainComment.itemType = 0;
                mainComment.firstLevelId = mainComment.id;
                list.add(mainComment);
                // A main comment with a null or empty child list gets no reply rows and no "more"
                // row.
                if (mainComment.childReplays == null) {
                    continue;
                }
                if (mainComment.childReplays.isEmpty()) {
                    continue;
                }
                //二级回复 拍平
                String childIds = ",";
                for (CommentItemEntity childReply : mainComment.childReplays) {
                    // itemType 1 marks a reply, grouped under its main comment by firstLevelId.
                    childReply.itemType = 1;
                    childReply.firstLevelId = mainComment.id;
                    // Ids are joined as ",b,c,". insertChildReplies later checks this string
                    // with contains(",id,") to skip children already shown.
                    childIds += childReply.id + ",";
                    list.add(childReply);
                }
                //回复不为空时，加入 更多回复 项
                CommentItemEntity toMore = new CommentItemEntity();
                // The "more" row, itemType 2, holds only the main comment's id and the ids of the
                // replies shown so far; insertChildReplies reads those ids from the row at its
                // position.
                toMore.id = mainComment.id;
                toMore.replyChildIds = childIds;
                toMore.itemType = 2;
                list.add(toMore);
            }
            result.data = list;
        } else {
            // On a failed result the data is left as it is and the error goes to ApiErrorHandler.
            ApiErrorHandler.handle(getActivity(), result.status, result.msg);
        }
        return result;
    }

    public final void sendComment(String content) {
        // On success the new comment goes to the top of the list. onError does nothing, so a
        // network failure leaves the list and the count unchanged.
        ApiService.getInstance().replyToArticle(videoId, authorId, content, new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Result<CommentItemEntity> result = ParseJsonUtils.parseDataToResult(response, CommentItemEntity.class);
                if (result.isOk()) {
                    prependComment(result.data);
                    // The count rises by one from the shared LiveData value, for example 12
                    // becomes 13, and every observer of the shared view model sees it.
                    viewModel.setCommentCount(viewModel.getCommentCount().getValue() + 1);
                    EventBus.getDefault().post(new VideoCommentSuccessEvent(videoId));
                    showLoginDialog();
                } else {
                    ApiErrorHandler.handle(getActivity(), result.status, result.msg);
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    public final void sendReply(String content) {
        // currentComment must have been set by setReplyTarget. The target of this send is kept for
        // the response, so a target set meanwhile does not decide where the reply is inserted.
        final CommentItemEntity target = currentComment;
        ApiService.getInstance().replyToUser(videoId, target.parentReplayId, content, target.doUserId, new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Result<CommentItemEntity> result = ParseJsonUtils.parseDataToResult(response, CommentItemEntity.class);
                if (result.isOk()) {
                    // If the target was first level, the reply lands right after the main comment;
                    // otherwise it goes at the clicked reply's row (see insertReply).
                    insertReply(result.data, target.parentReplayId, target.isFirstLevel, target.position);
                    viewModel.setCommentCount(viewModel.getCommentCount().getValue() + 1);
                    EventBus.getDefault().post(new VideoCommentSuccessEvent(videoId));
                    showLoginDialog();
                } else {
                    ApiErrorHandler.handle(getActivity(), result.status, result.msg);
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    public static VideoCommentListFragment newInstance(String videoId, String authorId) {
        Bundle args = new Bundle();
        VideoCommentListFragment fragment = new VideoCommentListFragment();
        args.putString("id", videoId);
        args.putString("authorId", authorId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Observable<Result<List<CommentItemEntity>>> createObservable(int page) {
        // The server page is one below the fragment's page, so page 1 requests 0. Items are read
        // from data.content and then flattened.
        return parseResult(ApiService.getInstance().getArticleReplyPage(videoId, page - 1), "data", "content", CommentItemEntity.class)
                .map(result -> flattenReplies(page, result));
    }

    public final void toggleGive(String replyId, int position) {
        ApiService.getInstance().giveReply(replyId, new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Result<String> result = ParseJsonUtils.parseDataToResult(response, String.class);
                // The response data gives the new state: "false" means the like was removed,
                // anything else means it was added. The row is updated only if its index still
                // exists in the data.
                if (result.isOk() && commentAdapter.getData().size() > position) {
                    CommentItemEntity entity = commentAdapter.getData().get(position);
                    // For example, gives of 7 with "false" becomes 6 and give is cleared.
                    if ("false".equals(result.data)) {
                        entity.gives--;
                        entity.give = false;
                    } else {
                        entity.gives++;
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

    public final void insertChildReplies(String response, String firstLevelId, int childPage, int position) {
        List<CommentItemEntity> list = ParseJsonUtils.parseListData(response, "data", "content", CommentItemEntity.class);
        // An empty page means there are no more replies, so the "more" row at position is removed.
        if (list.isEmpty()) {
            //remove more comment
            commentAdapter.notifyItemRemoved(position);
            commentAdapter.getData().remove(position);
            return;
        }
        for (CommentItemEntity replyComment : list) {
            replyComment.itemType = 1;
            replyComment.firstLevelId = firstLevelId;
            // position always points at the "more" row: each insert pushes it down one and
            // position++ follows it. Replies whose id already appears in that row's replyChildIds,
            // from the first flattened page, are skipped.
            if (!commentAdapter.getData().get(position).replyChildIds.contains("," + replyComment.id + ",")) {
                commentAdapter.getData().add(position, replyComment);
                commentAdapter.notifyItemInserted(position);
                position++;
            }
        }
        //update more
        if (list.size() < 5) {
            commentAdapter.notifyItemRemoved(position);
            commentAdapter.getData().remove(position);
        } else {
            commentAdapter.getData().get(position).morePage = childPage + 1;
            commentAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void showState(int state, Object... args) {
        Object[] _args = args;
        // For state 6, any args from the caller are replaced by one fixed text; other states pass
        // their args through unchanged.
        if (state == 6) {
            _args = new String[]{"暂无评论"};
        }
        super.showState(state, _args);
    }

    /**
     * 插入评论
     */
    public void prependComment(CommentItemEntity comment) {
        if (commentAdapter == null || comment == null) {
            return;
        }
        // showState(4) runs only when the list had no rows before this insert; the list then
        // scrolls to the new top row.
        if (commentAdapter.getData().isEmpty()) {
            showState(4);
        }
        comment.itemType = 0;
        comment.firstLevelId = comment.id;
        commentAdapter.addData(0, comment);
        recyclerView.scrollToPosition(0);
    }

    /**
     * 插入回复
     */
    public void insertReply(CommentItemEntity comment, String firstLevelId, boolean isFirst, int position) {
        if (commentAdapter == null || comment == null) {
            return;
        }
        // For a first-level target, the reply goes just after the main comment, so a main comment
        // at 3 gives index 4. For a reply target, the new reply takes the clicked row's index and
        // pushes that row down.
        if (isFirst) {
            position++;
        }
        if (commentAdapter.getData().isEmpty()) {
            showState(4);
        }
        comment.itemType = 1;
        comment.firstLevelId = firstLevelId;
        commentAdapter.getData().add(position, comment);
        commentAdapter.notifyItemInserted(position);
        recyclerView.scrollToPosition(position);
    }

    public void setReplyTarget(String parentId, String doUserId, String doUserName, boolean isFirstLevel, int position) {
        // Each call builds a fresh entity, so a target already captured by a pending sendReply is
        // not changed.
        currentComment = new CommentItemEntity();
        currentComment.parentReplayId = parentId;
        currentComment.doUserId = doUserId;
        currentComment.doUserName = doUserName;
        currentComment.position = position;
        currentComment.isFirstLevel = isFirstLevel;
    }

    public interface ReplyListener {
        /**
         * Receives the user name being replied to when a reply button is tapped.
         */
        void onReplyTo(String name);
    }
}
