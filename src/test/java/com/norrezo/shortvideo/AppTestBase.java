/*
 * Base of Robolectric tests that drive the app's real screens and HTTP client against
 * BackendServer. The server starts and stops once per test class. Before each test, the static app
 * state is reset (session singleton, MyApplication fields, token header, click-guard times), the
 * server is reset, and the app's "environment_url" preference is pointed at it, so
 * HttpClient.getBaseUrl sends every request there. The main looper is paused, so nothing runs
 * until a helper advances it: await and pause move the clock, and tap adds the click-guard
 * interval. The other helpers search view trees, fragments and started intents, or log in and post
 * through ApiService.
 */
package com.norrezo.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorbero.base.mei.BaseApplication;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.entity.UserInfoEntity;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.luck.picture.lib.tools.DoubleUtils;
import com.zhouyou.http.exception.ApiException;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import app.api.ApiService;

import app.api.AppConfig;
import app.base.util.FastClickGuard;
import backend.BackendServer;
import common.storage.SpUtils;
import modules.http.client.HttpClient;
import modules.http.client.callback.HttpCallback;
import modules.http.client.callback.RequestCallback;

/**
 * Runs the app on Robolectric against the backend stand-in: the app reaches it through its own
 * "environment_url" setting, as the debug console would set it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    /**
     * The Robolectric Application of the current test, set in pointAppAtBackend.
     */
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
        // HttpClient's header map is static, so without this the previous test's login token would
        // be sent on this test's requests.
        HttpClient.removeCommonHeader("Authorization");
        // The click guards remember the last click of the previous process; a new process's clock starts over.
        setStatic(FastClickGuard.class, "lastClick", -FastClickGuard.INTERVAL_MS);
        setStatic(DoubleUtils.class, "lastClickTime", -10_000L);
        BackendServer.reset();
        app = RuntimeEnvironment.getApplication();
        // getBaseUrl reads this preference on every request, so from here on every request goes to
        // the test server.
        SpUtils.putString(app, "environment_url", BackendServer.url());
    }

    /**
     * Static values of MyApplication as restoreStatics first found them. They are kept for the
     * whole JVM and written back before every later test.
     */
    private static final Map<Field, Object> FIRST_VALUES = new HashMap<>();

    private static void restoreStatics(Class<?> type) throws Exception {
        for (Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            // The application instance is the new process's own; lists start over as copies of their first content.
            if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && field.getType() != type) {
                field.setAccessible(true);
                // Captured only once, so the state seen before the first test counts as the
                // fresh-process state.
                if (!FIRST_VALUES.containsKey(field)) {
                    Object first = field.get(null);
                    // Lists are copied both when captured and when restored, so a test that adds
                    // to its list never changes the saved one.
                    FIRST_VALUES.put(field, first instanceof List ? new ArrayList<>((List<?>) first) : first);
                }
                Object value = FIRST_VALUES.get(field);
                field.set(null, value instanceof List ? new ArrayList<>((List<?>) value) : value);
            }
        }
    }

    /**
     * Writes a private static field by reflection; a wrong name fails the test with
     * NoSuchFieldException.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void idleOut() {
        // Runs the messages still due at the end of each test, so work posted during the test does
        // not stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the app's clock run on (50 ms a step) until the condition holds: answers come back from
     * OkHttp's threads, and the app's delayed messages fall due.
     */
    protected static void await(BooleanSupplier condition) {
        // A wall-clock deadline, because the answers come from real OkHttp threads that the paused
        // looper's clock does not drive.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each round moves the looper's clock on 50 ms and runs whatever falls due, including
            // callbacks posted by HttpRequest.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                // A short real sleep gives the network threads time between rounds; since each
                // round adds 50 ms of app clock per 20 ms of sleep, the app's clock runs ahead of
                // wall time.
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
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are left out and the others trimmed, so " Follow " is collected as
            // "Follow".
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

    // ---------------------------------------------------------------- shared helpers of the tests

    /** Restarts the backend also on the code's fixed host port (api.videohost.example:53001, mapped to loopback). */
    public static void startOnFixedPort() throws Exception {
        // Tries to bind up to 21 times, 3 s apart, because the fixed port may still be held by an
        // earlier server; the 21st BindException is rethrown.
        BackendServer.stop();
        for (int i = 0; ; i++) {
            try {
                BackendServer.start(0, 53001);
                return;
            } catch (java.net.BindException e) {
                BackendServer.stop();
                if (i == 20) {
                    throw e;
                }
                Thread.sleep(3000);
            }
        }
    }

    /** One call of the app's API, waited for: its answer, or "error " and the message when it fails. */
    protected static String call(Consumer<HttpCallback<String>> request) {
        // A one-slot array, because the anonymous callback can only write to effectively final
        // locals; a non-null slot ends the wait.
        String[] out = new String[1];
        // An anonymous HttpCallback<String>, so HttpRequest.resultType resolves String and the raw
        // body is delivered unparsed.
        request.accept(new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                out[0] = s;
            }

            @Override
            public void onError(ApiException e) {
                // The "error " prefix lets callers tell failures apart with startsWith.
                out[0] = "error " + e.getMessage();
            }
        });
        await(() -> out[0] != null);
        return out[0];
    }

    /** Logs the seed user in by the app's path (/SignIn/loginByAccount), stored as PasswordLoginCallback does; its id. */
    protected static String login() {
        boolean[] done = {false};
        // An anonymous RequestCallback<String>, so the raw body arrives and is parsed here the way
        // the app parses it; any login failure fails the test.
        ApiService.getInstance().loginByAccount("13800000001", "123456", new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Result<UserInfoEntity> result = ParseJsonUtils.parseDataToResult(s, UserInfoEntity.class);
                assertTrue(result.msg, result.isOk());
                AppConfig.getInstance().setUserInfo(result.data);
                // Installs the token as the common Authorization header, so the test's later calls
                // are sent as the logged-in user.
                BaseApplication.addHttpTokenHeader();
                done[0] = true;
            }

            @Override
            public void onError(ApiException e) {
                throw new AssertionError(e);
            }
        });
        await(() -> done[0]);
        // The id comes from the backend's records rather than from the login answer.
        return BackendServer.userIdByMobile("13800000001");
    }

    /** The logged-in user posts a picture article of two pictures that load (the backend serves *.png); its id. */
    protected static String postPictures(String title) {
        String pic = "{\"picUrl\":\"" + BackendServer.url() + "/pic/1.png\",\"shortNum\":0}";
        // The title is inserted without JSON escaping, so it must not contain quotes or
        // backslashes.
        String json = "{\"articleType\":\"PICTURE\",\"title\":\"" + title + "\",\"picUrls\":[" + pic + "," + pic + "]}";
        assertFalse(call(cb -> ApiService.getInstance().createArticle(json, cb)).startsWith("error "));
        // The new article's id is taken to be the last one the backend lists.
        List<String> ids = BackendServer.articleIds();
        return ids.get(ids.size() - 1);
    }

    /** The seeded second user (the star of the feeds). */
    protected static String star() {
        return BackendServer.userIdByMobile("13800000002");
    }

    /** Runs the main looper's due messages. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the app clock on by ms. */
    protected static void pause(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A click as a user gives it: after the click guards' interval; the view must take it; then the looper runs. */
    protected static void tap(View view) {
        // Moves the app clock on 600 ms first, so the click guards' interval since the previous
        // tap has passed; performClick returns false when the view has no click listener, and that
        // fails the test.
        pause(600);
        assertTrue(view.performClick());
        idle();
    }

    /** Taps the screen's back arrow (its layout's onBack) and asserts that the screen closes. */
    protected static void backCloses(Activity activity) {
        tap(activity.findViewById(R.id.iv_back));
        // isFinishing becomes true as soon as finish() is called, before the activity is
        // destroyed.
        assertTrue(activity.isFinishing());
    }

    /** Waits until the latest toast is the text. */
    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The first view of the tree (depth first) that matches, or null; hidden subtrees are skipped when visibleOnly. */
    protected static View findView(View root, boolean visibleOnly, Predicate<View> match) {
        // With visibleOnly set, a hidden parent hides its children even if they are themselves
        // marked VISIBLE.
        if (visibleOnly && root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findView(((ViewGroup) root).getChildAt(i), visibleOnly, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view whose text is the label, or null. */
    protected static View findText(View root, String label) {
        // contentEquals compares characters, so styled text with the same characters still
        // matches.
        return findView(root, false, v -> v instanceof TextView && label.contentEquals(((TextView) v).getText()));
    }

    /** The visible view whose text is the label, or null. */
    protected static View visibleText(View root, String label) {
        return findView(root, true, v -> v instanceof TextView && label.contentEquals(((TextView) v).getText()));
    }

    /** The first view of the type in the tree, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        // type.cast(null) returns null, so a missing view gives null rather than an exception.
        return type.cast(findView(root, false, type::isInstance));
    }

    /** Clicks the dialog's view that shows the label (asserted to be there). */
    protected static void clickText(android.app.Dialog dialog, String label) {
        View view = findText(dialog.getWindow().getDecorView(), label);
        assertNotNull("no " + label, view);
        // Unlike tap, the click's result is not asserted and the looper is not run afterwards.
        view.performClick();
    }

    /** The first fragment of the type, searched through the added fragments' child managers too. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            // Only added fragments are searched further, because getChildFragmentManager throws
            // for a fragment that is not attached.
            T inner = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Creates, starts and resumes the activity from the intent. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible on the activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** MainActivity as the launcher starts it. */
    protected static MainActivity openMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The next activity the app started (asserted). */
    protected static Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call gives the next start
        // in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** The next started activity, asserted to be of the class. */
    protected static Intent started(Class<?> type) {
        Intent intent = started();
        // Compares against the intent's component class name, so only explicit intents can be
        // checked here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the activity the app started next (asserted to be of the type). */
    protected static <T extends Activity> T openStarted(Class<T> type) {
        return open(type, started(type));
    }

    /** Taps the view and returns the next started activity's intent (null if none). */
    protected static Intent clickOpens(View view) {
        tap(view);
        // Unlike started, nothing is asserted here: null means the tap started no activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Writes a small PNG (e.g. into the picker's folder, getExternalFilesDir("picker")). */
    protected static void writePng(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Encodes a blank 40 by 30 ARGB bitmap as PNG; the parent folders are created first,
            // so the target folder need not exist.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
