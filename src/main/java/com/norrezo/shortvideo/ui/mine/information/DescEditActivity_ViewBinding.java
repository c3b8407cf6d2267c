/*
 * Connects DescEditActivity's view fields to views found by ID in the given root and sends taps on
 * the clear icon to onClick through a debouncing listener. unbind undoes this by nulling each
 * field and detaching that listener. It can run only once, because a second call finds target null
 * and throws.
 */
package com.norrezo.shortvideo.ui.mine.information;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.widget.radius.RadiusEditText;
import com.dorbero.base.mei.widget.radius.RadiusTextView;

public class DescEditActivity_ViewBinding implements Unbinder {
  public DescEditActivity target;

  /**
   * Keeps the clear icon after the activity's field is nulled, so unbind can still remove its
   * click listener.
   */
  public View view2131296876;

  @UiThread
  public DescEditActivity_ViewBinding(DescEditActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRightNext = Utils.findRequiredViewAsType(source, R.id.tv_right_next, "field 'tvRightNext'", RadiusTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", RadiusEditText.class);
    // The clear icon is fetched as a plain View first because the same view is both cast into the
    // ivClear field and given the click listener.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    view2131296876 = view;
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
    DescEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRightNext = null;
    target.tvDesc = null;
    target.etDesc = null;
    target.ivClear = null;

    view2131296876.setOnClickListener(null);
    view2131296876 = null;
  }
}
