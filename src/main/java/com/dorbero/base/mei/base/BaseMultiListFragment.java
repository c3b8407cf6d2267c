/*
 * Drives a paged, multi-type RecyclerView list. A subclass supplies the adapter, the RecyclerView
 * and one Observable per page, and the hooks isLoadOnCreate, isLoadOnCreateView and isLoadOnResume
 * decide whether the first page loads in onLazyInitView, initViews or onVisible. loadPage checks
 * connectivity, subscribes on the main thread and hands each kept response to handleResult, which
 * fills or appends to the adapter and drives its load-more module. pageIndex, refreshing,
 * loadingMore and cachedData are shared between loadPage and its observer, and disposables
 * collects subscriptions so onDestroyView can cancel them. parseResult and parseList turn a stream
 * of JSON strings into Result objects.
 */
package com.dorbero.base.mei.base;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.adapter.BaseMultiAdapter;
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
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Fragment多类型列表
 */
public abstract class BaseMultiListFragment<T extends MultiItemEntity> extends BaseFragment {
    /**
     * Built by createAdapter in initViews; loadPage does nothing while it is null, so no page
     * loads before initViews has run.
     */
    public BaseMultiAdapter<T> adapter;

    /**
     * Page most recently passed to loadPage; a response is kept only if its page still equals this
     * value, so a newer request silently drops an older one still in flight.
     */
    public int pageIndex;
    /**
     * 每页数量
     */
    public int pageSize = 20;

    /**
     * Set by the prefetch path in onNext and cleared by onLoadMore; isRefreshing exposes it.
     */
    public boolean refreshing = false;
    /**
     * Marks that the one-time refetch of a short page is under way; it stays true until onLoadMore
     * resets it, so after one refetch later short pages are shown without another.
     */
    public boolean loadingMore = false;

    /**
     * Holds the first short response while its page is requested again; it is prepended to the
     * next accepted result and then set to null.
     */
    public List<T> cachedData = new ArrayList<>();
    /**
     * Held weakly so this list does not keep finished subscriptions alive; entries already
     * collected are skipped at dispose time.
     */
    public List<WeakReference<Disposable>> disposables = new ArrayList<>();

    @Override
    public void initViews() {
        adapter = createAdapter();

        RecyclerView recyclerView = getRecyclerView();
        if (adapter == null || recyclerView == null) {
            return;
        }
        recyclerView.setAdapter(adapter);
        if (isLoadMoreEnabled()) {
            // The next page number comes from the adapter's own getPage, not from pageIndex.
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            // 设置加载回调
            adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadPage(adapter.getPage() + 1));
        }


