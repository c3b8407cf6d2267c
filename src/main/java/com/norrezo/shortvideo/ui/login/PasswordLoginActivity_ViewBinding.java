/*
 * Binds and releases the views of PasswordLoginActivity for ButterKnife. The constructor looks up
 * each id in source, checks its type and stores the view in the matching public field of target.
 * unbind nulls every one of those fields and drops the target. Both lists must cover the same
 * fields as the activity's @BindView annotations.
 */
package com.norrezo.shortvideo.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.video.player.IconFontTextView;

public class PasswordLoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null value is what marks the bindings as
     * cleared.
     */
    public PasswordLoginActivity target;

    @UiThread
    public PasswordLoginActivity_ViewBinding(PasswordLoginActivity target, View source) {
        this.target = target;

        // Each id must match the R.id value named in the activity's
        // annotation. If the view is missing or has the wrong type, the lookup throws, and the
        // quoted field name appears in the message.
        target.ivBack = Utils.findRequiredViewAsType(source,
                R.id.iv_back,
                "field 'ivBack'",
                ImageView.class);
        target.ivLogo = Utils.findRequiredViewAsType(source,
                R.id.iv_logo,
                "field 'ivLogo'",
                ImageView.class);
        target.tvHint = Utils.findRequiredViewAsType(source,
                R.id.tv_hint,
                "field 'tvHint'",
                TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source,
                R.id.et_phone,
                "field 'etPhone'",
                EditText.class);
        target.ivClear = Utils.findRequiredViewAsType(source,
                R.id.iv_clear,
                "field 'ivClear'",
                ImageView.class);
        target.phoneLayout = Utils.findRequiredViewAsType(source,
                R.id.phone_layout,
                "field 'phoneLayout'",
                LinearLayout.class);
        target.etPassword = Utils.findRequiredViewAsType(source,
                R.id.et_password,
                "field 'etPassword'",
                EditText.class);
        target.ivClearPass = Utils.findRequiredViewAsType(source,
                R.id.iv_clear_pass,
                "field 'ivClearPass'",
                ImageView.class);
        target.verifyLayout = Utils.findRequiredViewAsType(source,
                R.id.verify_layout,
                "field 'verifyLayout'",
                LinearLayout.class);
        target.tvLogin = Utils.findRequiredViewAsType(source,
                R.id.tv_login,
                "field 'tvLogin'",
                RadiusTextView.class);
        target.tvPrivacy = Utils.findRequiredViewAsType(source,
                R.id.tv_privacy,
                "field 'tvPrivacy'",
                TextView.class);
        target.cbProtocol = Utils.findRequiredViewAsType(source,
                R.id.cb_protocol,
                "field 'cbProtocol'",
                CheckBox.class);
        target.llProtocol = Utils.findRequiredViewAsType(source,
                R.id.ll_protocol,
                "field 'llProtocol'",
                LinearLayout.class);
        target.tvCheck = Utils.findRequiredViewAsType(source,
                R.id.tv_check,
                "field 'tvCheck'",
                IconFontTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PasswordLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping each view reference lets the views be collected even while the activity object
        // lives on. The activity must not use these fields after unbind.
        target.ivBack = null;
        target.ivLogo = null;
        target.tvHint = null;
        target.etPhone = null;
        target.ivClear = null;
        target.phoneLayout = null;
        target.etPassword = null;
        target.ivClearPass = null;
        target.verifyLayout = null;
        target.tvLogin = null;
        target.tvPrivacy = null;
        target.cbProtocol = null;
        target.llProtocol = null;
        target.tvCheck = null;
    }
}
