/*
 * Dialog fragment that routes view lookup, dismissal and dialog setup through a DialogDelegate
 * bound to this host, so that behaviour lives in the delegate.
 */
package com.dorbero.base.mei.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;

import lib.base.core.common.dialog.DialogDelegate;
import lib.base.core.common.dialog.DialogHost;

public class MeiCompatDialog extends AppCompatDialogFragment implements DialogHost {
    public final DialogDelegate delegate = new DialogDelegate(this);

    public <T extends View> T findView(@IdRes int id) {
        return delegate.findViewById(id);
    }

    @Override
    public void dismiss() {
        delegate.dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The delegate gets the dialog only after super has created it.
        delegate.onCreateDialog(dialog);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // super runs first, then the delegate sees the dismissal.
        delegate.onDismiss(dialog);
    }
}
