/*
 * Connects EditInfoActivity's layout to its fields and its click handler. The constructor looks up
 * each required view by id in source, casts it to the field's type and stores it on the target.
 * Seven clickable views also get a listener that forwards to target.onClick, and each of them is
 * kept in a field of this class. unbind reverses this: it clears every target field, removes each
 * stored listener and may run only once per binding.
 */
package com.norrezo.shortvideo.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.widget.radius.RadiusTextView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class EditInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here marks the binding as already released.
     */
    public EditInfoActivity target;

    /**
     * The clickable views are held here so unbind can detach their listeners after the target's
     * fields are cleared.
     */
    public View avatarView;
    public View replaceAvatarView;
    public View layout0View;
    public View layout1View;
    public View layout2View;
    public View layout3View;
    public View layout4View;

    @UiThread
    public EditInfoActivity_ViewBinding(final EditInfoActivity target, View source) {
        this.target = target;

        // The back arrow and the title get fields only, with no click listener here.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view;
        // A view bound to both a field and onClick is found once and then cast, so the field and
        // the listener share the same instance.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
        target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        avatarView = view;
        // The debouncing base class suppresses rapid repeat clicks before doClick forwards the
        // view to onClick, where its id picks the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_replace_avatar, "field 'tvReplaceAvatar' and method 'onClick'");
        target.tvReplaceAvatar = Utils.castView(view, R.id.tv_replace_avatar, "field 'tvReplaceAvatar'", RadiusTextView.class);
        replaceAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_0, "field 'layout0' and method 'onClick'");
        target.layout0 = Utils.castView(view, R.id.layout_0, "field 'layout0'", LinearLayout.class);
        layout0View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_1, "field 'layout1' and method 'onClick'");
        target.layout1 = Utils.castView(view, R.id.layout_1, "field 'layout1'", LinearLayout.class);
        layout1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_2, "field 'layout2' and method 'onClick'");
        target.layout2 = Utils.castView(view, R.id.layout_2, "field 'layout2'", LinearLayout.class);
        layout2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_3, "field 'layout3' and method 'onClick'");
        target.layout3 = Utils.castView(view, R.id.layout_3, "field 'layout3'", LinearLayout.class);
        layout3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_4, "field 'layout4' and method 'onClick'");
        target.layout4 = Utils.castView(view, R.id.layout_4, "field 'layout4'", LinearLayout.class);
        layout4View = view;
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
        // Copied to a local variable so the target's fields can still be cleared after the field
        // itself is nulled.
        EditInfoActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.ivAvatar = null;
        target.tvReplaceAvatar = null;
        target.tvName = null;
        target.layout0 = null;
        target.tvIntro = null;
        target.layout1 = null;
        target.tvSex = null;
        target.layout2 = null;
        target.tvBirthday = null;
        target.layout3 = null;
        target.tvCity = null;
        target.layout4 = null;

        // Removing the listeners drops the references these anonymous classes hold to the
        // activity.
        avatarView.setOnClickListener(null);
        avatarView = null;
        replaceAvatarView.setOnClickListener(null);
        replaceAvatarView = null;
        layout0View.setOnClickListener(null);
        layout0View = null;
        layout1View.setOnClickListener(null);
        layout1View = null;
        layout2View.setOnClickListener(null);
        layout2View = null;
        layout3View.setOnClickListener(null);
        layout3View = null;
        layout4View.setOnClickListener(null);
        layout4View = null;
    }
}
