/*
 * Runs the search entry screen: an input field above a list of five fixed search terms, with a
 * header of past searches at the top of the list. The keyboard's go action or the confirm button
 * calls search. search stores the trimmed keyword in AppConfig, refreshes the history header and
 * opens the result screen through Router. Tapping a fixed term or a history entry puts that term
 * in the field and opens results directly, without adding it to history.
 */
package com.norrezo.shortvideo.ui.search;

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
import com.dorbero.base.mei.base.BaseActivity;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.widget.FlowLayoutManager;

import app.api.AppConfig;
import common.statusbar.StatusBarUtil;
import app.api.Router;
import lib.tools.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/global/search")
public class SearchActivity extends BaseActivity {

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
    @BindView(R.id.associate_fl)
    public FrameLayout associateFl;

    /**
     * Created inside createHistoryHeader, so it stays null until a non-empty history first builds
     * the header.
     */
    public FlowAdapter flowAdapter;
    public SearchAdapter searchAdapter;

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, true, getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void loadData() {
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(searchAdapter = new SearchAdapter((view, content) -> {
            etSearch.setText(content);
            openSearchResult(content);
        }));

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                search();
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs after search.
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
                // INVISIBLE rather than GONE keeps the clear icon's space, so the field does not
                // shift as text appears.
                ivClean.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }
        });

        // History is loaded first and added as a header view, so the setNewData call below does
        // not replace it.
        loadSearchHistory();

        List<String> searches = new ArrayList<>();
        searches.add("美女");
        searches.add("搞笑");
        searches.add("汽车");
        searches.add("美食");
        searches.add("风景");
        searchAdapter.setNewData(searches);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the cursor after any text already in the field.
        etSearch.setSelection(etSearch.getText().toString().length());
        etSearch.postDelayed(() -> KeyboardUtils.showSoftInput(activity, etSearch), 400);
    }

    @OnClick({R.id.iv_back, R.id.iv_clean, R.id.tv_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                search();
                break;
            case R.id.iv_clean:
                etSearch.setText("");
                break;
            default:
                break;
        }
    }

    public final void search() {
        // Input that is blank or only whitespace trims to empty and is ignored, so nothing is
        // stored or opened.
        String keyword = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        AppConfig.getInstance().addSearchHistory(keyword);
        // Reloaded right after saving, so the header shows the new keyword before the result
        // screen opens.
        loadSearchHistory();

        openSearchResult(keyword);
    }

    public final void loadSearchHistory() {
        List<String> searchHistory = new ArrayList<>();
        List<String> history = AppConfig.getInstance().getSearchHistory();
        // Only the first ten entries are shown: a history of 14 yields entries 0 to 9, and a
        // history of 3 yields all three.
        int size = history.size();
        if (size < 10) {
            size = history.size();
        } else {
            size = 10;
        }
        for (int i = 0; i < size; i++) {
            searchHistory.add(history.get(i));
        }

        if (searchHistory.isEmpty()) {
            // An empty history returns before the header is created, so no empty header appears.
            return;
        }

        // The header is built only once; later calls reuse it and just replace its history data.
        if (searchAdapter.getHeaderLayoutCount() == 0) {
            searchAdapter.addHeaderView(createHistoryHeader());
        }
        flowAdapter.setNewData(searchHistory);
    }

    public final View createHistoryHeader() {
        View header = View.inflate(this, R.layout.layout_search_flow, null);

        RecyclerView flow = header.findViewById(R.id.recycler);
        flow.setLayoutManager(new FlowLayoutManager());
        flow.setHasFixedSize(true);
        flow.setAdapter(flowAdapter = new FlowAdapter((view, content) -> {
            etSearch.setText(content);
            openSearchResult(content);
        }));

        header.findViewById(R.id.iv_clean_history).setOnClickListener(view -> {
            AppConfig.getInstance().clearSearchHistory();
            // Removing the header lets the next non-empty load build a fresh one with a new
            // flowAdapter.
            searchAdapter.removeAllHeaderView();
        });

        return header;
    }

    public final void openSearchResult(String keyword) {
        Router.INSTANCE.openSearchResult(keyword);
    }
}
