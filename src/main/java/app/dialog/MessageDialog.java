/*
 * Shows a caller-supplied title and message with a single button that only closes the dialog.
 */
package app.dialog;

import android.app.Activity;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Title + message, one close button.
 */
public class MessageDialog extends BaseDialog {
    public MessageDialog(Activity activity, String title, String message) {
        super(activity);
        addTitle(title);
        addText(message);
        addButtons(null, null, "我知道了", v -> dismiss());
    }
}
