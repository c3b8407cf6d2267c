/*
 * List screen that loads all topics in one request and returns the picked one to the hosting
 * activity. createObservable fetches /theme/getThemes, parses the data array and puts a no-topic
 * row first, plus a heading row when any topics came back. The adapter's listener then sets
 * RESULT_OK with theme and themeId extras and finishes the activity. Load-more and pull-to-refresh
 * are both switched off.
 */
package com.norrezo.shortvideo.ui.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.adapter.BaseMultiAdapter;
import com.dorbero.base.mei.base.BaseMultiListFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;

import app.api.ApiService;
import modules.http.client.HttpClient;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class TopicSearchListFragment extends BaseMultiListFragment<TopicEntity> {

    public RecyclerView recyclerView;

    /**
     * The flag travels in the arguments Bundle under add_header, so it is kept when the system
     * recreates the fragment.
     */
    public static TopicSearchListFragment newInstance(boolean isAddHead) {

        Bundle args = new Bundle();

        TopicSearchListFragment fragment = new TopicSearchListFragment();
        args.putBoolean("add_header", isAddHead);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        super.initViews();
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("add_header")) {
            bundle.getBoolean("add_header");
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public BaseMultiAdapter<TopicEntity> createAdapter() {
        // The picked name and id become the result extras; tapping the no-topic row yields theme
        // "" and themeId "-1".
        return new TopicSearchAdapter((theme, themeId) -> {
            Intent intent = new Intent();
            intent.putExtra("theme", theme);
            intent.putExtra("themeId", themeId);
            // getActivity() is dereferenced directly, so this needs the fragment to still be
            // attached when the tap arrives.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        });
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Looks the list up in the inflated fragment_base_list view on each call, so it needs
        // getView() to be non-null.
        recyclerView = getView().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return recyclerView;
    }

    /**
     * 获取数据
     */
    @Override
    public Observable<Result<List<TopicEntity>>> createObservable(int page) {
        return HttpClient.get("/theme/getThemes").observe(String.class)
                .map(body -> {
                    Result<List<TopicEntity>> result = new Result<>();
                    // Topics are read from the array under the data key in the response body.
                    List<TopicEntity> list = ParseJsonUtils.parseListData(body, "data", TopicEntity.class);


                    List<TopicEntity> listData = new ArrayList<>();

                    // The no-topic row is added even when the server returns nothing, so the user
                    // can always choose no topic.
                    TopicEntity noTopicRow = new TopicEntity();
                    noTopicRow.itemType = 1;
                    listData.add(noTopicRow);

                    // Example: three topics give five rows (no-topic, heading, then the three);
                    // zero topics give only the no-topic row.
                    if (!list.isEmpty()) {
                        TopicEntity headerRow = new TopicEntity();
                        headerRow.itemType = 2;
                        listData.add(headerRow);

                        listData.addAll(list);
                    }
                    result.data = listData;
                    return result;
                });
    }


    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Both switches return false, turning off load-more paging and pull-to-refresh.
     */
    @Override
    public boolean isPullLoadMoreEnabled() {
        return false;
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return false;
    }




}
