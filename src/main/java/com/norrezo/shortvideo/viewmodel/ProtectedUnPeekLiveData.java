/*
 * Wraps LiveData so that observers added through observeInActivity skip any value set before they
 * registered. A version counter rises on every setValue, including values that arrive through
 * postValue. Each wrapper remembers the version it has already seen and forwards a value only when
 * the version has moved past it. Values can be set only from this package, through set, because
 * setValue stays protected.
 */
package com.norrezo.shortvideo.viewmodel;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * LiveData for one-shot events: an observer only gets values set after it registered (no replay
 * of the last value), and only the owning view model can set values.
 */
public class ProtectedUnPeekLiveData<T> extends LiveData<T> {
    private int version = 0;
    /**
     * Maps each caller's observer to its wrapper, so removeObserver can detach the wrapper
     * actually registered with LiveData.
     */
    private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();

    public void observeInActivity(@NonNull FragmentActivity activity, @NonNull Observer<? super T> observer) {
        // Capturing the version here makes the value LiveData replays on registration fail the
        // version > seen test, so it is not forwarded.
        final int startVersion = version;
        Observer<T> wrapper = new Observer<T>() {
            int seen = startVersion;

            @Override
            public void onChanged(T value) {
                // Each real change raises version by one, so every new value passes this test
                // exactly once per wrapper.
                if (version > seen) {
                    seen = version;
                    observer.onChanged(value);
                }
            }
        };
        wrappers.put(observer, wrapper);
        super.observe(activity, wrapper);
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        Observer<T> wrapper = wrappers.remove(observer);
        // Falls back to the observer itself when no wrapper is mapped. This covers LiveData
        // removing a wrapper directly when its lifecycle ends, and observers added through plain
        // observe.
        super.removeObserver(wrapper != null ? wrapper : observer);
    }

    void set(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }

    @Override
    protected void setValue(T value) {
        // postValue also ends here, on the main thread.
        version++;
        super.setValue(value);
    }
}
