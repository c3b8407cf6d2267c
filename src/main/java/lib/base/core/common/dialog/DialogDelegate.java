/*
 * Gives a dialog fragment view lookup and dismissal through the DialogHost it wraps. The fragment
 * must forward dialog creation and dismissal to onCreateDialog and onDismiss so the tracked dialog
 * stays current.
 */
package lib.base.core.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * View lookup and safe dismissal for a dialog fragment.
 */
public class DialogDelegate {
    private final DialogHost host;
    private Dialog dialog;

    public DialogDelegate(DialogHost host) {
        this.host = host;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // The fragment's content view is searched first, then the dialog window, with the tracked
        // dialog preferred over the host's.
        View root = host.getView();
        View found = root != null ? root.findViewById(id) : null;
        if (found == null) {
            Dialog d = dialog != null ? dialog : host.getDialog();
            if (d != null) {
                found = d.findViewById(id);
            }
        }
        // Unchecked cast: a wrong T fails with ClassCastException at the caller, and an id that is
        // not found returns null.
        return (T) found;
    }

    /** Dismisses even after the state was saved; does nothing when already gone. */
    public void dismiss() {
        if (dialog != null || host.getDialog() != null) {
            host.dismissAllowingStateLoss();
        }
    }

    public void onCreateDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void onDismiss(DialogInterface dialog) {
        this.dialog = null;
    }
}
