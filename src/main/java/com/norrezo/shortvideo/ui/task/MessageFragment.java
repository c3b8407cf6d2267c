package com.norrezo.shortvideo.ui.task;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorbero.base.mei.base.BaseFragment;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.ApiService;
import app.api.AppConfig;
import app.api.Router;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import modules.http.client.callback.HttpCallback;

/**
 * "消息" tab: the counts of likes (赞), replies (评论) and new fans (粉丝) from /msg/getMsgPageInfo, and the
 * messages of the chosen kind from /msg/getMsgListByType. Signed out it offers the login button.
 */
public class MessageFragment extends BaseFragment {
    public static final String[] TYPES = {"LIKE", "REPLY", "FOLLOW"};
    public static final String[] TITLES = {"赞", "评论", "粉丝"};

    public final TextView[] typeViews = new TextView[TYPES.length];
    public final long[] counts = new long[TYPES.length];
    public LinearLayout listView;
    public TextView hintView;
    public int currentType = 0;
    public Disposable request;

    public static MessageFragment newInstance() {
        MessageFragment fragment = new MessageFragment();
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
        root.setPadding(0, dp(36), 0, 0);
        TextView title = new TextView(context);
        title.setText("消息");
        title.setTextSize(18);
        title.setTextColor(0xFF222222);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        LinearLayout types = new LinearLayout(context);
        types.setPadding(0, dp(12), 0, dp(12));
        for (int i = 0; i < TYPES.length; i++) {
            final int index = i;
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(15);
            view.setPadding(0, dp(10), 0, dp(10));
            view.setOnClickListener(v -> selectType(index));
            typeViews[i] = view;
            types.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(types);

        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextColor(0xFF999999);
        hintView.setPadding(dp(16), dp(24), dp(16), dp(24));
        hintView.setOnClickListener(v -> {
            if (!AppConfig.getInstance().isLogin()) Router.INSTANCE.openLogin();
        });
        root.addView(hintView);

        ScrollView scroll = new ScrollView(context);
        listView = new LinearLayout(context);
        listView.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(listView);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void initViews() {
        showTypes();
    }

    @Override
    public void initData() {
        refresh();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        refresh();
    }

    public void showTypes() {
        for (int i = 0; i < TYPES.length; i++) {
            if (typeViews[i] == null) continue;
            typeViews[i].setText(TITLES[i] + (counts[i] > 0 ? " " + counts[i] : ""));
            typeViews[i].setTextColor(i == currentType ? 0xFFFF4F45 : 0xFF333333);
        }
    }

    public void refresh() {
        if (listView == null) return;
        if (!AppConfig.getInstance().isLogin()) {
            listView.removeAllViews();
            hintView.setVisibility(View.VISIBLE);
            hintView.setText("登录后查看消息，点击登录");
            return;
        }
        ApiService.getInstance().getMsgPageInfo(new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject data = new JSONObject(response).optJSONObject("data");
                    for (int i = 0; i < TYPES.length && data != null; i++) {
                        counts[i] = data.optLong(TYPES[i]);
                    }
                } catch (Exception ignored) {
                }
                showTypes();
            }

            @Override
            public void onError(ApiException e) {
            }
        });
        selectType(currentType);
    }

    /** Loads the first page of messages of the kind at index. */
    public void selectType(int index) {
        currentType = index;
        showTypes();
        if (!AppConfig.getInstance().isLogin()) {
            Router.INSTANCE.openLogin();
            return;
        }
        if (request != null) request.dispose();
        request = ApiService.getInstance().getMsgListByType(TYPES[index], 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showMessages, e -> showMessages(null));
    }

    public void showMessages(String response) {
        if (listView == null) return;
        listView.removeAllViews();
        JSONArray content = null;
        try {
            JSONObject data = new JSONObject(response).optJSONObject("data");
            content = data == null ? null : data.optJSONArray("content");
        } catch (Exception ignored) {
        }
        if (content == null || content.length() == 0) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(response == null ? "加载失败，点击上方分类重试" : "暂无" + TITLES[currentType] + "消息");
            return;
        }
        hintView.setVisibility(View.GONE);
        for (int i = 0; i < content.length(); i++) {
            JSONObject item = content.optJSONObject(i);
            if (item == null) continue;
            TextView row = new TextView(listView.getContext());
            row.setText(item.optString("content") + "\n" + item.optString("createTime"));
            row.setTextColor(0xFF333333);
            row.setPadding(dp(16), dp(12), dp(16), dp(12));
            final String fromUserId = item.optString("fromUserId");
            if (!fromUserId.isEmpty()) row.setOnClickListener(v -> Router.INSTANCE.openUserHome(fromUserId));
            listView.addView(row);
        }
    }

    @Override
    public void onDestroyView() {
        if (request != null) request.dispose();
        super.onDestroyView();
    }
}
