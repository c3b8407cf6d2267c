/*
 * Finds the ek_bar view in the given root and assigns it to the fragment's ekBar;
 * findRequiredViewAsType fails if that view is missing or has another type. unbind clears both the
 * field and the binder's target.
 */
package com.norrezo.shortvideo.ui.comment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.norrezo.shortvideo.R;

import butterknife.internal.Utils;

import sj.keyboard.XhsEmoticonsKeyBoard;

public class BottomInputCommentFragment_ViewBinding implements Unbinder {
  public BottomInputCommentFragment target;

  @UiThread
  public BottomInputCommentFragment_ViewBinding(BottomInputCommentFragment target, View source) {
    this.target = target;

    target.ekBar = Utils.findRequiredViewAsType(source, R.id.ek_bar, "field 'ekBar'", XhsEmoticonsKeyBoard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomInputCommentFragment target = this.target;
    // The binder can be used only once, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ekBar = null;
  }
}
