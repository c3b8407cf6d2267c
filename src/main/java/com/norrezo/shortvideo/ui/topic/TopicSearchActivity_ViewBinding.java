/*
 * Attaches the back icon and title views found under a root view to TopicSearchActivity's fields,
 * and clears them again on unbind.
 */
package com.norrezo.shortvideo.ui.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.norrezo.shortvideo.R;

import butterknife.internal.Utils;

public class TopicSearchActivity_ViewBinding implements Unbinder {
  public TopicSearchActivity target;

  @UiThread
  public TopicSearchActivity_ViewBinding(TopicSearchActivity target, View source) {
    this.target = target;

    // A lookup throws if the id is absent or has another view type, and the quoted field name
    // appears in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicSearchActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
  }
}
