/*
 * Fills InvitationFriendActivity's seven bound view fields from the inflated layout when
 * ButterKnife.bind runs, and nulls them in unbind. Unlike the about screen's binding, it attaches
 * no listeners and keeps no view references of its own, since every click handler for this screen
 * is set in the activity's loadData. unbind therefore has nothing to detach.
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
import com.dorbero.base.mei.widget.radius.RadiusLinearLayout;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.norrezo.shortvideo.widget.FullWidthImageView;

public class InvitationFriendActivity_ViewBinding implements Unbinder {
  public InvitationFriendActivity invitationFriendActivity;

  @UiThread
  public InvitationFriendActivity_ViewBinding(InvitationFriendActivity invitationFriendActivity,
                                              View view) {
    // Kept so unbind can reach the activity; a null value later signals that the bindings were
    // cleared.
    this.invitationFriendActivity = invitationFriendActivity;
    invitationFriendActivity.backLayout = Utils.findRequiredViewAsType(view, R.id.back_layout, "field 'backLayout'", RadiusLinearLayout.class);
    invitationFriendActivity.ivHeader = Utils.findRequiredViewAsType(view, R.id.iv_header, "field 'ivHeader'", FullWidthImageView.class);
    invitationFriendActivity.tvCopy = Utils.findRequiredViewAsType(view, R.id.tv_copy, "field 'tvCopy'", RadiusTextView.class);
    // A missing ID or a view of another type raises an error whose message names the field.
    invitationFriendActivity.tvInviteCopy =
        Utils.findRequiredViewAsType(view, R.id.tv_invite_copy, "field 'tvInviteCopy'", TextView.class);
    invitationFriendActivity.ivImmeInvite =
        Utils.findRequiredViewAsType(view, R.id.iv_imme_invite, "field 'ivImmeInvite'", ImageView.class);
    invitationFriendActivity.tvWechat = Utils.findRequiredViewAsType(view, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
    invitationFriendActivity.tvQq = Utils.findRequiredViewAsType(view, R.id.tv_qq, "field 'tvQq'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationFriendActivity invitationFriendActivity = this.invitationFriendActivity;
    // A repeat unbind throws; the shareToWeChat flag is not a view and stays untouched.
    if (invitationFriendActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.invitationFriendActivity = null;
      invitationFriendActivity.backLayout = null;
      invitationFriendActivity.ivHeader = null;
      invitationFriendActivity.tvCopy = null;
      invitationFriendActivity.tvInviteCopy = null;
      invitationFriendActivity.ivImmeInvite = null;
      invitationFriendActivity.tvWechat = null;
      invitationFriendActivity.tvQq = null;
    }
  }
}
