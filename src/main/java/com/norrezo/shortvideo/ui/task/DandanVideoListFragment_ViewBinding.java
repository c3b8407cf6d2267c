/*
 * Binds DandanVideoListFragment's player container, timer view and progress bar from its layout,
 * and routes clicks on the back icon to the fragment's onClick. The back view is held so unbind
 * can remove its listener. unbind clears the target first, so calling it again throws.
 */
package com.norrezo.shortvideo.ui.task;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.widget.DispatchFrameLayout;
import com.norrezo.shortvideo.widget.ViewTimer;

public class DandanVideoListFragment_ViewBinding implements Unbinder {
  public DandanVideoListFragment target;

  /**
   * Not a fragment field; it is kept only so unbind can detach the click listener it was given.
   */
  public View backView;

  @UiThread
  public DandanVideoListFragment_ViewBinding(final DandanVideoListFragment target, View source) {
    this.target = target;

    View view;
    target.flPlayerList = Utils.findRequiredViewAsType(source, R.id.fl_player_list, "field 'flPlayerList'", DispatchFrameLayout.class);
    target.viewTimer = Utils.findRequiredViewAsType(source, R.id.view_timer, "field 'viewTimer'", ViewTimer.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    // ButterKnife's debouncing listener ignores further clicks until it resets, so a rapid double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DandanVideoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flPlayerList = null;
    target.viewTimer = null;
    target.progressBar = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    backView.setOnClickListener(null);
    backView = null;
  }
}
