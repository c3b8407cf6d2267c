/*
 * Finds four views by id in the given root and assigns them to the activity's fields: the back
 * icon, the title text, the emoticon bar and the empty-state layout. findRequiredViewAsType fails
 * if any of them is missing or has another type. unbind sets all four fields to null and drops the
 * target.
 */
package com.norrezo.shortvideo.ui.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.norrezo.shortvideo.R;

import butterknife.internal.Utils;

import sj.keyboard.XhsEmoticonsKeyBoard;

public class CommentActivity_ViewBinding implements Unbinder {
  public CommentActivity target;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ekBar = Utils.findRequiredViewAsType(source, R.id.ek_bar, "field 'ekBar'", XhsEmoticonsKeyBoard.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    // The binder can be used only once; a second unbind throws IllegalStateException instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ekBar = null;
    target.emptyLayout = null;
  }
}
