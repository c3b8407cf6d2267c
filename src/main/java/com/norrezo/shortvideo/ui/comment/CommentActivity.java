/*
 * Shows the comments of one video at route /article/comment, with a CommentListFragment for the
 * list and an emoticon input bar for posting. startReply records a reply target and switches the
 * bar into reply mode, and sendComment then calls replyToUser or replyToArticle depending on
 * isReplying. On success the new item is inserted into the list fragment and a
 * VideoCommentSuccessEvent carrying videoId is posted on EventBus. The bar is reset after each
 * server response, whether it succeeded or failed.
 */
package com.norrezo.shortvideo.ui.comment;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.event.VideoCommentSuccessEvent;
import com.norrezo.shortvideo.ui.detail.entity.CommentItemEntity;
import com.zhouyou.http.exception.ApiException;

import app.alipay.ApiErrorHandler;
import app.api.ApiService;
import modules.http.client.callback.HttpCallback;
import common.statusbar.StatusBarUtil;
import lib.tools.util.KeyboardUtils;

import kotlin.jvm.JvmField;

import org.greenrobot.eventbus.EventBus;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.emoji.EmojiBean;
import sj.keyboard.emoji.common.Constants;
import sj.keyboard.emoji.common.SimpleCommonUtils;
import sj.keyboard.emoji.widget.SimpleAppsGridView;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.FuncLayout;

