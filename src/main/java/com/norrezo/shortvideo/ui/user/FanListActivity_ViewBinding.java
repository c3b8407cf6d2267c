/*
 * Copies the five views FanListActivity declares from a root view into its fields, and nulls them
 * on unbind so the activity stops holding them.
 */
package com.norrezo.shortvideo.ui.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.widget.radius.RadiusTextView;

import butterknife.internal.Utils;

public class FanListActivity_ViewBinding implements Unbinder {
  public FanListActivity target;

  @UiThread
  public FanListActivity_ViewBinding(FanListActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or wrong view type throws at bind time and names the
    // field, so the layout must keep all five ids, including both RadiusTextView buttons.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRightNext = Utils.findRequiredViewAsType(source, R.id.tv_right_next, "field 'tvRightNext'", RadiusTextView.class);
    target.tvSaveDraft = Utils.findRequiredViewAsType(source, R.id.tv_save_draft, "field 'tvSaveDraft'", RadiusTextView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FanListActivity target = this.target;
    // A second unbind throws, as the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRightNext = null;
    target.tvSaveDraft = null;
    target.flContainer = null;
  }
}
