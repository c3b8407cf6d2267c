/*
 * The signed-in user's profile tab. initViews wires every button and tab, and refreshUser repaints
 * the header from the user stored in AppConfig each time the page is created or becomes visible
 * again. Shortcuts check the login state at tap time and send signed-out users to login instead.
 * The two-page ViewPager below the header is built only when a user id first appears or changes,
 * which shownUserId tracks, so revisiting the tab keeps the existing pages.
 */
package com.norrezo.shortvideo.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dorbero.base.mei.base.BaseFragment;
import com.dorbero.base.mei.entity.UserInfoEntity;
import com.dorbero.base.mei.widget.circular.CircleImageView;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.ui.adapter.HomeVPAdapter;

import app.api.AppConfig;
import app.api.Router;
import app.home.income.MinePagerListener;

/**
 * "我" tab: the signed-in user's header (avatar, nickname, id, intro), shortcuts (coins, drafts, fans,
 * account, settings) and the user's 动态 / 喜欢 pages. Signed out it offers the login button.
 */
public class MineFragment extends BaseFragment {

    public CircleImageView avatarView;
    public TextView nameView, descView, loginView, dynamicTab, likeTab;
    public LinearLayout tabs;
    public ViewPager viewPager;
    /**
     * Id of the user whose pages the ViewPager currently holds. It stays null until refreshUser
     * binds a user.
     */
    public String shownUserId;

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initViews() {
        avatarView = findView(R.id.iv_mine_avatar);
        nameView = findView(R.id.tv_mine_name);
        descView = findView(R.id.tv_mine_desc);
        loginView = findView(R.id.tv_mine_login);
        tabs = findView(R.id.layout_mine_tabs);
        dynamicTab = findView(R.id.tv_mine_dynamic);
        likeTab = findView(R.id.tv_mine_like);
        viewPager = findView(R.id.vp_mine);

        loginView.setOnClickListener(v -> Router.INSTANCE.openLogin());
        // When signed out, tapping the header does nothing; the login button is the only way in
        // then.
        findView(R.id.layout_mine_header).setOnClickListener(v -> {
            if (AppConfig.getInstance().isLogin()) Router.INSTANCE.openEditInfo();
        });
        shortcut(R.id.tv_mine_coins, () -> Router.INSTANCE.openIncome());
        shortcut(R.id.tv_mine_draft, () -> Router.INSTANCE.openDraft());
        shortcut(R.id.tv_mine_fans, () -> Router.INSTANCE.openFollowerList(AppConfig.getInstance().getUserId()));
        shortcut(R.id.tv_mine_account, () -> Router.INSTANCE.openAccountBind());
        shortcut(R.id.tv_mine_setting, () -> Router.INSTANCE.openSettings());

        // Indices 0 and 1 follow the order of the titles given to HomeVPAdapter in refreshUser.
        dynamicTab.setOnClickListener(v -> viewPager.setCurrentItem(0));
        likeTab.setOnClickListener(v -> viewPager.setCurrentItem(1));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the selected tab is dark. This runs only on page changes, so before any
                // change the colours are whatever the layout sets.
                dynamicTab.setTextColor(getResources().getColor(position == 0 ? R.color.text_dark : R.color.text_gray));
                likeTab.setTextColor(getResources().getColor(position == 1 ? R.color.text_dark : R.color.text_gray));
            }
        });
    }

    /**
     * The login check runs on each tap, not when the listener is set, so a shortcut follows a
     * login made after the view was built.
     */
    private void shortcut(int id, Runnable action) {
        findView(id).setOnClickListener(v -> {
            if (AppConfig.getInstance().isLogin()) action.run(); else Router.INSTANCE.openLogin();
        });
    }

    @Override
    public void initData() {
        refreshUser();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Repeats the header refresh each time the tab is shown again, for example after returning
        // from login or profile editing.
        refreshUser();
    }

    /** Shows the stored user (or the signed-out state) and binds the user's pages once per user id. */
    public void refreshUser() {
        // nameView is null until initViews has run, so a call before the views exist does nothing.
        if (nameView == null) return;
        boolean login = AppConfig.getInstance().isLogin();
        UserInfoEntity user = login ? AppConfig.getInstance().getUserInfo() : null;
        loginView.setVisibility(login ? View.GONE : View.VISIBLE);
        tabs.setVisibility(login ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(login ? View.VISIBLE : View.GONE);
        if (user == null) {
            nameView.setText("未登录");
            descView.setText("登录后查看你的作品和喜欢");
            avatarView.setImageDrawable(null);
            return;
        }
        // Example: an empty nickname with user id 42 shows 用户42, and an empty intro shows ID: 42.
        nameView.setText(TextUtils.isEmpty(user.nickName) ? "用户" + user.userId : user.nickName);
        descView.setText(TextUtils.isEmpty(user.briefIntroduction) ? "ID: " + user.userId : user.briefIntroduction);
        if (!TextUtils.isEmpty(user.headerUrl)) {
            Glide.with(this).load(user.headerUrl).into(avatarView);
        }
        // Signing out does not clear shownUserId. Signing back in as the same user therefore
        // reuses the pages already bound, while a different user gets a new adapter.
        if (!TextUtils.equals(shownUserId, user.userId)) {
            shownUserId = user.userId;
            viewPager.setAdapter(new HomeVPAdapter(getChildFragmentManager(), new String[]{"动态", "喜欢"}, user.userId,
                    new MinePagerListener(this)));
        }
    }
}
