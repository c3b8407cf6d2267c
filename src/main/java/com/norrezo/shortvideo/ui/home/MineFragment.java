package com.norrezo.shortvideo.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dorbero.base.mei.base.BaseFragment;
import com.dorbero.base.mei.entity.UserInfoEntity;
import com.dorbero.base.mei.widget.circular.CircleImageView;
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
    public LinearLayout shortcuts, tabs;
    public ViewPager viewPager;
    public String shownUserId;

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int layoutResId() {
        return 0;
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(dp(16), dp(40), dp(16), dp(16));
        avatarView = new CircleImageView(context);
        avatarView.setBackgroundColor(0xFFDDDDDD);
        header.addView(avatarView, new LinearLayout.LayoutParams(dp(64), dp(64)));
        LinearLayout info = new LinearLayout(context);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setPadding(dp(12), 0, 0, 0);
        nameView = text(context, 18, 0xFF222222);
        descView = text(context, 13, 0xFF999999);
        info.addView(nameView);
        info.addView(descView);
        header.addView(info, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        loginView = text(context, 15, Color.WHITE);
        loginView.setText("登录/注册");
        loginView.setBackgroundColor(0xFFFF4F45);
        loginView.setPadding(dp(14), dp(6), dp(14), dp(6));
        loginView.setOnClickListener(v -> Router.INSTANCE.openLogin());
        header.addView(loginView);
        header.setOnClickListener(v -> {
            if (AppConfig.getInstance().isLogin()) Router.INSTANCE.openEditInfo();
        });
        root.addView(header);

        shortcuts = new LinearLayout(context);
        shortcuts.setPadding(0, dp(8), 0, dp(8));
        shortcut(context, "我的金币", () -> Router.INSTANCE.openIncome());
        shortcut(context, "草稿箱", () -> Router.INSTANCE.openDraft());
        shortcut(context, "粉丝", () -> Router.INSTANCE.openFollowerList(AppConfig.getInstance().getUserId()));
        shortcut(context, "账号安全", () -> Router.INSTANCE.openAccountBind());
        shortcut(context, "设置", () -> Router.INSTANCE.openSettings());
        root.addView(shortcuts);

        tabs = new LinearLayout(context);
        dynamicTab = text(context, 16, 0xFF222222);
        dynamicTab.setText("动态");
        likeTab = text(context, 16, 0xFF999999);
        likeTab.setText("喜欢");
        for (TextView tab : new TextView[]{dynamicTab, likeTab}) {
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, dp(10), 0, dp(10));
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        dynamicTab.setOnClickListener(v -> viewPager.setCurrentItem(0));
        likeTab.setOnClickListener(v -> viewPager.setCurrentItem(1));
        root.addView(tabs);

        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dynamicTab.setTextColor(position == 0 ? 0xFF222222 : 0xFF999999);
                likeTab.setTextColor(position == 1 ? 0xFF222222 : 0xFF999999);
            }
        });
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    private TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(color);
        return view;
    }

    private void shortcut(Context context, String title, Runnable action) {
        TextView item = text(context, 13, 0xFF333333);
        item.setText(title);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, dp(10), 0, dp(10));
        item.setOnClickListener(v -> {
            if (AppConfig.getInstance().isLogin()) action.run(); else Router.INSTANCE.openLogin();
        });
        shortcuts.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        refreshUser();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        refreshUser();
    }

    /** Shows the stored user (or the signed-out state) and binds the user's pages once per user id. */
    public void refreshUser() {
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
        nameView.setText(TextUtils.isEmpty(user.nickName) ? "用户" + user.userId : user.nickName);
        descView.setText(TextUtils.isEmpty(user.briefIntroduction) ? "ID: " + user.userId : user.briefIntroduction);
        if (!TextUtils.isEmpty(user.headerUrl)) {
            Glide.with(this).load(user.headerUrl).into(avatarView);
        }
        if (!TextUtils.equals(shownUserId, user.userId)) {
            shownUserId = user.userId;
            viewPager.setAdapter(new HomeVPAdapter(getChildFragmentManager(), new String[]{"动态", "喜欢"}, user.userId,
                    new MinePagerListener(this)));
        }
    }
}
