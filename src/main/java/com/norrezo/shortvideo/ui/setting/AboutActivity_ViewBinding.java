/*
 * Connects AboutActivity's annotated fields to the inflated layout: ButterKnife.bind(this) finds
 * this class by its name suffix and runs the constructor. The constructor fills the six view
 * fields and attaches click listeners to the two agreement rows. unbind undoes both and works only
 * once; the two stored row references exist so it can detach their listeners.
 */
package com.norrezo.shortvideo.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrezo.shortvideo.R;

public class AboutActivity_ViewBinding implements Unbinder {
  public AboutActivity aboutActivity;

  public View userProtocolView;

  public View privacyProtocolView;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity aboutActivity, View view) {
    this.aboutActivity = aboutActivity;
    aboutActivity.ivBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    aboutActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The row is fetched as a plain View first, so the same reference can be cast for the field
    // and also kept for unbind. The description string names both the field and the method in the
    // error raised when the view is missing.
    View view1 = Utils.findRequiredView(view, R.id.user_protocol, "field 'userProtocol' and method 'onClick'");
    aboutActivity.userProtocol = Utils.castView(view1, R.id.user_protocol, "field 'userProtocol'", LinearLayout.class);
    this.userProtocolView = view1;
    // The debouncing listener filters rapid repeat taps and forwards the rest to onClick, which
    // switches on the view ID.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        aboutActivity.onClick(view);
      }
    });
    View view2 = Utils.findRequiredView(view, R.id.privacy_protocol, "field 'privacyProtocol' and method 'onClick'");
    aboutActivity.privacyProtocol = Utils.castView(view2, R.id.privacy_protocol, "field 'privacyProtocol'", LinearLayout.class);
    this.privacyProtocolView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        aboutActivity.onClick(view);
      }
    });
    aboutActivity.tvCompanyName = Utils.findRequiredViewAsType(view, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    aboutActivity.tvVersion = Utils.findRequiredViewAsType(view, R.id.tv_version, "field 'tvVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity aboutActivity = this.aboutActivity;
    // A null reference means unbind already ran, so a second call throws instead of running again.
    if (aboutActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.aboutActivity = null;
      aboutActivity.ivBack = null;
      aboutActivity.tvTitle = null;
      aboutActivity.userProtocol = null;
      aboutActivity.privacyProtocol = null;
      aboutActivity.tvCompanyName = null;
      aboutActivity.tvVersion = null;
      // Listeners are detached before the row references are dropped, because after that nothing
      // here could reach the rows.
      userProtocolView.setOnClickListener(null);
      userProtocolView = null;
      privacyProtocolView.setOnClickListener(null);
      privacyProtocolView = null;
    }
  }
}
