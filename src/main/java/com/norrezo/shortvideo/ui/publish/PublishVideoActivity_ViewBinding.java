/*
 * Connects a PublishVideoActivity to its layout with ButterKnife. The constructor looks up each
 * required view in source by id and stores it in the matching field of the activity. For four
 * views it also installs a click listener that forwards to target.onClick. Those four views are
 * also kept in this object's own fields so that unbind can detach their listeners. The constructor
 * is marked for the UI thread, and unbind may be called only once, since a second call throws.
 */
package com.norrezo.shortvideo.ui.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.norrezo.shortvideo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PublishVideoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  public PublishVideoActivity target;

  /**
   * Kept only so unbind can remove the listener set on the position layout; the three view fields
   * below serve the same purpose for their views.
   */
  public View positionLayoutView;

  public View protocolView;

  public View previewView;

  public View publishView;

  @UiThread
  public PublishVideoActivity_ViewBinding(final PublishVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found in source or the view is not of the
    // given class; the quoted text names the field in that error message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRightNext = Utils.findRequiredViewAsType(source, R.id.tv_right_next, "field 'tvRightNext'", RadiusTextView.class);
    target.tvSaveDraft = Utils.findRequiredViewAsType(source, R.id.tv_save_draft, "field 'tvSaveDraft'", RadiusTextView.class);
    target.flToolBar = Utils.findRequiredViewAsType(source, R.id.fl_toolbar, "field 'flToolBar'", RelativeLayout.class);
    target.publishCoverBlur = Utils.findRequiredViewAsType(source, R.id.publish_cover_blur, "field 'publishCoverBlur'", ImageView.class);
    target.publishCoverImage = Utils.findRequiredViewAsType(source, R.id.publish_cover_image, "field 'publishCoverImage'", ImageView.class);
    target.publishCoverSelect = Utils.findRequiredViewAsType(source, R.id.publish_cover_select, "field 'publishCoverSelect'", LinearLayout.class);
    target.thumbLayout = Utils.findRequiredViewAsType(source, R.id.thumb_layout, "field 'thumbLayout'", FrameLayout.class);
    target.publishDesc = Utils.findRequiredViewAsType(source, R.id.publish_desc, "field 'publishDesc'", EditText.class);
    // Bound as a plain View with no type check, so any view type under this id is accepted.
    target.lineView = Utils.findRequiredView(source, R.id.view10, "field 'lineView'");
    // For clickable views the lookup and the cast are split, so the untyped view can both fill the
    // field and receive the listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.position_layout, "field 'positionLayout' and method 'onClick'");
    target.positionLayout = Utils.castView(view, R.id.position_layout, "field 'positionLayout'", LinearLayout.class);
    positionLayoutView = view;
    // The debouncing listener drops repeat taps that arrive in quick succession; all four
    // listeners call the same target.onClick, which has to tell the views apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol' and method 'onClick'");
    target.tvProtocol = Utils.castView(view, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.protocolLayout = Utils.findRequiredViewAsType(source, R.id.protocol_layout, "field 'protocolLayout'", LinearLayout.class);
    target.centerSpace = Utils.findRequiredViewAsType(source, R.id.center_space, "field 'centerSpace'", Space.class);
    view = Utils.findRequiredView(source, R.id.tv_preview, "field 'tvPreview' and method 'onClick'");
    target.tvPreview = Utils.castView(view, R.id.tv_preview, "field 'tvPreview'", RadiusTextView.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish_video, "field 'tvPublishVideo' and method 'onClick'");
    target.tvPublishVideo = Utils.castView(view, R.id.tv_publish_video, "field 'tvPublishVideo'", RadiusTextView.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.activityPublish = Utils.findRequiredViewAsType(source, R.id.activity_publish, "field 'activityPublish'", RelativeLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishVideoActivity target = this.target;
    // The target is read and cleared before anything else, so a second unbind fails at once
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views of the old layout.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRightNext = null;
    target.tvSaveDraft = null;
    target.flToolBar = null;
    target.publishCoverBlur = null;
    target.publishCoverImage = null;
    target.publishCoverSelect = null;
    target.thumbLayout = null;
    target.publishDesc = null;
    target.lineView = null;
    target.positionLayout = null;
    target.tvProtocol = null;
    target.protocolLayout = null;
    target.centerSpace = null;
    target.tvPreview = null;
    target.tvPublishVideo = null;
    target.tvProgress = null;
    target.activityPublish = null;
    target.tvLocation = null;

    // Removing the listeners breaks the link from each view back to the activity through its
    // anonymous listener.
    positionLayoutView.setOnClickListener(null);
    positionLayoutView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    publishView.setOnClickListener(null);
    publishView = null;
  }
}
