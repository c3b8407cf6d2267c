/*
 * The message tab keeps two requests apart. refresh fetches the per-kind counts into counts and
 * repaints the tab labels, then selectType loads page 0 of the chosen kind's list, which
 * showMessages renders as one clickable text row per message. TYPES, TITLES, the view ids in
 * initViews and counts share the same index: 0 is likes, 1 replies, 2 follows. Both requests run
 * on creation and every time the tab becomes visible. The list request is held in request so it
 * can be dropped when replaced or when the view goes.
 */
package com.norrezo.shortvideo.ui.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbero.base.mei.base.BaseFragment;
import com.norrezo.shortvideo.R;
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
    /**
     * These strings are also the JSON keys read from the page-info reply and the type parameter of
     * the list request.
     */
    public static final String[] TYPES = {"LIKE", "REPLY", "FOLLOW"};
    public static final String[] TITLES = {"赞", "评论", "粉丝"};

    public final TextView[] typeViews = new TextView[TYPES.length];
    public final long[] counts = new long[TYPES.length];
    public LinearLayout listView;
    public TextView hintView;
    /**
     * Index of the kind shown; it starts at 0, likes.
     */
    public int currentType = 0;
    public Disposable request;

    public static MessageFragment newInstance() {
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initViews() {
        int[] ids = {R.id.tv_msg_like, R.id.tv_msg_reply, R.id.tv_msg_follow};
        for (int i = 0; i < TYPES.length; i++) {
            final int index = i;
            typeViews[i] = findView(ids[i]);
            typeViews[i].setOnClickListener(v -> selectType(index));
        }
        hintView = findView(R.id.tv_msg_hint);
        // Acts only when signed out; otherwise the hint is plain text.
        hintView.setOnClickListener(v -> {
            if (!AppConfig.getInstance().isLogin()) Router.INSTANCE.openLogin();
        });
        listView = findView(R.id.layout_msg_list);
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
            // Example: 3 likes give 赞 3, while 0 gives just 赞.
            typeViews[i].setText(TITLES[i] + (counts[i] > 0 ? " " + counts[i] : ""));
            typeViews[i].setSelected(i == currentType);
        }
    }

    public void refresh() {
        if (listView == null) return;
        // When signed out, the list is emptied but counts keep their last values until the next
        // signed-in refresh.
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
                    // A key missing from data reads as 0. An unparsable reply leaves the old
                    // counts in place before the labels are repainted.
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
        // The chosen tab is highlighted even when the tap ends at the login screen.
        currentType = index;
        showTypes();
        if (!AppConfig.getInstance().isLogin()) {
            Router.INSTANCE.openLogin();
            return;
        }
        // Dropping the earlier request keeps a slow reply for the old kind from overwriting the
        // list of the new one.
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
            // A failed request passes null, which makes the JSONObject constructor throw. content
            // then stays null and the failure text is shown below.
            JSONObject data = new JSONObject(response).optJSONObject("data");
            content = data == null ? null : data.optJSONArray("content");
        } catch (Exception ignored) {
        }
        if (content == null || content.length() == 0) {
            hintView.setVisibility(View.VISIBLE);
            // Example: an empty reply for index 1 shows 暂无评论消息.
            hintView.setText(response == null ? "加载失败，点击上方分类重试" : "暂无" + TITLES[currentType] + "消息");
            return;
        }
        hintView.setVisibility(View.GONE);
        for (int i = 0; i < content.length(); i++) {
            JSONObject item = content.optJSONObject(i);
            if (item == null) continue;
            // Given the cast, item_message must have a TextView as its root. Inflating with
            // attachToRoot false keeps the row's layout params for addView.
            TextView row = (TextView) LayoutInflater.from(listView.getContext()).inflate(R.layout.item_message, listView, false);
            row.setText(item.optString("content") + "\n" + item.optString("createTime"));
            final String fromUserId = item.optString("fromUserId");
            // optString gives an empty string for a missing id, so such rows are not clickable.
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
