/*
 * Lets DialogDelegate work with any host that exposes these three calls, not only a
 * DialogFragment.
 */
package lib.base.core.common.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * What a DialogDelegate needs from its dialog fragment (DialogFragment already has these).
 */
public interface DialogHost {
    Dialog getDialog();

    View getView();

    void dismissAllowingStateLoss();
}
