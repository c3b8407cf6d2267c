/*
 * Fills InputInvitationActivity's eight bound view fields from the inflated layout when
 * ButterKnife.bind runs, and nulls the same eight in unbind. No click listeners are attached here.
 * The submit button and focus handling are wired in the activity's initView, which is why that
 * code must run after binding.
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

public class InputInvitationActivity_ViewBinding implements Unbinder {
  public InputInvitationActivity inputInvitationActivity;

  @UiThread
  public InputInvitationActivity_ViewBinding(InputInvitationActivity inputInvitationActivity,
                                             View view) {
    // The activity reference is stored first, since unbind relies on it both to reach the fields
    // and to detect a repeated call.
    this.inputInvitationActivity = inputInvitationActivity;
    inputInvitationActivity.ivBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'ivBack'",
        ImageView.class);
    inputInvitationActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'",
        TextView.class);
    // Each required lookup fails with an error naming the field if the ID is absent or the view
    // has another type, so a layout without, say, tv_tip cannot bind at all.
    inputInvitationActivity.tvRightNext = Utils.findRequiredViewAsType(view, R.id.tv_right_next, "field 'tvRightNext'", RadiusTextView.class);
    inputInvitationActivity.ivInvite = Utils.findRequiredViewAsType(view, R.id.iv_invite, "field 'ivInvite'", ImageView.class);
    inputInvitationActivity.etCode = Utils.findRequiredViewAsType(view, R.id.et_code, "field 'etCode'", RadiusEditText.class);
    inputInvitationActivity.tvSubmit = Utils.findRequiredViewAsType(view, R.id.tv_submit, "field 'tvSubmit'", RadiusTextView.class);
    inputInvitationActivity.tvTip = Utils.findRequiredViewAsType(view, R.id.tv_tip, "field 'tvTip'", TextView.class);
    inputInvitationActivity.tvDesc = Utils.findRequiredViewAsType(view, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputInvitationActivity inputInvitationActivity = this.inputInvitationActivity;
    // Null here means the bindings were already cleared, and the exception stops a second unbind.
    if (inputInvitationActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.inputInvitationActivity = null;
      inputInvitationActivity.ivBack = null;
      inputInvitationActivity.tvTitle = null;
      inputInvitationActivity.tvRightNext = null;
      inputInvitationActivity.ivInvite = null;
      inputInvitationActivity.etCode = null;
      inputInvitationActivity.tvSubmit = null;
      inputInvitationActivity.tvTip = null;
      inputInvitationActivity.tvDesc = null;
    }
  }
}
