/*
 * Binds the edit screen's view fields to their layout ids and clears them again on unbind. The
 * constructor looks up each id in the source view and casts it to the field's type. ButterKnife's
 * findRequiredViewAsType throws if an id is absent or the type does not match.
 */
package com.norrezo.shortvideo.ui.edit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.dorbero.base.mei.widget.radius.RadiusLinearLayout;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.dorbero.base.mei.widget.tag.RandomDragTagLayout;
import com.norrezo.shortvideo.R;

public class EditDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so that unbind can reach the activity; it is set to null once the bindings are
   * cleared.
   */
  public EditDetailActivity target;

  @UiThread
  public EditDetailActivity_ViewBinding(EditDetailActivity target, View source) {
    this.target = target;

    target.filterRecycler = Utils.findRequiredViewAsType(source, R.id.filter_recycler, "field 'filterRecycler'", RecyclerView.class);
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.view_pager2, "field 'viewPager2'", ViewPager2.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", RadiusTextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", LinearLayout.class);
    target.randomDragTagLayout = Utils.findRequiredViewAsType(source, R.id.random_drag_tag_layout, "field 'randomDragTagLayout'", RandomDragTagLayout.class);
    target.tvTagDelete = Utils.findRequiredViewAsType(source, R.id.tv_tag_delete, "field 'tvTagDelete'", TextView.class);
    target.aspectTab = Utils.findRequiredViewAsType(source, R.id.aspect_tab, "field 'aspectTab'", SegmentTabLayout.class);
    target.aspectLayout = Utils.findRequiredViewAsType(source, R.id.aspect_layout, "field 'aspectLayout'", RadiusLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDetailActivity target = this.target;
    // Makes a second unbind fail fast instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity stops holding view references after unbinding.
    target.filterRecycler = null;
    target.viewPager2 = null;
    target.tvNext = null;
    target.seekBar = null;
    target.tvPercent = null;
    target.tagLayout = null;
    target.randomDragTagLayout = null;
    target.tvTagDelete = null;
    target.aspectTab = null;
    target.aspectLayout = null;
  }
}
