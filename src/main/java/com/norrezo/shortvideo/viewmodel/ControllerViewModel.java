/*
 * Carries events from MainActivity to its feed fragments and back. Values set on the main thread
 * are delivered at once and values set elsewhere are posted. Events that must not replay to late
 * observers use ProtectedUnPeekLiveData, and observers should register through observeInActivity.
 * The other fields are plain MutableLiveData and hand their last value to every new observer.
 */
package com.norrezo.shortvideo.viewmodel;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Activity-scoped channel between MainActivity and its feed fragments: tab reselect (refresh and
 * scroll to top), reward amount, login/load failure, more video items and the scroll target.
 */
public class ControllerViewModel extends ViewModel {
    private final MutableLiveData<Integer> refreshEvent = new MutableLiveData<>();
    private final ProtectedUnPeekLiveData<Integer> scrollTopEvent = new ProtectedUnPeekLiveData<>();
    private final ProtectedUnPeekLiveData<Integer> rewardEvent = new ProtectedUnPeekLiveData<>();
    private final MutableLiveData<Integer> loginLiveData = new MutableLiveData<>();
    private final ProtectedUnPeekLiveData<String> videoListJson = new ProtectedUnPeekLiveData<>();
    private final MutableLiveData<String> scrollTarget = new MutableLiveData<>();
    private final ProtectedUnPeekLiveData<Integer> unreadSize = new ProtectedUnPeekLiveData<>();

    /** The current tab was tapped again (count of reselects): lists refresh and scroll to top. */
    public void setReselectCount(int count) {
        set(refreshEvent, count);
        // One reselect feeds both channels. refreshEvent keeps its last count for late observers,
        // while scrollTopEvent only reaches observers that were already registered through
        // observeInActivity.
        scrollTopEvent.set(count);
    }

    public LiveData<Integer> getRefreshEvent() {
        return refreshEvent;
    }

    public ProtectedUnPeekLiveData<Integer> getScrollTopEvent() {
        return scrollTopEvent;
    }

    /** A timer reward of amount coins is ready to be shown by the video list. */
    public void updateRewardAmount(int amount) {
        rewardEvent.set(amount);
    }

    public ProtectedUnPeekLiveData<Integer> getRewardEvent() {
        return rewardEvent;
    }

    /** Loading page failed for want of a valid login: the login entry is refreshed. */
    public void notifyLoadFailed(int page) {
        set(loginLiveData, page);
    }

    public LiveData<Integer> getLoginLiveData() {
        return loginLiveData;
    }

    /** More items (JSON list) loaded by a grid page, for the full-screen video list. */
    public void appendVideoList(String json) {
        // ProtectedUnPeekLiveData.set picks setValue or postValue by thread. With postValue,
        // several posts made before the main thread runs collapse into the last one.
        videoListJson.set(json);
    }

    public ProtectedUnPeekLiveData<String> getVideoListJson() {
        return videoListJson;
    }

    /** The video list moved to an item (FromMarkEntity JSON); its grid page scrolls to it. */
    public void savePageInfo(String json) {
        set(scrollTarget, json);
    }

    public LiveData<String> getScrollTarget() {
        return scrollTarget;
    }

    public ProtectedUnPeekLiveData<Integer> getUnreadSize() {
        return unreadSize;
    }

    /**
     * Uses setValue when already on the main thread, so the value is delivered synchronously, and
     * postValue from any other thread. Posting coalesces, so only the latest of several quick
     * background values may reach observers.
     */
    private static <T> void set(MutableLiveData<T> data, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }
}
