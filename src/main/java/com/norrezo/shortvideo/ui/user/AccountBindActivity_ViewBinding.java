/*
 * Copies the nine views the account screen uses from a root view into AccountBindActivity's
 * fields, and nulls them all on unbind so the activity stops holding those views afterwards.
 */
package com.norrezo.shortvideo.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.norrezo.shortvideo.R;

import butterknife.internal.Utils;

public class AccountBindActivity_ViewBinding implements Unbinder {
  public AccountBindActivity target;

  @UiThread
  public AccountBindActivity_ViewBinding(AccountBindActivity target, View source) {
    // target is kept so that unbind can reach the same fields later; unbind clears it too.
    this.target = target;

    // Each lookup throws if the id is absent or has the wrong view type and names the field in the
    // message, so a layout change fails here at bind time rather than later as a null view.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBindPhone = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone, "field 'tvBindPhone'", TextView.class);
    target.layoutPhone = Utils.findRequiredViewAsType(source, R.id.layout_phone, "field 'layoutPhone'", LinearLayout.class);
    target.tvBindWx = Utils.findRequiredViewAsType(source, R.id.tv_bind_wx, "field 'tvBindWx'", TextView.class);
    target.layoutWx = Utils.findRequiredViewAsType(source, R.id.layout_wx, "field 'layoutWx'", LinearLayout.class);
    target.tvBindZfb = Utils.findRequiredViewAsType(source, R.id.tv_bind_zfb, "field 'tvBindZfb'", TextView.class);
    target.layoutZfb = Utils.findRequiredViewAsType(source, R.id.layout_zfb, "field 'layoutZfb'", LinearLayout.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountBindActivity target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here, so a view added to the activity needs a
    // line in both places.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvBindPhone = null;
    target.layoutPhone = null;
    target.tvBindWx = null;
    target.layoutWx = null;
    target.tvBindZfb = null;
    target.layoutZfb = null;
    target.tvLogout = null;
  }
}
