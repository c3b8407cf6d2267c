/*
 * Binds only the activity's title text view and clears it on unbind. No listeners are attached.
 */
package com.norrezo.shortvideo.ui.withdraw;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.norrezo.shortvideo.R;

import butterknife.internal.Utils;

public class TaskPermissionActivity_ViewBinding implements Unbinder {
    public TaskPermissionActivity target;

    @UiThread
    public TaskPermissionActivity_ViewBinding(TaskPermissionActivity target, View source) {
        this.target = target;

        // Throws if tv_title is missing or is not a TextView.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskPermissionActivity target = this.target;
        // Calling unbind again after the first call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
    }
}
