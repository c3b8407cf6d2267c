/*
 * Binds the back icon, title text and right-side next button in CoverSelectedActivity's layout to
 * its fields by id, and clears them on unbind. Each lookup is required and type-checked, so a
 * layout lacking one of these ids, or using a different view class, fails when binding. A second
 * unbind call throws, because the first call has already nulled the target.
 */
package com.norrezo.shortvideo.ui.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.norrezo.shortvideo.R;

public class CoverSelectedActivity_ViewBinding implements Unbinder {
  public CoverSelectedActivity target;

  @UiThread
  public CoverSelectedActivity_ViewBinding(CoverSelectedActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRightNext = Utils.findRequiredViewAsType(source, R.id.tv_right_next, "field 'tvRightNext'", RadiusTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoverSelectedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRightNext = null;
  }
}
