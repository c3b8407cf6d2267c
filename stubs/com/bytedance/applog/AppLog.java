// Stand-in for the AppLog analytics SDK (com.bytedance.applog): init gives the device a lasting id
// (kept in SharedPreferences "applog") and tells the observers; nothing is sent anywhere.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppLog {
    private static final List<IDataObserver> OBSERVERS = new CopyOnWriteArrayList<>();
    private static volatile String did = "";

    private AppLog() {
    }

    public static void init(Context context, InitConfig config) {
        SharedPreferences prefs = context.getSharedPreferences("applog", Context.MODE_PRIVATE);
        String id = prefs.getString("did", null);
        if (id == null) {
            id = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
            prefs.edit().putString("did", id).apply();
        }
        did = id;
        for (IDataObserver observer : OBSERVERS) {
            observer.onIdLoaded(did, did, did);
        }
    }

    /** The device id, "" before init. */
    public static String getDid() {
        return did;
    }

    public static void addDataObserver(IDataObserver observer) {
        OBSERVERS.add(observer);
    }

    public static void removeDataObserver(IDataObserver observer) {
        OBSERVERS.remove(observer);
    }
}
