/*
 * Lets the user pick a tag and returns it to the caller as the "tag" result extra. A list offers
 * fixed suggested tags. Once history exists, a header above that list shows up to ten past
 * searches in a flow layout. Choosing a suggestion or a history entry, or submitting typed text,
 * ends the screen with RESULT_OK. Typed text is first saved to the stored history and cleared from
 * the box, and flowAdapter exists only after createHeaderView has built the header.
 */
package com.norrezo.shortvideo.ui.search;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.base.BaseActivity;
import com.norrezo.shortvideo.widget.FlowLayoutManager;

import app.api.AppConfig;
import common.statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:  标签搜索页
 */
@Route(path = "/tag/search")
public class TagSearchActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.et_search)
    public EditText etSearch;
    @BindView(R.id.iv_clean)
    public ImageView ivClean;
    @BindView(R.id.search_layout)
    public LinearLayout searchLayout;
    @BindView(R.id.recycler)
    public RecyclerView recycler;
    @BindView(R.id.associateFl)
    public FrameLayout associateFl;

    /**
     * searchAdapter holds the suggested tags. flowAdapter is assigned only inside createHeaderView
     * and stays null until a history header is first built.
     */
    public SearchAdapter searchAdapter;
    public FlowAdapter flowAdapter;

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, true, getResources().getColor(R.color.window_bg));

        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
    }

    @Override
    public void loadData() {
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Tapping a suggested tag returns it directly, without saving it to history.
        recycler.setAdapter(searchAdapter = new SearchAdapter((v, s) -> {
            returnResult(s);
        }));
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's Go action submits; returning false leaves the editor's default
            // handling in place.
            if (actionId == EditorInfo.IME_ACTION_GO) {
                search();
            }
            return false;
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the clear icon's space, so the search field
                // does not shift when text appears.
                ivClean.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }
        });

        //加载搜索历史
        loadHistory();

        // These suggestions are set after loadHistory, so a history header added there sits above
        // them.
        List<String> list = new ArrayList<>();
        list.add("美女");
        list.add("体育");
        list.add("汽车");
        list.add("美食");
        list.add("风景");
        searchAdapter.setNewData(list);
    }

    public final void search() {
        String keywords = etSearch.getText().toString().trim();
        // Whitespace-only input trims to empty and is ignored, so nothing is saved or returned.
        if (TextUtils.isEmpty(keywords)) {
            return;
        }
        AppConfig.getInstance().addSearchHistory(keywords);
        loadHistory();

        //清空
        etSearch.setText("");

        returnResult(keywords);
    }

    public final void loadHistory() {
        List<String> list = new ArrayList<>();
        List<String> data = AppConfig.getInstance().getSearchHistory();
        // Caps the display at ten entries taken from the start of the stored list. With 14 stored,
        // only indices 0 to 9 are shown; with 3 stored, all three are shown.
        int count = 10;
        if (data.size() < count) {
            count = data.size();
        }
        for (int i = 0; i < count; i++) {
            list.add(data.get(i));
        }
        // With no history nothing is touched, so neither a header nor flowAdapter is created.
        if (!list.isEmpty()) {
            // The header-count check keeps repeated loads from stacking a second header; later
            // loads reuse the existing flowAdapter.
            if (searchAdapter.getHeaderLayoutCount() == 0) {
                searchAdapter.addHeaderView(createHeaderView());
            }
            flowAdapter.setNewData(list);
        }
    }

    public final View createHeaderView() {
        View headerView = View.inflate(this, R.layout.layout_search_history, null);
        RecyclerView recyclerView = headerView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new FlowLayoutManager());
        recyclerView.setHasFixedSize(true);
        // Assigning flowAdapter here is what makes it non-null for the setNewData call in
        // loadHistory that follows.
        recyclerView.setAdapter(flowAdapter = new FlowAdapter((v, s) -> {
            // The chosen history entry is put in the box and returned, but it is not saved to
            // history again.
            etSearch.setText(s);
            returnResult(s);
        }));
        // Clearing empties the stored history and removes the whole header. A later loadHistory
        // with new entries builds a fresh header and adapter.
        headerView.findViewById(R.id.iv_clear).setOnClickListener(view -> {
            //清空历史
            AppConfig.getInstance().clearSearchHistory();
            searchAdapter.removeAllHeaderView();
        });
        return headerView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tag_search;
    }

    /**
     * Every pick path ends here: the tag goes back in the result intent, and the screen closes.
     */
    public final void returnResult(String tag) {
        Intent intent = new Intent();
        intent.putExtra("tag", tag);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The generated binding routes these three ids here through debouncing click listeners.
     */
    @OnClick({R.id.iv_back, R.id.iv_clean, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clean:
                //清空输入框
                etSearch.setText("");
                break;
            case R.id.tv_confirm:
                search();
                break;
        }
    }
}
