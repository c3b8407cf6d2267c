/*
 * Shows a single-page, pull-to-refresh list of task entries. A request for any page returns a
 * result built on the spot. Its data comes from an application-wide list when that list has
 * entries, or else is parsed from a bundled JSON asset. The handler and startTime drive a duration
 * value: any message delivered to the handler resets it to zero, and onResume recomputes it while
 * message 1 is still queued.
 */
package com.norrezo.shortvideo.ui.withdraw;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.base.BaseListFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.entity.TaskCenterEntity;
import com.norrezo.shortvideo.ui.adapter.TaskCenterAdapter;

import app.alipay.AssetUtils;
import app.withdraw.TaskCenterListener;

import io.reactivex.Observable;

import java.util.List;

public class TaskCenterListFragment extends BaseListFragment<TaskCenterEntity> {

    public RecyclerView recyclerView;
    /**
     * In milliseconds, starting at 30000, which is 30 seconds.
     */
    public long duration = 30 * 1000;
    public long startTime;
    /**
     * The no-argument Handler is bound to the looper of the thread that creates the fragment. Any
     * delivered message, whatever its what value, sets duration to 0.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            duration = 0;
        }
    };

    public static TaskCenterListFragment newInstance() {
        Bundle args = new Bundle();
        TaskCenterListFragment fragment = new TaskCenterListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isPullLoadMoreEnabled() {
        return false;
    }

    @Override
    public MeiBaseAdapter<TaskCenterEntity> createAdapter() {
        return new TaskCenterAdapter(new TaskCenterListener(this));
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Each call also stores the RecyclerView in the field and gives it a new vertical
        // LinearLayoutManager.
        recyclerView = findView(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return recyclerView;
    }

    public Observable<Result<List<TaskCenterEntity>>> loadTasks() {
        Result<List<TaskCenterEntity>> listResult = new Result<>();
        // The result is built locally rather than taken from a response, so it is always marked
        // successful with status 0.
        listResult.status = 0;
        listResult.success = true;
        // The shared list is used only if it is non-null and non-empty. Otherwise task.json is
        // read and parsed again on every call.
        if (MyApplication.taskCenterList != null && !MyApplication.taskCenterList.isEmpty()) {
            listResult.data = MyApplication.taskCenterList;
        } else {
            String task = AssetUtils.readAsset(getContext(), "task.json");
            listResult.data = ParseJsonUtils.parseListData(task, TaskCenterEntity.class);
        }
        // just wraps the value already built, so the asset read and parse happen when loadTasks is
        // called, not when the Observable is subscribed.
        return Observable.just(listResult);
    }

    @Override
    public Observable<Result<List<TaskCenterEntity>>> createRequest(int page) {
        // page is ignored. With load-more disabled, each refresh reloads the same full list.
        return loadTasks();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, with startTime at 10000 ms and a resume at 25000 ms while message 1 is
        // still queued, duration becomes 15000.
        if (handler.hasMessages(1)){
            duration = System.currentTimeMillis() - startTime;
        }
    }

}
