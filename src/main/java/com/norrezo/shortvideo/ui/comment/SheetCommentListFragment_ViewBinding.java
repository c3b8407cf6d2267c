/*
 * Looks up the sheet's views by id in a given root and assigns them to the target's bound fields;
 * unbind clears those fields again.
 */
package com.norrezo.shortvideo.ui.comment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrezo.shortvideo.R;

public class SheetCommentListFragment_ViewBinding implements Unbinder {
    public SheetCommentListFragment target;

    /**
     * Must run on the UI thread, after the layout holding these ids has been inflated.
     */
    @UiThread
    public SheetCommentListFragment_ViewBinding(SheetCommentListFragment target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing from the layout.
        // viewLine is taken as a plain View.
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.flCommentList = Utils.findRequiredViewAsType(source, R.id.fl_comment_list, "field 'flCommentList'", FrameLayout.class);
        target.tvAddComment = Utils.findRequiredViewAsType(source, R.id.tv_add_comment, "field 'tvAddComment'", TextView.class);
        target.viewLine  = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    }

    @CallSuper
    @Override
    public void unbind() {
        SheetCommentListFragment target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.tvTitle = null;
        target.flCommentList = null;
        target.tvAddComment = null;
        target.viewLine = null;
    }
}
