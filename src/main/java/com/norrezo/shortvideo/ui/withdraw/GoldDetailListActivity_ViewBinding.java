/*
 * Binds the activity's title text view and right-side button from the inflated view, and clears
 * both on unbind.
 */
package com.norrezo.shortvideo.ui.withdraw;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.widget.radius.RadiusTextView;

import butterknife.internal.Utils;

public class GoldDetailListActivity_ViewBinding implements Unbinder {
    public GoldDetailListActivity target;

    @UiThread
    public GoldDetailListActivity_ViewBinding(GoldDetailListActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view is of another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRightNext = Utils.findRequiredViewAsType(source, R.id.tv_right_next, "field 'tvRightNext'", RadiusTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoldDetailListActivity target = this.target;
        // Unbinding twice throws, because the first call nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.tvRightNext = null;
    }
}
