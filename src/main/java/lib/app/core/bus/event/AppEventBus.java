/*
 * Keeps one process-wide listener list and hands each posted event to every listener in
 * registration order on the main thread. Delivery is synchronous when post is called on the main
 * thread and goes through a main-looper Handler otherwise.
 */
package lib.app.core.bus.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process bus (e.g. "DP SDK ready"): post() delivers to every registered listener on the main
 * thread.
 */
public class AppEventBus {
    private static final AppEventBus INSTANCE = new AppEventBus();

    private final List<BusEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AppEventBus getInstance() {
        return INSTANCE;
    }

    public void register(BusEventListener listener) {
        // Null and duplicate registrations are ignored, so a listener receives each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(BusEventListener listener) {
        listeners.remove(listener);
    }

    public void post(BusEvent event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            mainHandler.post(() -> dispatch(event));
        }
    }

    private void dispatch(BusEvent event) {
        // Iterating a copy means listeners added or removed during delivery only take effect from
        // the next event.
        for (BusEventListener listener : new ArrayList<>(listeners)) {
            listener.onEvent(event);
        }
    }
}
