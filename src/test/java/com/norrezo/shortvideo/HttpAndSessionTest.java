package com.norrezo.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.dorbero.base.mei.BaseApplication;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.entity.UserInfoEntity;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.zhouyou.http.exception.ApiException;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiService;
import app.api.AppConfig;
import app.base.util.FastClickGuard;
import backend.BackendServer;
import common.storage.SpUtils;
import modules.http.client.callback.RequestCallback;

/** The HTTP layer against the backend stand-in, and the session rules the account jobs rest on. */
public class HttpAndSessionTest extends AppTestBase {

    /** Records the answer and on which thread it came. */
    static class Answer implements RequestCallback<String> {
        final AtomicReference<String> body = new AtomicReference<>();
        final AtomicReference<ApiException> error = new AtomicReference<>();
        boolean onMainThread;

        @Override
        public void onSuccess(String s) {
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
            return body.get();
        }
    }

    @Test
    public void smsCodeLogsInAndTheTokenReadsTheUserBack() {
        Answer sent = new Answer();
        ApiService.getInstance().sendSignInMsg("13900001111", sent);
        sent.await();
        assertTrue(sent.onMainThread);

        Answer login = new Answer();
        ApiService.getInstance().signInWithCode("13900001111", BackendServer.lastSmsCode(), login);
        Result<UserInfoEntity> result = ParseJsonUtils.parseDataToResult(login.await(), UserInfoEntity.class);
        assertTrue(result.isOk());
        // What the SMS screen does with it: store the user, then send its token.
        AppConfig.getInstance().setUserInfo(result.data);
        BaseApplication.addHttpTokenHeader();

        Answer info = new Answer();
        ApiService.getInstance().getUserInfo(info);
        UserInfoEntity user = ParseJsonUtils.parseDataToResult(info.await(), UserInfoEntity.class).data;
        assertEquals("13900001111", user.mobile);
        assertEquals(BackendServer.userIdByMobile("13900001111"), user.userId);
    }

    @Test
    public void aWrongCodeIsRefusedAndAServerThatIsDownReachesOnError() {
        Answer sent = new Answer();
        ApiService.getInstance().sendSignInMsg("13900002222", sent);
        sent.await();
        Answer wrong = new Answer();
        ApiService.getInstance().signInWithCode("13900002222", "000000".equals(BackendServer.lastSmsCode()) ? "111111" : "000000", wrong);
        assertFalse(ParseJsonUtils.parseDataToResult(wrong.await(), UserInfoEntity.class).isOk());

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

        Field session = AppConfig.class.getDeclaredField("instance");
        session.setAccessible(true);
        session.set(null, null);
        AppConfig again = AppConfig.getInstance();
        assertTrue(again.isLogin());
        assertEquals("t-42", again.getToken());
        assertEquals("42", again.getUserId());

        again.logout();
        session.set(null, null);
        assertFalse(AppConfig.getInstance().isLogin());
    }

    @Test
    public void aSecondClickWithinTheIntervalIsRefused() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertFalse(FastClickGuard.isFastClick());
        idle(); // the tap's main-looper message ends: the next check is a second tap
        assertTrue(FastClickGuard.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(FastClickGuard.INTERVAL_MS));
        assertFalse(FastClickGuard.isFastClick());
    }
}
