/*
 * Adds one prompt line and a two-button row to the base card; the left button reports onDiscard
 * and the right one onSave.
 */
package app.video.core.dialog;

import android.app.Activity;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Leaving the editor: save the work as a draft or discard it; each button hands the dialog to the listener.
 */
public class SaveDraftDialog extends BaseDialog {
    public SaveDraftDialog(Activity activity, OnActionListener listener) {
        super(activity);
        addText("是否保存到草稿箱？", 16, COLOR_TEXT);
        addButtons("不保存", v -> {
            // With a listener the dialog stays open until the listener dismisses it; without one
            // either button just closes it.
            if (listener != null) listener.onDiscard(this); else dismiss();
        }, "保存", v -> {
            if (listener != null) listener.onSave(this); else dismiss();
        });
    }

    public interface OnActionListener {
        void onDiscard(BaseDialog dialog);

        void onSave(BaseDialog dialog);
    }
}
