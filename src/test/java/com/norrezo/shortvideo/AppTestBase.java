package com.norrezo.shortvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luck.picture.lib.tools.DoubleUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.api.AppConfig;
import app.base.util.FastClickGuard;
import backend.BackendServer;
import common.storage.SpUtils;
import modules.http.client.HttpClient;

/**
 * Runs the app on Robolectric against the backend stand-in: the app reaches it through its own
 * "environment_url" setting, as the debug console would set it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void pointAppAtBackend() throws Exception {
        // Each test is a new process for the app: its session singleton reads the (empty) preferences again.
        setStatic(AppConfig.class, "instance", null);
        // The flags and config that MyService and the screens write into MyApplication start over too.
        restoreStatics(MyApplication.class);
        HttpClient.removeCommonHeader("Authorization");
        // The click guards remember the last click of the previous process; a new process's clock starts over.
        setStatic(FastClickGuard.class, "lastClick", -FastClickGuard.INTERVAL_MS);
        setStatic(DoubleUtils.class, "lastClickTime", -10_000L);
        BackendServer.reset();
        app = RuntimeEnvironment.getApplication();
        SpUtils.putString(app, "environment_url", BackendServer.url());
    }

    private static final Map<Field, Object> FIRST_VALUES = new HashMap<>();

    private static void restoreStatics(Class<?> type) throws Exception {
        for (Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            // The application instance is the new process's own; lists start over as copies of their first content.
            if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && field.getType() != type) {
                field.setAccessible(true);
                if (!FIRST_VALUES.containsKey(field)) {
                    Object first = field.get(null);
                    FIRST_VALUES.put(field, first instanceof List ? new ArrayList<>((List<?>) first) : first);
                }
                Object value = FIRST_VALUES.get(field);
                field.set(null, value instanceof List ? new ArrayList<>((List<?>) value) : value);
            }
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void idleOut() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the app's clock run on (50 ms a step) until the condition holds: answers come back from
     * OkHttp's threads, and the app's delayed messages fall due.
     */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The visible texts of a view tree, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
