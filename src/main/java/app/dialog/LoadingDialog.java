/*
 * A spinner above a fixed text. The caller shows it and must dismiss it when the work ends.
 */
package app.dialog;

import android.content.Context;
import android.widget.ProgressBar;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Progress spinner with "加载中..." shown during network actions.
 */
public class LoadingDialog extends BaseDialog {
    public LoadingDialog(Context context) {
        super(context);
        body.addView(new ProgressBar(context));
        addText("加载中...");
        // Taps outside the window don't close it.
        setCanceledOnTouchOutside(false);
    }
}
