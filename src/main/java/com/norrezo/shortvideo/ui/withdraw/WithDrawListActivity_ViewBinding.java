/*
 * Binds WithDrawListActivity's views in the ButterKnife pattern. The constructor finds the back
 * icon and the title in the source view and writes them into the target's fields, failing if
 * either view is missing or has the wrong type. unbind clears both fields and the target
 * reference.
 */
package com.norrezo.shortvideo.ui.withdraw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrezo.shortvideo.R;

public class WithDrawListActivity_ViewBinding implements Unbinder {
    public WithDrawListActivity target;

    @UiThread
    public WithDrawListActivity_ViewBinding(WithDrawListActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WithDrawListActivity target = this.target;
        // A second unbind call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
    }
}
