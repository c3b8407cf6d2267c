/*
 * Wires TagSearchActivity's views by id and sends clicks on the back, clear and confirm views to
 * its onClick. Each clickable view is kept in its own field so that unbind can detach its
 * listener. The confirm view is only listened to and is never stored on the activity. unbind
 * clears the activity's view fields, removes the three listeners and may be called only once.
 */
package com.norrezo.shortvideo.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrezo.shortvideo.R;

public class TagSearchActivity_ViewBinding implements Unbinder {
    /**
     * Set on construction and cleared by unbind; null marks a binding that has already been
     * released.
     */
    public TagSearchActivity target;

    /**
     * These views are held here so that unbind can remove their click listeners.
     */
    public View ivBackView;
    public View ivCleanView;
    public View confirmView;

    @UiThread
    public TagSearchActivity_ViewBinding(final TagSearchActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so an error for a missing view says
        // which binding needed it.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        // castView checks that the found view is an ImageView and throws with the field name if it
        // is not.
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // reset, so a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_clean, "field 'ivClean' and method 'onClick'");
        target.ivClean = Utils.castView(view, R.id.iv_clean, "field 'ivClean'", ImageView.class);
        ivCleanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.associateFl = Utils.findRequiredViewAsType(source, R.id.associateFl, "field 'associateFl'", FrameLayout.class);
        // tv_confirm has no field on the activity, so it is only found and not cast, and it is
        // kept here for listener removal.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        TagSearchActivity target = this.target;
        // Throws on a second unbind, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.etSearch = null;
        target.ivClean = null;
        target.searchLayout = null;
        target.recycler = null;
        target.associateFl = null;

        // Removing the listeners drops the views' references to the activity held through these
        // anonymous listeners.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivCleanView.setOnClickListener(null);
        ivCleanView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
