/*
 * Checks two rules the screen tests rely on. First, an HTTP call through ApiService that gets no
 * answer still reaches the callback's onError, and it arrives on the main looper. Second, the
 * AppConfig session is persisted: a freshly built singleton reads the same user back, and logout
 * removes it. Answer is the recording callback for the first check, and its await returns once
 * either outcome is set.
 */
package com.norrezo.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.dorbero.base.mei.entity.UserInfoEntity;
import com.zhouyou.http.exception.ApiException;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiService;
import app.api.AppConfig;
import common.storage.SpUtils;
import modules.http.client.callback.RequestCallback;

/** The HTTP layer against the backend stand-in, and the session rules the account tests rest on. */
public class HttpAndSessionTest extends AppTestBase {

    /** Records the answer and on which thread it came. */
    static class Answer implements RequestCallback<String> {
        /**
         * Atomic holders are used because the callback sets them and await's condition reads them.
         */
        final AtomicReference<String> body = new AtomicReference<>();
        final AtomicReference<ApiException> error = new AtomicReference<>();
        boolean onMainThread;

        @Override
        public void onSuccess(String s) {
            // The thread is recorded on both paths, so a callback delivered off the main looper
            // fails the test whichever way the call ended.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            body.set(s);
        }

        @Override
        public void onError(ApiException e) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            error.set(e);
        }

        String await() {
            AppTestBase.await(() -> body.get() != null || error.get() != null);
            // Returns null when the call failed; callers then read error instead.
            return body.get();
        }
    }

    @Test
    public void aServerThatIsDownReachesOnError() {
        // Points the stored environment URL at a local port where the test expects no server, so
        // the request cannot get an answer.
        SpUtils.putString(app, "environment_url", "http://localhost:9");
        Answer down = new Answer();
        ApiService.getInstance().getUserInfo(down);
        down.await();
        assertNotNull(down.error.get());
        assertTrue(down.onMainThread);
    }

    @Test
    public void theSessionSurvivesANewProcessAndLogoutClearsIt() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.userId = "42";
        user.token = "t-42";
        AppConfig.getInstance().setUserInfo(user);

        // Clearing the private static instance field makes getInstance build a new AppConfig, as a
        // new process would, so the asserts read what the first instance stored rather than its
        // fields.
        Field session = AppConfig.class.getDeclaredField("instance");
        session.setAccessible(true);
        session.set(null, null);
        AppConfig again = AppConfig.getInstance();
        assertTrue(again.isLogin());
        assertEquals("t-42", again.getToken());
        assertEquals("42", again.getUserId());

        again.logout();
        // The singleton is cleared again, so the final check reads the state that logout stored,
        // not the old instance's memory.
        session.set(null, null);
        assertFalse(AppConfig.getInstance().isLogin());
    }
}
