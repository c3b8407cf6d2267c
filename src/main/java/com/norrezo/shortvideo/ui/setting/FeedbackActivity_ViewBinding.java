/*
 * Fills FeedbackActivity's four bound view fields from the inflated layout when ButterKnife.bind
 * runs, and clears them in unbind. No listeners are attached here; the submit click and the text
 * watcher are set up in the activity's loadData.
 */
package com.norrezo.shortvideo.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.widget.radius.RadiusEditText;
import com.dorbero.base.mei.widget.radius.RadiusTextView;

public class FeedbackActivity_ViewBinding implements Unbinder {
  public FeedbackActivity feedbackActivity;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity feedbackActivity, View view) {
    this.feedbackActivity = feedbackActivity;
    // Each lookup raises an error naming the field if the ID is missing or the view is of another
    // type.
    feedbackActivity.ivBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    feedbackActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    feedbackActivity.tvRightNext = Utils.findRequiredViewAsType(view, R.id.tv_right_next, "field 'tvRightNext'", RadiusTextView.class);
    feedbackActivity.etDesc = Utils.findRequiredViewAsType(view, R.id.et_desc, "field 'etDesc'", RadiusEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity feedbackActivity = this.feedbackActivity;
    // A null reference means unbind already ran, so a repeat call throws; submitEnabled is not a
    // view field and is left as it is.
    if (feedbackActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.feedbackActivity = null;
      feedbackActivity.ivBack = null;
      feedbackActivity.tvTitle = null;
      feedbackActivity.tvRightNext = null;
      feedbackActivity.etDesc = null;
    }
  }
}
