/*
 * Fills the four view fields of a DraftActivity from a root view and clears them again on unbind;
 * the binding keeps its target only until then.
 */
package com.norrezo.shortvideo.ui.draft;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.widget.radius.RadiusTextView;

public class DraftActivity_ViewBinding implements Unbinder {
	public DraftActivity target;

	@UiThread
	public DraftActivity_ViewBinding(DraftActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if an id is absent from the layout or its view has another
		// type, naming the field in the message.
		target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.tvRightNext = Utils.findRequiredViewAsType(source, R.id.tv_right_next, "field 'tvRightNext'", RadiusTextView.class);
		target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		DraftActivity target = this.target;
		// A second unbind throws, since the first one already nulled the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivBack = null;
		target.tvTitle = null;
		target.tvRightNext = null;
		target.flContainer = null;
	}
}
