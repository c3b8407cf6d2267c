/*
 * Base paged-list fragment. initViews builds the adapter, binds it to the RecyclerView and loads
 * page 1, and the load-more listener asks for getPage()+1. loadPage checks the network, gets one
 * page as an Observable from the subclass, drops results for any page but the latest requested,
 * and passes the rest to handleResult, which replaces the list on page 1 and appends on later
 * pages. Subscriptions are held weakly and disposed in onDestroyView. mapResponse turns a raw JSON
 * string into the Result that createRequest returns.
 */
package com.dorbero.base.mei.base;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.entity.Result;

import lib.base.core.common.util.CollectionUtils;
import lib.base.core.common.util.ParameterizedTypeImpl;
import common.util.NetworkUtils;
import common.util.toast.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseListFragment<T> extends BaseFragment {

    public MeiBaseAdapter<T> adapter;


    /**
     * Holds weak references only; onDestroyView disposes those still reachable and not yet
     * disposed.
     */
    public List<WeakReference<Disposable>> disposables = new ArrayList<>();


    public boolean isLoadMoreEndEnabled() {
        return false;
    }

    public boolean hasCachedData() {
        return false;
    }

    public abstract RecyclerView getRecyclerView();

    public abstract MeiBaseAdapter<T> createAdapter();

    public abstract Observable<Result<List<T>>> createRequest(int page);


    @Override
    public void onErrorRetry() {
        super.onErrorRetry();
        // An offline retry shows only a toast; an online retry reloads page 1 through onLoadMore.
        if (!NetworkUtils.isConnected(getActivity())) {
            ToastUtil.show(getString(R.string.base_un_connect_net));
            return;
        }
        onLoadMore();
    }

    @Override
    public void initViews() {
        adapter = createAdapter();

        RecyclerView recyclerView = getRecyclerView();
        // If either hook returns null, the fragment binds nothing and loads nothing.
        if (adapter != null && recyclerView != null) {
            recyclerView.setAdapter(adapter);
            if (isPullLoadMoreEnabled()) {
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                // Example: after page 1 arrives through setNewData, getPage is 1, so page 2 is
                // asked for; after page 2 is appended it reads 2, so page 3 follows.
                adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadPage(adapter.getPage() + 1));
            }
            // Loads here unless the fragment refreshes on visibility, in which case onVisible
            // loads page 1. isAlwaysLoad makes it load in both places.
            if (isAlwaysLoad() || !isRefreshOnVisible()) {
                showState(2, new Object[0]);
                loadPage(1);
            }
        }
    }

    public boolean isRefreshOnVisible() {
        return false;
    }

    public boolean isAlwaysLoad() {
        return false;
    }

    /**
     * The latest page passed to loadPage. It is set before the network check and read by each
     * in-flight request's filter.
     */
    public int requestPage;


    @Override
    public void onVisible() {
        super.onVisible();
        if (isRefreshOnVisible()) {
            loadPage(1);
        }
    }

    public void loadPage(int page) {
        if (adapter == null) return;

        requestPage = page;
        if (!NetworkUtils.isConnected(getContext())) {
            // Offline on page 1 with an empty list shows state 5 and no toast. With items already
            // shown, the list stays and only the toast appears. Later pages mark the load-more
            // footer as failed.
            if (requestPage == 1) {
                if (adapter.getData().isEmpty()) {
                    showState(5, new Object[0]);
                    return;
                }
            } else {
                adapter.getLoadMoreModule().loadMoreFail();
            }
            ToastUtil.show(getString(R.string.base_un_connect_net));
            finishLoadMoreIfNeeded();
            return;
        }

        Observable<Result<List<T>>> responseObservable = createRequest(page);
        if (responseObservable == null) {
            // A null request on page 1 shows state 4; on later pages the footer is left as it is.
            if (page == 1) {
                showState(4, new Object[0]);
            }
            return;
        }
        // 只处理最近一次请求页的结果
        responseObservable.filter(listEntity -> page == requestPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<T>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        WeakReference<Disposable> reference = new WeakReference<>(d);
                        disposables.add(reference);
                    }

                    @Override
                    public void onNext(Result<List<T>> listEntity) {
                        stopLoading(BaseListFragment.this);
                        handleResult(page, listEntity);
                    }

                    @Override
                    public void onError(Throwable t) {
                        stopLoadingOnError(BaseListFragment.this);
                        if (page == 1) {
                            // With hasCachedData true and items present, a failed page-1 load
                            // keeps the current list and shows no error state.
                            if (hasCachedData() && adapter.getDataCount() > 0) {
                                return;
                            } else {
                                showState(6, new Object[0]);
                            }
                        } else {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onDestroyView() {
        if (disposables != null && !disposables.isEmpty()) {
            for (WeakReference<Disposable> disposable : disposables) {
                if (disposable != null && disposable.get() != null && !disposable.get().isDisposed()) {
                    disposable.get().dispose();
                }
            }
        }
        super.onDestroyView();
    }


    @Override
    public void onLoadMore() {
        loadPage(1);
    }


    public void handleResult(int page, Result<List<T>> listEntity) {
        List<T> data = listEntity.data;
        // Example with the default page size of 20: 12 items on page 1 turns load more off, or
        // marks it ended when isLoadMoreEndEnabled is true, while 20 items keeps it on.
        if (page == 1) {
            if (CollectionUtils.isEmpty(data)) {
                showState(6, new Object[0]);
            } else {
                adapter.setNewData(data);
                if (data.size() < getPageSize()) {
                    if (isLoadMoreEndEnabled()) {
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        adapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        adapter.getLoadMoreModule().setEnableLoadMore(false);
                    }
                } else {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                showState(4, new Object[0]);
            }
        } else {
            if (CollectionUtils.isEmpty(data)) {
                // The flag passed is true when the adapter holds fewer than half a page, e.g.
                // under 10 items with a size of 20.
                adapter.getLoadMoreModule().loadMoreEnd(adapter.getData().size() < getPageSize() / 2);
            } else {
                adapter.addData(data);
                if (data.size() < getPageSize()) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
            }
        }
    }


    public final List<T> parseList(String json, Class<T> cls) {
        // Builds the generic type List<cls> so Gson creates elements of cls instead of maps.
        ParameterizedTypeImpl type = new ParameterizedTypeImpl(List.class, new Class[]{cls});
        Gson gson = new Gson();
        List<T> list = gson.fromJson(json, type);
        return list;
    }



    public int getPageSize() {
        return 20;
    }

    public Observable<Result<List<T>>> mapResponse(Observable<String> observable, String key, String resultKey, Class<T> cls) {
        Result<List<T>> result = new Result<>();
        result.data = new ArrayList<>();
        return observable.map(response -> {
            // Expected shape, with key data and resultKey list:
            // {"success":true,"status":0,"data":{"list":[...]}}. status and success are copied
            // only when both are present. The value under key is read as text and parsed again, so
            // it may be an object or an object encoded as a string.
            if (!TextUtils.isEmpty(response)) {
                // On any parse failure, the result is returned as built so far. data keeps its
                // empty list because it is assigned last.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("success") && jsonObject.has("status")) {
                        result.status = jsonObject.optInt("status");
                        result.success = jsonObject.optBoolean("success");
                    }
                    if (key != null && jsonObject.has(key)) {
                        String dataJson = jsonObject.optString(key);
                        if (!TextUtils.isEmpty(dataJson)) {
                            JSONObject dataObject = new JSONObject(dataJson);
                            if (dataObject.has(resultKey)) {
                                String list = dataObject.optString(resultKey);
                                List<T> results = parseList(list, cls);
                                result.data = results;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            return result;
        });
    }


    @Override
    public void initData() {

    }


    /**
     * Both this and stopLoadingOnError only call finishLoadMoreIfNeeded.
     */
    public static void stopLoading(BaseListFragment fragment) {
        fragment.finishLoadMoreIfNeeded();
    }

    public static void stopLoadingOnError(BaseListFragment fragment) {
        fragment.finishLoadMoreIfNeeded();
    }

    public static List getDisposables(BaseListFragment fragment) {
        return fragment.disposables;
    }
}