@Route(path = "/article/comment")
public class CommentActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ek_bar)
    public XhsEmoticonsKeyBoard ekBar;
    @BindView(R.id.empty_layout)
    public LinearLayout emptyLayout;

    /**
     * The network callbacks null-check this before inserting into the list.
     */
    public CommentListFragment commentListFragment;
    /**
     * Set by startReply. It is cleared as soon as a send begins and also when the function panel
     * closes, so closing the keyboard cancels reply mode.
     */
    public boolean isReplying = false;
    /**
     * Holds only the fields that the reply request and the list insertion need. It is not cleared
     * after sending, because isReplying alone decides whether it is used.
     */
    public CommentItemEntity replyTarget;
    @Autowired(name = "isOpenSoftKeyBoard")
    @JvmField
    public boolean openSoftKeyBoard = false;
    @Autowired(name = "articleUserId")
    @JvmField
    public String articleUserId = "";

    /**
     * Identifies the video for the list fragment, both API calls and the success event.
     */
    @Autowired(name = "id")
    @JvmField
    public String videoId = "";


    /**
     * Works like the dialog's listener: the delete key, big-image sends through sendImageComment,
     * and other emoticons inserted at the cursor.
     */
    public EmoticonClickListener emoticonListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            if (isDelBtn) {
                SimpleCommonUtils.delClick(ekBar.getEtChat());
            } else {
                if (o == null) {
                    return;
                }
                if (actionType == Constants.EMOTICON_CLICK_BIGIMAGE) {
                    if (o instanceof EmoticonEntity) {
                        sendImageComment(((EmoticonEntity) o).getIconUri());
                    }
                } else {
                    String content = null;
                    if (o instanceof EmojiBean) {
                        content = ((EmojiBean) o).emoji;
                    } else if (o instanceof EmoticonEntity) {
                        content = ((EmoticonEntity) o).getContent();
                    }

                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    int index = ekBar.getEtChat().getSelectionStart();
                    Editable editable = ekBar.getEtChat().getText();
                    editable.insert(index, content);
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBar(this, true, true);

        // Binding comes before injection; injection fills videoId, articleUserId and
        // openSoftKeyBoard, which loadData reads.
        ButterKnife.bind(this);

        ARouter.getInstance().inject(this);
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void loadData() {
        tvTitle.setText("评论");

        // A list fragment is created only when none is attached yet (a recreated screen gets its
        // restored one). commentListFragment is assigned only here.
        commentListFragment = findFragment(CommentListFragment.class);
        // A list fragment is created only when none is attached yet, so a recreated screen keeps
        // the one it restored.
        if (commentListFragment == null) {
            commentListFragment = CommentListFragment.newInstance(videoId, articleUserId);
            addFragment(R.id.fragment_container, commentListFragment);
        }
        // 初始化表情
        initKeyboard();
        if (openSoftKeyBoard) {
            // The soft keyboard is shown 400 ms later, posted on the content view, and only when
            // the route asked for it.
            postDelayedOnContent(() -> KeyboardUtils.showSoftInput(this, ekBar.getEtChat()), 400L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Collapses the bar's panels whenever the screen pauses.
        ekBar.reset();
    }


    /**
     * Unlike the dialog, this sets no initial hint and does not open the keyboard itself. Closing
     * the panel also leaves reply mode and restores the default hint.
     */
    public final void initKeyboard() {
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonListener));
        ekBar.addOnFuncKeyBoardListener(new FuncLayout.OnFuncKeyBoardListener() {
            @Override
            public void OnFuncPop(int height) {
            }

            @Override
            public void OnFuncClose() {
                isReplying = false;
                ekBar.getEtChat().setHint("喜欢就评论告诉TA");
                ekBar.getEtChat().setText("");
            }
        });
        ekBar.addFuncView(new SimpleAppsGridView(this));
        ekBar.getEtChat().setOnSizeChangedListener((w, h, oldw, oldh) -> {});
        // The input is cleared after every tap, including whitespace-only input that sendComment
        // ignores.
        ekBar.getBtnSend().setOnClickListener(v -> {
            sendComment(ekBar.getEtChat().getText().toString());
            ekBar.getEtChat().setText("");
        });
    }


    @Override
    public void onBackPressedSupport() {
        // The screen goes back only when the bar does not handle the back key itself.
        if (!ekBar.onBackKeyClick()) {
            super.onBackPressedSupport();
        }
    }

    /**
     * Whitespace-only input is ignored, but non-blank text is sent untrimmed. In reply mode the
     * flag is cleared first, so the next send is a top-level comment unless startReply runs again.
     * A missing target or an empty parentReplayId drops the text without any request or reset.
     */
    public final void sendComment(String content) {
        if (!TextUtils.isEmpty(content.trim())) {
            if (isReplying) {
                isReplying = false;
                if (replyTarget == null || TextUtils.isEmpty(replyTarget.parentReplayId)) {
                    return;
                }
                // Captured so that the callback inserts the reply using the values from send time,
                // even if startReply replaces replyTarget before the response arrives.
                final CommentItemEntity target = replyTarget;
                ApiService.getInstance().replyToUser(videoId, target.parentReplayId, content, target.doUserId, new HttpCallback<String>() {
                    @Override
                    public void onError(ApiException exception) {
                        ekBar.reset();
                    }

                    @Override
                    public void onSuccess(String s) {
                        Result result = ParseJsonUtils.parseDataToResult(s, CommentItemEntity.class);
                        if (result.isOk()) {
                            onCommentSucceeded();
                            if (commentListFragment != null) {
                                // Uses the parent id, level and position recorded by startReply to
                                // place the reply in the list.
                                commentListFragment.insertReplyAt((CommentItemEntity) result.data, target.parentReplayId, target.isFirstLevel, target.position);
                            }
                            EventBus.getDefault().post(new VideoCommentSuccessEvent(videoId));
                        } else {
                            // Non-ok responses pass their status and message to ApiErrorHandler,
                            // and the bar is still reset below.
                            ApiErrorHandler.handleError(activity, result.status, result.msg);
                        }
                        ekBar.reset();
                    }
                });
            } else {
                // A top-level comment on videoId, sent along with articleUserId.
                ApiService.getInstance().replyToArticle(videoId, articleUserId, content, new HttpCallback<String>() {
                    @Override
                    public void onError(ApiException exception) {
                        ekBar.reset();
                    }

                    @Override
                    public void onSuccess(String s) {
                        Result result = ParseJsonUtils.parseDataToResult(s, CommentItemEntity.class);
                        if (result.isOk()) {
                            onCommentSucceeded();
                            if (commentListFragment != null) {
                                // The new comment goes at the top of the list.
                                commentListFragment.addCommentAtTop((CommentItemEntity) result.data);
                            }
                            EventBus.getDefault().post(new VideoCommentSuccessEvent(videoId));
                        } else {
                            ApiErrorHandler.handleError(activity, result.status, result.msg);
                        }
                        ekBar.reset();
                    }
                });
            }
        }
    }

    /**
     * An empty URL is ignored; otherwise the "[img]" prefix goes through sendComment, so it obeys
     * reply mode the same way typed text does.
     */
    public final void sendImageComment(String url) {
        if (!TextUtils.isEmpty(url)) {
            sendComment("[img]" + url);
        }
    }

    public final void onCommentSucceeded() {
    }

    /**
     * Builds a new target on each call. For example, startReply("p1", "u2", name, true, 3) makes
     * the next send call replyToUser with parent p1 and user u2, and the reply is then inserted
     * with level true at position 3. The hint becomes "回复" followed by the name, and the keyboard
     * opens.
     */
    public void startReply(String parentReplayId, String doUserId, String doUserName, boolean isFirstLevel, int position) {
        isReplying = true;
        replyTarget = new CommentItemEntity();
        replyTarget.parentReplayId = parentReplayId;
        replyTarget.doUserId = doUserId;
        replyTarget.doUserName = doUserName;
        replyTarget.position = position;
        replyTarget.isFirstLevel = isFirstLevel;
        ekBar.getEtChat().setHint("回复" + replyTarget.doUserName);

        //打开键盘
        EmoticonsKeyboardUtils.openSoftKeyboard(ekBar.getEtChat());
    }


    /**
     * Shows the empty-state layout when isVisible is true and removes it from the layout
     * otherwise.
     */
    public void setEmptyVisible(boolean isVisible) {
        emptyLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
