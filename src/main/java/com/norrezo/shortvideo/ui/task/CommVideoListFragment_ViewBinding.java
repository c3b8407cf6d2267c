/*
 * Binds the player container and scrolling ad view of CommVideoListFragment's layout to its
 * fields, and clears them on unbind. Each lookup is required and type-checked, so the fragment is
 * bound with both views or binding fails.
 */
package com.norrezo.shortvideo.ui.task;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.widget.DispatchFrameLayout;
import com.norrezo.shortvideo.widget.HorizontalScrollAdView;

public class CommVideoListFragment_ViewBinding implements Unbinder {
  public CommVideoListFragment target;

  @UiThread
  public CommVideoListFragment_ViewBinding(CommVideoListFragment target, View source) {
    this.target = target;

    target.flPlayerList = Utils.findRequiredViewAsType(source, R.id.fl_player_list, "field 'flPlayerList'", DispatchFrameLayout.class);
    target.flScrollAd = Utils.findRequiredViewAsType(source, R.id.fl_scroll_ad, "field 'flScrollAd'", HorizontalScrollAdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommVideoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled means any second unbind call fails at the guard
    // above.
    this.target = null;

    target.flPlayerList = null;
    target.flScrollAd = null;
  }
}
