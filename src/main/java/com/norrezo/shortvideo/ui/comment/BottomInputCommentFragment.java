/*
 * Shows a dialog holding an emoticon keyboard bar where the user types a comment or a reply, and
 * hands the trimmed text to a registered listener. initEmojiKeyboard reads ekBar, so it depends on
 * the binding done in initViews. It wires the emoticon adapter, the send button, the close handler
 * and the hint, then opens the soft keyboard. Tapping a big-image emoticon sends it at once as an
 * "[img]"-prefixed comment, while other emoticons are inserted at the cursor. Closing the function
 * panel clears the input and removes the dialog.
 */
package com.norrezo.shortvideo.ui.comment;

import android.text.Editable;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.base.BaseDialog;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.emoji.EmojiBean;
import sj.keyboard.emoji.common.Constants;
import sj.keyboard.emoji.common.SimpleCommonUtils;
import sj.keyboard.emoji.widget.SimpleAppsGridView;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.FuncLayout;

public class BottomInputCommentFragment extends BaseDialog {
    @BindView(R.id.ek_bar)
    public XhsEmoticonsKeyBoard ekBar;

    /**
     * May stay null; submitComment then drops the text but still resets the bar.
     */
    public OnCommentSubmitListener listener;
    /**
     * Chooses the hint: when this is null or empty the default prompt is used, otherwise the hint
     * reads "回复 name：".
     */
    public String replyToName;

    /**
     * The delete key removes text through delClick. A big-image click sends the icon URI straight
     * away. Any other click inserts the emoji or emoticon text, and a null object or empty text is
     * ignored.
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
                    // The text is inserted at the selection start without replacing anything; for
                    // example "ab" with the cursor at 1 and the emoji "x" becomes "axb".
                    int index = ekBar.getEtChat().getSelectionStart();
                    Editable editable = ekBar.getEtChat().getText();
                    editable.insert(index, content);
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bottom_input_comment;
    }

    /**
     * Returns this so the listener can be chained onto construction.
     */
    public BottomInputCommentFragment setListener(OnCommentSubmitListener listener) {
        this.listener = listener;
        return this;
    }

    public BottomInputCommentFragment() {
        super();
    }

    public BottomInputCommentFragment(String replyUserName) {
        super();
        this.replyToName = replyUserName;
    }

    @Override
    public void initData() {

        initEmojiKeyboard();
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this, getView());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Collapses the bar's panels whenever the dialog pauses.
        ekBar.reset();
    }

    public final void initEmojiKeyboard() {
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(getContext(), emoticonListener));
        ekBar.addOnFuncKeyBoardListener(new FuncLayout.OnFuncKeyBoardListener() {
            @Override
            public void OnFuncPop(int height) {

            }

            @Override
            public void OnFuncClose() {
                // Closing the panel restores the default hint, empties the input and removes this
                // dialog, so dismissing the keyboard ends the whole dialog.
                ekBar.getEtChat().setHint("喜欢就评论告诉TA");
                ekBar.getEtChat().setText("");
                removeFragment(BottomInputCommentFragment.this);
            }
        });
        ekBar.addFuncView(new SimpleAppsGridView(getActivity()));
        ekBar.getEtChat().setOnSizeChangedListener((w, h, oldw, oldh) -> {});
        // The field is cleared after every tap; for whitespace-only input this is the only
        // clearing, because submitComment does nothing in that case.
        ekBar.getBtnSend().setOnClickListener(v -> {
            submitComment(ekBar.getEtChat().getText().toString());
            ekBar.getEtChat().setText("");
        });
        ekBar.getEtChat().setHint(TextUtils.isEmpty(replyToName) ? "喜欢就评论告诉TA" : "回复 " + replyToName + "：");

        //打开键盘
        EmoticonsKeyboardUtils.openSoftKeyboard(ekBar.getEtChat());
    }

    /**
     * content must be non-null, since trim is called on it. Whitespace-only input is ignored
     * without a reset, and other input is trimmed before it is handed on, so "  hi " becomes "hi".
     */
    public final void submitComment(String content) {
        if (!TextUtils.isEmpty(content.trim())) {
            if (listener != null) {
                listener.onSubmit(content.trim());
            }
            ekBar.reset();
        }
    }

    /**
     * An empty URL is ignored; otherwise the "[img]" prefix goes through the same submit path as
     * typed text.
     */
    public final void sendImageComment(String url) {
        if (!TextUtils.isEmpty(url)) {
            submitComment("[img]" + url);
        }
    }

    public interface OnCommentSubmitListener {
        void onSubmit(String content);
    }
}
