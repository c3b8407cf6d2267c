/*
 * Connects SettingActivity's annotated fields and its click handler to the inflated layout. The
 * constructor looks up each view by id, stores it in the matching activity field after a type
 * check, and gives each of the sixteen clickable views a debouncing listener that forwards the
 * click to SettingActivity.onClick. It keeps its own reference to each clickable view so that
 * unbind can later detach those listeners. unbind clears the fields and listeners once; the target
 * going null marks the binding as spent, and a second call throws.
 */
package com.norrezo.shortvideo.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.dorbero.base.mei.widget.switchbutton.SwitchButton;

/**
 * Implements ButterKnife's Unbinder, so the object returned by ButterKnife.bind can release the
 * views through unbind.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it is non-null from construction until the first unbind, and that null
     * check is what rejects a repeated unbind.
     */
    public SettingActivity target;
    /**
     * References to the sixteen views that get click listeners, kept only so that unbind can
     * remove those listeners. Four of them (exit, share, cancel account, invite fans) have no
     * field in the activity at all.
     */
    public View replaceAvatarView;
    public View editInfoView;
    public View accountView;
    public View notificationView;
    public View privacyView;
    public View generalView;
    public View updateView;
    public View suggestView;
    public View aboutView;
    public View cacheView;
    public View inviteView;
    public View novelView;
    public View exitView;
    public View shareView;
    public View cancelAccountView;
    public View inviteFansView;

    /**
     * Annotated to run on the main thread. view is the root searched for every id. Each required
     * lookup throws an IllegalStateException that quotes its description string when the id is
     * absent, so a layout missing any of these views fails here rather than later with a null
     * field.
     */
    @UiThread
    public SettingActivity_ViewBinding(SettingActivity settingActivity, View view) {
        this.target = settingActivity;
        // Combines the lookup with a cast to the given class, and throws when the view exists but
        // has a different type.
        settingActivity.ivBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        settingActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        settingActivity.tvRightNext = Utils.findRequiredViewAsType(view, R.id.tv_right_next, "field 'tvRightNext'", RadiusTextView.class);
        // ivHead is bound as a plain View, so any view type in the layout satisfies it.
        settingActivity.ivHead = Utils.findRequiredView(view, R.id.iv_head, "field 'ivHead'");
        // For a view that is both a field and a click target, the lookup returns an untyped View
        // and the cast is done separately. The untyped reference is kept for unbind, and the
        // description names both uses, so an error message for a missing view covers both.
        View findRequiredView = Utils.findRequiredView(view, R.id.tv_replace_avatar, "field 'tvReplaceAvatar' and method 'onClick'");
        settingActivity.tvReplaceAvatar = Utils.castView(findRequiredView, R.id.tv_replace_avatar, "field 'tvReplaceAvatar'", RadiusTextView.class);
        this.replaceAvatarView = findRequiredView;
        // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous
        // debounced click has been re-enabled on the main thread. As a result, a quick double tap,
        // even across two rows, reaches onClick only once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                // Calls the constructor argument directly rather than this.target, so clearing
                // target does not stop it; unbind stops it by removing the listener itself.
                settingActivity.onClick(view2);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.layout_edit_info, "field 'layoutEditInfo' and method 'onClick'");
        settingActivity.layoutEditInfo = Utils.castView(findRequiredView2, R.id.layout_edit_info, "field 'layoutEditInfo'", LinearLayout.class);
        this.editInfoView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                settingActivity.onClick(view2);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.layout_account, "field 'layoutAccount' and method 'onClick'");
        settingActivity.layoutAccount = Utils.castView(findRequiredView3, R.id.layout_account, "field 'layoutAccount'", LinearLayout.class);
        this.accountView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                settingActivity.onClick(view2);
            }
        });
        View findRequiredView4 = Utils.findRequiredView(view, R.id.layout_notification, "field 'layoutNotification' and method 'onClick'");
        settingActivity.layoutNotification = Utils.castView(findRequiredView4, R.id.layout_notification, "field 'layoutNotification'", LinearLayout.class);
        this.notificationView = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                settingActivity.onClick(view2);
            }
        });
        View findRequiredView5 = Utils.findRequiredView(view, R.id.layout_privacy, "field 'layoutPrivacy' and method 'onClick'");
        settingActivity.layoutPrivacy = Utils.castView(findRequiredView5, R.id.layout_privacy, "field 'layoutPrivacy'", LinearLayout.class);
        this.privacyView = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                settingActivity.onClick(view2);
            }
        });
        View findRequiredView6 = Utils.findRequiredView(view, R.id.layout_general, "field 'layoutGeneral' and method 'onClick'");
        settingActivity.layoutGeneral = Utils.castView(findRequiredView6, R.id.layout_general, "field 'layoutGeneral'", LinearLayout.class);
        this.generalView = findRequiredView6;
        findRequiredView6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                settingActivity.onClick(view2);
            }
        });
        View findRequiredView7 = Utils.findRequiredView(view, R.id.layout_update, "field 'layoutUpdate' and method 'onClick'");
        settingActivity.layoutUpdate = Utils.castView(findRequiredView7, R.id.layout_update, "field 'layoutUpdate'", LinearLayout.class);
        this.updateView = findRequiredView7;
        findRequiredView7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                settingActivity.onClick(view2);
            }
        });
        View findRequiredView8 = Utils.findRequiredView(view, R.id.layout_suggest, "field 'layoutSuggest' and method 'onClick'");
        settingActivity.layoutSuggest = Utils.castView(findRequiredView8, R.id.layout_suggest, "field 'layoutSuggest'", LinearLayout.class);
        this.suggestView = findRequiredView8;
        findRequiredView8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                settingActivity.onClick(view2);
            }
        });
        View findRequiredView9 = Utils.findRequiredView(view, R.id.layout_about, "field 'layoutAbout' and method 'onClick'");
        settingActivity.layoutAbout = Utils.castView(findRequiredView9, R.id.layout_about, "field 'layoutAbout'", LinearLayout.class);
        this.aboutView = findRequiredView9;
        findRequiredView9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                settingActivity.onClick(view2);
            }
        });
        View findRequiredView10 = Utils.findRequiredView(view, R.id.layout_cache, "field 'layoutCache' and method 'onClick'");
        settingActivity.layoutCache = Utils.castView(findRequiredView10, R.id.layout_cache, "field 'layoutCache'", LinearLayout.class);
        this.cacheView = findRequiredView10;
        findRequiredView10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                settingActivity.onClick(view2);
            }
        });
        // The switches are only looked up here with no listener attached; their change handling is
        // set in SettingActivity.loadData.
        settingActivity.notifySb = Utils.findRequiredViewAsType(view, R.id.notify_sb, "field 'notifySb'", SwitchButton.class);
        View findRequiredView11 = Utils.findRequiredView(view, R.id.layout_invite, "field 'layoutInvite' and method 'onClick'");
        settingActivity.layoutInvite = Utils.castView(findRequiredView11, R.id.layout_invite, "field 'layoutInvite'", LinearLayout.class);
        this.inviteView = findRequiredView11;
        findRequiredView11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                settingActivity.onClick(view2);
            }
        });
        View findRequiredView12 = Utils.findRequiredView(view, R.id.layout_novel, "field 'layoutNovel' and method 'onClick'");
        settingActivity.layoutNovel = Utils.castView(findRequiredView12, R.id.layout_novel, "field 'layoutNovel'", LinearLayout.class);
        this.novelView = findRequiredView12;
        findRequiredView12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                settingActivity.onClick(view2);
            }
        });
        settingActivity.notifyAd = Utils.findRequiredViewAsType(view, R.id.notify_ad, "field 'notifyAd'", SwitchButton.class);
        settingActivity.notifyPush = Utils.findRequiredViewAsType(view, R.id.notify_push, "field 'notifyPush'", SwitchButton.class);
        // tv_exit, layout_share, tv_cancel_account and layout_invite_fans have no activity field,
        // so they use the plain lookup and are only wired for clicks; the description names just
        // the method.
        View findRequiredView13 = Utils.findRequiredView(view, R.id.tv_exit, "method 'onClick'");
        this.exitView = findRequiredView13;
        findRequiredView13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                settingActivity.onClick(view2);
            }
        });
        View findRequiredView14 = Utils.findRequiredView(view, R.id.layout_share, "method 'onClick'");
        this.shareView = findRequiredView14;
        findRequiredView14.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                settingActivity.onClick(view2);
            }
        });
        View findRequiredView15 = Utils.findRequiredView(view, R.id.tv_cancel_account, "method 'onClick'");
        this.cancelAccountView = findRequiredView15;
        findRequiredView15.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                settingActivity.onClick(view2);
            }
        });
        View findRequiredView16 = Utils.findRequiredView(view, R.id.layout_invite_fans, "method 'onClick'");
        this.inviteFansView = findRequiredView16;
        findRequiredView16.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                settingActivity.onClick(view2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied and then nulled before anything is cleared, so a repeated call sees
        // null and reaches the exception below instead of touching references that were already
        // cleared.
        SettingActivity settingActivity = this.target;
        if (settingActivity != null) {
            this.target = null;
            // Drops the activity's references to its views; after this, code in SettingActivity
            // that reads these fields gets null.
            settingActivity.ivBack = null;
            settingActivity.tvTitle = null;
            settingActivity.tvRightNext = null;
            settingActivity.ivHead = null;
            settingActivity.tvReplaceAvatar = null;
            settingActivity.layoutEditInfo = null;
            settingActivity.layoutAccount = null;
            settingActivity.layoutNotification = null;
            settingActivity.layoutPrivacy = null;
            settingActivity.layoutGeneral = null;
            settingActivity.layoutUpdate = null;
            settingActivity.layoutSuggest = null;
            settingActivity.layoutAbout = null;
            settingActivity.layoutCache = null;
            settingActivity.notifySb = null;
            settingActivity.layoutInvite = null;
            settingActivity.layoutNovel = null;
            settingActivity.notifyAd = null;
            settingActivity.notifyPush = null;
            // Removing each listener cuts the link from the view to the activity held by the
            // anonymous listeners, which capture the activity; only the sixteen views wired in the
            // constructor are touched.
            this.replaceAvatarView.setOnClickListener(null);
            this.replaceAvatarView = null;
            this.editInfoView.setOnClickListener(null);
            this.editInfoView = null;
            this.accountView.setOnClickListener(null);
            this.accountView = null;
            this.notificationView.setOnClickListener(null);
            this.notificationView = null;
            this.privacyView.setOnClickListener(null);
            this.privacyView = null;
            this.generalView.setOnClickListener(null);
            this.generalView = null;
            this.updateView.setOnClickListener(null);
            this.updateView = null;
            this.suggestView.setOnClickListener(null);
            this.suggestView = null;
            this.aboutView.setOnClickListener(null);
            this.aboutView = null;
            this.cacheView.setOnClickListener(null);
            this.cacheView = null;
            this.inviteView.setOnClickListener(null);
            this.inviteView = null;
            this.novelView.setOnClickListener(null);
            this.novelView = null;
            this.exitView.setOnClickListener(null);
            this.exitView = null;
            this.shareView.setOnClickListener(null);
            this.shareView = null;
            this.cancelAccountView.setOnClickListener(null);
            this.cancelAccountView = null;
            this.inviteFansView.setOnClickListener(null);
            this.inviteFansView = null;
            return;
        }
        // Reached only when target was already null, that is, when unbind has already run on this
        // instance.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
