/*
 * A dialog with a title and two buttons. Either button first dismisses the dialog, then passes its
 * own label to the listener, so the listener always receives exactly "男" or "女".
 */
package modules.video.app.dialog;

import android.app.Activity;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Sex picker: "男" / "女" closes the dialog and reports the text.
 */
public class SexSelectDialog extends BaseDialog {
    public SexSelectDialog(Activity activity, OnSexSelectListener listener) {
        super(activity);
        addTitle("选择性别");
        addButtons("男", v -> select(listener, "男"), "女", v -> select(listener, "女"));
    }

    private void select(OnSexSelectListener listener, String sex) {
        dismiss();
        // A null listener is allowed; the dialog then just closes.
        if (listener != null) listener.onSelect(sex);
    }

    public interface OnSexSelectListener {
        void onSelect(String sex);
    }
}
