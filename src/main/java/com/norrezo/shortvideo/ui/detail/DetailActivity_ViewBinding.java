/*
 * Points DetailActivity's viewpager field at the view R.id.viewpager inside a source view, and
 * fails if that view is missing. unbind nulls the field and drops the activity reference. A second
 * unbind throws IllegalStateException.
 */
package com.norrezo.shortvideo.ui.detail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.widget.HomeViewpager;

import butterknife.internal.Utils;

public class DetailActivity_ViewBinding implements Unbinder {
    public DetailActivity target;

    @UiThread
    public DetailActivity_ViewBinding(DetailActivity target, View source) {
        this.target = target;

        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", HomeViewpager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the field makes any later unbind fail fast through the null check
        // above.
        this.target = null;

        target.viewpager = null;
    }
}