        // With every hook left at its default false this reads !false && (false || !false), so the
        // first page loads here; true from isLoadOnCreate moves it to onLazyInitView, and true
        // from isLoadOnResume alone moves it to onVisible.
        if (!isLoadOnCreate() && (isLoadOnCreateView() || !isLoadOnResume())) {
            // 未在onLazyInitView中加载时，在此加载第一页
            showState(2);
            loadPage(1);
        }
    }

    public abstract BaseMultiAdapter<T> createAdapter();

    public abstract RecyclerView getRecyclerView();

    public abstract Observable<Result<List<T>>>
    createObservable(int pageIndex);

    /**
     * @return 是否开启自动分页，默认false，不开启
     */
    public boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * @return 返回数据不足一页时，是否重新请求当前页并与已返回的数据合并，默认false，不开启
     */
    public boolean isPrefetchEnabled() {
        return false;
    }

    /**
     * @return 是否在请求失败后显示原有数据，默认false，不显示;
     */
    public boolean isKeepDataOnError() {
        return false;
    }

    /**
     * @return 是否在onLazyInitView方法中加载第一页数据，默认false，不加载
     */
    public boolean isLoadOnCreate() {
        return false;
    }

    /**
     * @return 是否在onLazyInitView加载第一页时显示加载视图，默认false，不显示
     */
    public boolean showLoading() {
        return false;
    }

    @Override
    public void initData() {
    }

    /**
     * @return 是否在initViews时加载第一页数据，默认false。
     * 当{@link #isLoadOnCreate()}为false且（本方法为true或{@link #isLoadOnResume()}为false）时，会在initViews时加载第一页数据。
     */
    public boolean isLoadOnCreateView() {
        return false;
    }

    /**
     * @return 是否在onVisible时加载第一页数据，默认false，不加载。
     */
    public boolean isLoadOnResume() {
        return false;
    }

    public int getPage() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * 需要加载更多的时候自己调用该方法加载
     *
     * @param page 默认:第一页为1
     */
    public void loadPage(int page) {
        if (adapter == null) {
            return;
        }
        // Recorded before any check so the filter below compares each response against the newest
        // request.
        pageIndex = page;

        // Offline, a first page with an empty adapter shows state 5 and returns without a toast; a
        // later page marks load-more failed, and every case that does not return early toasts and
        // ends refreshing.
        if (!NetworkUtils.isConnected(getContext())) {
            if (pageIndex == 1) {
                if (adapter.getData().isEmpty()) {
                    showState(5);
                    return;
                }
            } else {
                adapter.getLoadMoreModule().loadMoreFail();
            }
            ToastUtil.show(getString(R.string.base_un_connect_net));
            finishRefreshing();
            return;
        }

        Observable<Result<List<T>>> observable = createObservable(page);
        // A subclass may return null to skip loading; page 1 then shows state 4, and later pages
        // stop here.
        if (observable == null) {
            if (page == 1) {
                showState(4);
            }
            return;
        }
        // The filter reads pageIndex when each result arrives, so only the newest loadPage call
        // reaches onNext; observeOn moves the handling to the main thread.
        observable
                .filter(result -> page == pageIndex)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<List<T>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                WeakReference<Disposable> reference = new WeakReference<>(d);
                disposables.add(reference);
            }

            @Override
            public void onNext(Result<List<T>> result) {
                // Prefetch example: with pageSize 20, a first response of 8 items is stashed in
                // cachedData and the same page is requested again; when that reply brings 12
                // items, loadingMore is already true, so the 8 cached items go in front and
                // handleResult gets 20.
                if (isPrefetchEnabled() && result.getData().size() < getPageSize()) {
                    refreshing = true;
                    if (!loadingMore) {
                        loadingMore = true;
                        cachedData = result.getData();
                        loadPage(pageIndex);
                        return;
                    }
                }
                // The null check is needed because cachedData becomes null after its first merge.
                if (cachedData != null && !cachedData.isEmpty()) {
                    result.getData().addAll(0, cachedData);
                    cachedData = null;
                }
                finishRefreshing();
                handleResult(page, result);
            }

            @Override
            public void onError(Throwable e) {
                finishRefreshing();
                // On page 1 with isKeepDataOnError true and items already shown, the list is left
                // as is; otherwise state 6. Later pages only mark load-more failed so the user can
                // try again.
                if (page == 1) {
                    if (isKeepDataOnError() && adapter.getDataCount() > 0) {
                        // 已有数据时保留原数据，不显示错误页
                    } else {
                        showState(6);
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
    public void onErrorRetry() {
        super.onErrorRetry();
        // Offline retries only toast and return, leaving the current state in place.
        if (!NetworkUtils.isConnected(getActivity())) {
            ToastUtil.show(getString(R.string.base_un_connect_net));
            return;
        }
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Clears both prefetch flags before reloading page 1, so a fresh prefetch pass is allowed.
        loadingMore = false;
        refreshing = false;
        loadPage(1);
    }

    @Override
    public void onDestroyView() {
        // Only references whose subscription is still reachable and not yet disposed are disposed,
        // and this happens before super.onDestroyView.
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
    public void onInvisible() {
        super.onInvisible();
        resumed = false;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        resumed = true;
        // Reloads page 1 every time the fragment becomes visible, not only the first time.
        if (isLoadOnResume()) {
            loadPage(1);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // State 2 is shown first only when showLoading also returns true.
        if (isLoadOnCreate()) {
            if (showLoading()) showState(2);
            loadPage(1);
        }
    }


    /**
     * 判断是否成功
     */
    public boolean isSuccessResponse(String json) {
        // Returns true only when both keys exist, status is 0 and success is true; empty input or
        // unparsable JSON gives false.
        boolean canParse = false;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("success") && jsonObject.has("status")) {
                    int status = jsonObject.optInt("status");
                    boolean success = jsonObject.optBoolean("success");
                    if (status == 0 && success) {
                        canParse = true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return canParse;
    }

    public final List<T> parseList(String json, Class<T> jsonClass) {
        // A parameterized List of jsonClass lets Gson build elements of that class instead of
        // generic maps.
        Type type = new ParameterizedTypeImpl(List.class, new Class[]{jsonClass});
        return new Gson().fromJson(json, type);
    }

    /**
     * @param source    Observable<String>
     * @param listKey   JsonList的key
     * @param itemClass 每一项的Class
     * @return Observable<Result<List<T>>>
     */
    public Observable<Result<List<T>>> parseResult(Observable<String> source, String dataKey, String listKey, Class<T> itemClass) {
        // One Result is created per call and reused: each string the source emits overwrites its
        // fields and the same instance is returned. data starts as an empty list, so a response
        // without the keys still yields a non-null list.
        Result<List<T>> result = new Result<>();
        result.data = new ArrayList<>();
        return source.map(json -> {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("success") && jsonObject.has("status")) {
                        result.status = jsonObject.optInt("status");
                        result.success = jsonObject.optBoolean("success");
                    }
                    // The data key must hold an object carrying both the list and totalElements;
                    // with dataKey "data" and listKey "list",
                    // {"success":true,"status":0,"data":{"list":[...],"totalElements":42}} fills
                    // data and sets totalElements to 42. A null dataKey leaves data empty.
                    if (dataKey != null && jsonObject.has(dataKey)) {
                        String dataJson = jsonObject.optString(dataKey);
                        if (!TextUtils.isEmpty(dataJson)) {
                            jsonObject = new JSONObject(dataJson);
                            if (jsonObject.has(listKey)) {
                                String listJson = jsonObject.optString(listKey);
                                result.data = parseList(listJson, itemClass);
                            }
                            String totalElementsKey = "totalElements";
                            if (jsonObject.has(totalElementsKey)) {
                                result.totalElements = jsonObject.optInt(totalElementsKey);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Parse errors are swallowed, so whatever fields were set before the failure are
            // returned.
            return result;

        });
    }


    /**
     * 处理返回结果
     */
    public void handleResult(int page, Result<List<T>> result) {
        List<T> list = result.data;
        if (page == 1) {
            if (CollectionUtils.isEmpty(list)) {
                showState(6);
            } else {
                adapter.setNewData(list);
                // A short first page ends load-more when it is enabled and turns it off otherwise;
                // a full page turns load-more on even when isLoadMoreEnabled is false.
                if (list.size() < getPageSize()) {
                    if (isLoadMoreEnabled()) {
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        adapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        adapter.getLoadMoreModule().setEnableLoadMore(false);
                    }
                } else {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                showState(4);
            }
        } else {
            if (CollectionUtils.isEmpty(list)) {
                // An empty later page ends load-more, passing true when fewer than half a page is
                // shown in total; with pageSize 20 and 7 items, 7 < 10 gives true.
                adapter.getLoadMoreModule().loadMoreEnd(adapter.getData().size() < getPageSize() / 2);
            } else {
                adapter.addData(list);
                // A short page is treated as the last one; a full page keeps load-more going.
                if (list.size() < getPageSize()) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
            }
        }
    }
}
