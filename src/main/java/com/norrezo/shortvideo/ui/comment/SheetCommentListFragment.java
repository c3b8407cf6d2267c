/*
 * Shows a bottom-sheet dialog with a video's comment list, a title showing the live comment count
 * and a button for new comments. Its arguments carry the video id, author id and starting count.
 * initViews reads them, binds views, seeds CommentViewModel and sets up the sheet behaviour, and
 * initData embeds the list fragment. Both the add button and a reply tap in the list open
 * BottomInputCommentFragment, and the submitted text goes to the view model with isReplying set to
 * mark its kind. The close button, a tap on the root view and closeSheet all go through one close
 * handler.
 */
package com.norrezo.shortvideo.ui.comment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dorbero.base.mei.base.BaseDialog;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.viewmodel.CommentViewModel;

import app.base.util.FastClickGuard;

public class SheetCommentListFragment extends BaseDialog {

    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.fl_comment_list)
    public FrameLayout flCommentList;
    @BindView(R.id.tv_add_comment)
    public TextView tvAddComment;
    @BindView(R.id.view_line)
    public View viewLine;

    /**
     * Created in initViews; the input listeners read it only when text is submitted.
     */
    public CommentViewModel viewModel;

    /* 当前视频id*/
    public String videoId;

    /* 当前视频作者id*/
    public String authorId;

    /* 当前评论数*/
    public int commentNum = 0;

    public static SheetCommentListFragment newInstance(String articleId, String articleAuthorId,int commentNum) {
        Bundle args = new Bundle();
        SheetCommentListFragment fragment = new SheetCommentListFragment();
        args.putString("id", articleId);
        args.putString("authorId", articleAuthorId);
        args.putInt("commentNum", commentNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        /**初始化默认动态布局*/
        addChildFragment(R.id.fl_comment_list, VideoCommentListFragment.newInstance(videoId, authorId)
                .setListener((replyToName) -> {
                    /**这个是dialog展示，点击的是dialog中的回复；*/
                    showInActivity(new BottomInputCommentFragment(replyToName)
                            .setListener(text -> {
                                /**处理评论;*/
                                viewModel.isReplying = true;
                                viewModel.submitComment(text);
                            }));
                }));

    }

    @Override
    public void initViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("id")) {
                videoId = arguments.getString("id", "");
            }
            if (arguments.containsKey("authorId")) {
                authorId = arguments.getString("authorId", "");
            }
            if (arguments.containsKey("commentNum")) {
                commentNum = arguments.getInt("commentNum");
            }
        }
        // Binding uses getView, so this runs only once the dialog's view exists.
        ButterKnife.bind(this, getView());
        /**得到ViewModel；*/
        viewModel = ViewModelProviders.of(this).get(CommentViewModel.class);
        /**当评论列表中的评论发生改变的时候，则设置tvTitle；*/
        viewModel.getCommentCount().observe(this, count -> {
            tvTitle.setText(getString(R.string.detail_comment_count, count + ""));
        });
        /**初始化评论数量；*/
        viewModel.setCommentCount(commentNum);


        /**点击按钮，弹出输入框*/
        tvAddComment.setOnClickListener(v -> {
            /**点击按钮的时候，展示的为发表评论，而不是回复；*/
            showInActivity(new BottomInputCommentFragment()
                    .setListener(text -> {
                        /**用户点击发表的时候会进来处理逻辑；*/
                        viewModel.isReplying = false;
                        viewModel.submitComment(text);
                    }));


        });

        // A peek height of -1 is the library's automatic peek height. A collapse is turned
        // straight into a hide, and a hide removes this fragment, so the sheet never rests
        // collapsed: it is either expanded or gone.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(findView(R.id.bg_comment_sheet));
        /*自动计算折叠高度*/
        behavior.setPeekHeight(-1);
        behavior.setSkipCollapsed(false);
        behavior.setHideable(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    /**完全隐藏后移除当前弹窗；*/
                    removeFragment(SheetCommentListFragment.this);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        /*设置关闭点击事件*/
        ivClose.setOnClickListener(view -> {
            // FastClickGuard drops rapid repeat taps, so a double tap does not start two closes.
            if (!FastClickGuard.isFastClick()) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        // A tap on the root view, outside child views that handle their own clicks, closes the
        // sheet the same way.
        getView().setOnClickListener(view -> ivClose.performClick());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_comment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), R.style.TransBottomSheetDialogStyle);
    }

    public void closeSheet() {
        // Lets callers close the sheet through the same guarded close path.
        ivClose.performClick();
    }
}
