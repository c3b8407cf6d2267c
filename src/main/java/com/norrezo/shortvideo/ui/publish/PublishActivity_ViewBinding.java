/*
 * Wires PublishActivity's views and click handling to layout ids inside a source view. The
 * constructor looks up each required view, stores it in the activity's fields, and attaches a
 * debouncing click listener to four views that route every click to the activity's single
 * onClick(View). References to those four clickable views are kept here so unbind() can detach
 * their listeners. unbind() then clears the activity's fields and this binding's own references,
 * and it can run only once.
 */
package com.norrezo.shortvideo.ui.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.widget.radius.RadiusTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sj.keyboard.EmotionScrollView;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.EmoticonsFuncView;
import sj.keyboard.widget.EmoticonsIndicatorView;
import sj.keyboard.widget.EmoticonsToolBarView;
import sj.keyboard.widget.SoftKeyboardSizeWatchLayout;

/**
 * One instance is tied to one activity; after unbind() it holds no views and cannot be reused.
 */
public class PublishActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind(); a null value is how unbind() detects
     * that it already ran.
     */
    public PublishActivity target;

    /**
     * The four view references below exist only so unbind() can remove the listeners it attached;
     * the activity has no field for the bottom_layout view kept in clickView.
     */
    public View themeLayoutView;
    public View locationLayoutView;
    public View saveDraftView;
    public View clickView;
    /**
     * Each lookup is required: an id missing from source fails at once with an exception naming
     * the field, so the layout and the activity's fields must stay in step. Lookups run in the
     * order written, and the first missing view stops the rest.
     */
    @UiThread
    public PublishActivity_ViewBinding(final PublishActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRightNext = Utils.findRequiredViewAsType(source, R.id.tv_right_next, "field 'tvRightNext'", RadiusTextView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EmoticonsEditText.class);
        View view;
        // A view that is both a field and a click source is fetched untyped first and then cast,
        // so the same View object can be kept for unbind() and given a listener.
        view = Utils.findRequiredView(source, R.id.theme_layout, "field 'themeLayout' and method 'onClick'");
        target.themeLayout = Utils.castView(view, R.id.theme_layout, "field 'themeLayout'", LinearLayout.class);
        themeLayoutView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click on any
        // debounced view is still being handled, so a quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All four listeners call the same method; the activity tells them apart by the
                // clicked view's id.
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.location_layout, "field 'locationLayout' and method 'onClick'");
        target.locationLayout = Utils.castView(view, R.id.location_layout, "field 'locationLayout'", LinearLayout.class);
        locationLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.expressionLayout = Utils.findRequiredViewAsType(source, R.id.expression_layout, "field 'expressionLayout'", LinearLayout.class);
        target.ivEmoji = Utils.findRequiredViewAsType(source, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
        target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.ivSaveAlbum = Utils.findRequiredViewAsType(source, R.id.iv_save_album, "field 'ivSaveAlbum'", ImageView.class);
        target.ivTheme = Utils.findRequiredViewAsType(source, R.id.iv_theme, "field 'ivTheme'", ImageView.class);
        target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'tvTheme'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_save_draft, "field 'tvSaveDraft' and method 'onClick'");
        target.tvSaveDraft = Utils.castView(view, R.id.tv_save_draft, "field 'tvSaveDraft'", RadiusTextView.class);
        saveDraftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvEmoji = Utils.findRequiredViewAsType(source, R.id.tv_emoji, "field 'tvEmoji'", TextView.class);
        target.emotionSwitchLayout = Utils.findRequiredViewAsType(source, R.id.emotion_switch_layout, "field 'emotionSwitchLayout'", LinearLayout.class);
        target.softLayout = Utils.findRequiredViewAsType(source, R.id.soft_layout, "field 'softLayout'", SoftKeyboardSizeWatchLayout.class);
        target.mEmoticonsFuncView = Utils.findRequiredViewAsType(source, R.id.view_epv, "field 'mEmoticonsFuncView'", EmoticonsFuncView.class);
        target.mEmoticonsIndicatorView = Utils.findRequiredViewAsType(source, R.id.view_eiv, "field 'mEmoticonsIndicatorView'", EmoticonsIndicatorView.class);
        target.mEmoticonsToolBarView = Utils.findRequiredViewAsType(source, R.id.view_etv, "field 'mEmoticonsToolBarView'", EmoticonsToolBarView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", EmotionScrollView.class);
        target.scrollChildLayout = Utils.findRequiredViewAsType(source, R.id.scroll_child_layout, "field 'scrollChildLayout'", LinearLayout.class);
        // bottom_layout is bound only for its click and not to any field, so clickView is its sole
        // reference.
        view = Utils.findRequiredView(source, R.id.bottom_layout, "method 'onClick'");
        this.clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Order matters here. target is cleared before anything else, so a second call throws instead
     * of touching cleared state. Then the activity's view fields are released, and each listener
     * is removed before its reference is dropped.
     */
    @Override
    @CallSuper
    public void unbind() {
        PublishActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvRightNext = null;
        target.recycler = null;
        target.etTitle = null;
        target.etDesc = null;
        target.themeLayout = null;
        target.locationLayout = null;
        target.expressionLayout = null;
        target.ivEmoji = null;
        target.ivLocation = null;
        target.tvCity = null;
        target.ivSaveAlbum = null;
        target.ivTheme = null;
        target.tvTheme = null;
        target.tvSaveDraft = null;
        target.tvEmoji = null;
        target.emotionSwitchLayout = null;
        target.softLayout = null;
        target.mEmoticonsFuncView = null;
        target.mEmoticonsIndicatorView = null;
        target.mEmoticonsToolBarView = null;
        target.scrollView = null;
        target.scrollChildLayout = null;

        themeLayoutView.setOnClickListener(null);
        themeLayoutView = null;
        locationLayoutView.setOnClickListener(null);
        locationLayoutView = null;
        saveDraftView.setOnClickListener(null);
        saveDraftView = null;
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
