/*
 * Connects a fragment's layout to its fields. The constructor finds each required view in the
 * inflated source view and stores it on the fragment. It also attaches click handlers to four
 * image views, and all four forward to the fragment's single onClick. unbind reverses this: it
 * nulls every field, detaches the four listeners and drops the fragment. Construction runs on the
 * UI thread against a view tree that already contains every id below, and unbind may run only
 * once.
 */
package com.norrezo.shortvideo.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.widget.HomeViewpager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, and a second unbind call detects that
     * null.
     */
    public UserFragment target;

    /**
     * These four clickable views are held apart from the fragment's fields so that unbind can
     * still reach them to remove their listeners after those fields are cleared.
     */
    public View ivHeaderView;
    public View ivAvatarView;
    public View ivFollowView;
    public View ivBackView;

    @UiThread
    public UserFragment_ViewBinding(final UserFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, with this description in the message, if the layout has no view
        // with this id. A layout change that drops the id therefore fails here rather than later
        // on a null field.
        view = Utils.findRequiredView(source, R.id.ivHeader, "field 'ivHeader' and method 'onClick'");
        // castView throws if the view found is not an ImageView.
        target.ivHeader = Utils.castView(view, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
        ivHeaderView = view;
        // A debounced listener, so quick repeat taps are dropped. The anonymous class captures the
        // final target, so the view keeps the fragment reachable until unbind removes the
        // listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four handlers call the same target.onClick, so the fragment must tell the
                // views apart by the View it receives.
                target.onClick(v);
            }
        });
        // Views with no click handler are found and cast in one call. It fails the same way on a
        // missing id or a wrong type.
        target.spaceHelper = Utils.findRequiredViewAsType(source, R.id.space_helper, "field 'spaceHelper'", Space.class);
        view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'onClick'");
        target.ivAvatar = Utils.castView(view, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
        ivAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivFollow, "field 'ivFollow' and method 'onClick'");
        target.ivFollow = Utils.castView(view, R.id.ivFollow, "field 'ivFollow'", ImageView.class);
        ivFollowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
        target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tvIntroduce, "field 'tvIntroduce'", TextView.class);
        target.tvYears = Utils.findRequiredViewAsType(source, R.id.tvYears, "field 'tvYears'", RadiusTextView.class);
        target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tvConstellation, "field 'tvConstellation'", RadiusTextView.class);
        target.tvProvinces = Utils.findRequiredViewAsType(source, R.id.tvProvinces, "field 'tvProvinces'", RadiusTextView.class);
        target.layoutSign = Utils.findRequiredViewAsType(source, R.id.layout_sign, "field 'layoutSign'", LinearLayout.class);
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", SlidingTabLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", LinearLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", HomeViewpager.class);
        target.tvToolBar = Utils.findRequiredViewAsType(source, R.id.tv_tool_bar, "field 'tvToolBar'", TextView.class);
        // The id here is iv_back, while the field is ivBack. Renaming either the id or the field
        // means changing this lookup and its cast.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The fragment is read into a local before the field is cleared, so its view fields can
        // still be nulled below.
        UserFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The field is cleared before any other step, so any later unbind call hits the check
        // above and throws instead of repeating work.
        this.target = null;

        // Every bound field is nulled, so the fragment stops holding the old view tree. Code that
        // touches these fields after unbind sees null.
        target.ivHeader = null;
        target.spaceHelper = null;
        target.ivAvatar = null;
        target.ivFollow = null;
        target.tvName = null;
        target.tvCode = null;
        target.tvIntroduce = null;
        target.tvYears = null;
        target.tvConstellation = null;
        target.tvProvinces = null;
        target.layoutSign = null;
        target.tab = null;
        target.tabLayout = null;
        target.appBarLayout = null;
        target.viewpager = null;
        target.tvToolBar = null;
        target.ivBack = null;
        // Each listener captures the fragment. Without removing them, the views would keep it
        // reachable, so each listener is cleared before its view reference is dropped.
        ivHeaderView.setOnClickListener(null);
        ivHeaderView = null;
        ivAvatarView.setOnClickListener(null);
        ivAvatarView = null;
        ivFollowView.setOnClickListener(null);
        ivFollowView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
