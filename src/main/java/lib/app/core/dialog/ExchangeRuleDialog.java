/*
 * Builds a rules dialog in its constructor; a null title falls back to the default heading, null
 * tips show empty text, and the button only dismisses.
 */
package lib.app.core.dialog;

import android.app.Activity;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Exchange rules: title and tips, one close button.
 */
public class ExchangeRuleDialog extends BaseDialog {
    public ExchangeRuleDialog(Activity activity, String title, String tips) {
        super(activity);
        addTitle(title == null ? "兑换规则" : title);
        addText(tips == null ? "" : tips);
        addButtons(null, null, "我知道了", v -> dismiss());
    }
}
