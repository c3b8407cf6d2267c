/*
 * Checks the debug console's server choice, config push, promote list and withdrawal audit, along
 * with the screens that only a route opens and the app's helpers (coin-request signing,
 * TaskManager, LocalDataStore, DraftStore, SignRemindManager, StsManager, the request-signing
 * interceptors and the log facade). Most tests log in through AppTestBase or by SMS code, act
 * through the console or through ApiService, and then read the result from BackendServer or from
 * stored preferences. Every test starts logged out with the token header rebuilt, and the backend
 * also listens on its fixed port for screens that use a fixed host. The hashing helpers at the end
 * recompute the MD5 and SHA-256 digests the checks compare against.
 */
package com.norrezo.shortvideo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.AppLog;
import com.bytedance.pangrowth.net.k3.Interceptor;
import com.bytedance.pangrowth.net.k3.MediaType;
import com.bytedance.pangrowth.net.k3.Request;
import com.bytedance.pangrowth.net.k3.Response;
import com.bytedance.pangrowth.net.k3.ResponseBody;
import com.norrezo.shortvideo.AppTestBase;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.ui.login.EnvironmentConstantActivity;
import com.norrezo.shortvideo.ui.mine.MineActivity;
import com.norrezo.shortvideo.ui.mine.MoneyActivity;
import com.norrezo.shortvideo.ui.withdraw.TaskPermissionActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.mediation.RewardVideoManager;
import app.alipay.ApiErrorHandler;
import app.alvenix.sign.AlveNixSigner;
import app.alvenix.sign.BytesBody;
import app.alvenix.sign.CryptoRouter;
import app.alvenix.sign.DeviceIdInterceptor;
import app.api.ApiService;
import app.api.AppConfig;
import app.draft.store.DraftStore;
import app.feature.LocalDataStore;
import app.feature.SignRemindManager;
import app.feature.StsManager;
import app.feature.TaskManager;
import app.log.Log;
import app.log.Logger;
import backend.BackendServer;
import common.storage.SpUtils;
import modules.http.client.HttpClient;
import modules.http.client.request.HttpPostRequest;
import okhttp3.OkHttpClient;

/** The debug console, the promote list, the withdrawal audit, the route-only screens, and the helpers. */
public class DebugAndManagersTest extends AppTestBase {

    @BeforeClass
    public static void alsoOnFixedPort() throws Exception {
        // Runs once for the class because the promote list talks to a fixed host instead of
        // environment_url.
        startOnFixedPort();
    }

    @Before
    public void loggedOut() {
        // Logging out and rebuilding the header keeps a token from an earlier test out of this
        // test's requests.
        AppConfig.getInstance().logout();
        com.dorbero.base.mei.BaseApplication.addHttpTokenHeader();
    }

    /** Logs in with the SMS code the backend sent, as the SMS login screen would. */
    static void loginByCode(String mobile) throws Exception {
        // A separate OkHttpClient sends the two SMS calls straight to the backend; only the token
        // it returns goes into the app's config and header.
        OkHttpClient http = new OkHttpClient();
        okhttp3.MediaType json = okhttp3.MediaType.parse("application/json");
        http.newCall(new okhttp3.Request.Builder().url(BackendServer.url() + "/SignIn/sendMsg")
                .post(okhttp3.RequestBody.create(json, "{\"mobile\":\"" + mobile + "\"}")).build()).execute().close();
        try (okhttp3.Response r = http.newCall(new okhttp3.Request.Builder().url(BackendServer.url() + "/SignIn/checkMsgCode")
                .post(okhttp3.RequestBody.create(json, "{\"mobile\":\"" + mobile + "\",\"code\":\""
                        + BackendServer.smsCodeFor(mobile) + "\"}")).build()).execute()) {
            // The token is read from data.token of the check answer; the header is rebuilt at once
            // so later app calls carry it.
            AppConfig.getInstance().setToken(new JSONObject(r.body().string()).getJSONObject("data").getString("token"));
            com.dorbero.base.mei.BaseApplication.addHttpTokenHeader();
        }
    }

    static EnvironmentConstantActivity console() {
        // setup runs the whole create-start-resume sequence, so the console's views are ready when
        // it returns.
        return Robolectric.buildActivity(EnvironmentConstantActivity.class).setup().get();
    }

    // the test-server choice is stored and the app then talks to it (the test SMS reaches that backend)
    @Test
    public void consoleChoosesServerAndSendsTestSms() {
        EnvironmentConstantActivity activity = console();
        // Choosing the remote-test option and saving stores its fixed address in environment_url
        // and closes the console.
        activity.environmentGroup.check(R.id.remote_test);
        activity.saveView.performClick();
        assertEquals("http://test-server.example:53001", SpUtils.getString(app, "environment_url"));
        assertTrue(activity.isFinishing());

        EnvironmentConstantActivity again = console();
        again.sendCodeButton.performClick();                 // empty number: ignored, nothing sent
        idle();
        assertNull(BackendServer.lastSmsCode());
        again.phoneInput.setText("13900000009");
        pause(2_000);   // past the fast-click guard
        again.sendCodeButton.performClick();
        awaitToast("成功");
        assertNotNull(BackendServer.smsCodeFor("13900000009"));

        EnvironmentConstantActivity custom = console();
        custom.customUrlInput.setText(BackendServer.url().substring("http://".length()));
        custom.environmentGroup.check(R.id.remote_test);
        custom.saveView.performClick();
        assertEquals(BackendServer.url(), SpUtils.getString(app, "environment_url"));
    }

    // the switches and the table go to /app/createConfig; the app's next config fetch carries them (and the
    // reward video's platform follows the 激励 choice)
    @Test
    public void consolePushesConfig() throws Exception {
        login();
        EnvironmentConstantActivity activity = console();
        activity.storeReviewBox.setChecked(true);
        ((android.widget.RadioButton) activity.rewardTypeGroup.getChildAt(2)).setChecked(true);
        activity.submitText.performClick();
        awaitToast("成功");
        // The pushed config comes back through the app's own config call: data.configJson holds
        // the switches, and taskCenterJson holds the table text exactly as typed.
        JSONObject data = new JSONObject(call(cb -> ApiService.getInstance().checkAppDownload(cb))).getJSONObject("data");
        JSONObject pushed = new JSONObject(data.getString("configJson"));
        assertTrue(pushed.getBoolean("isStoreReview"));
        assertEquals(4, pushed.getInt("rewardType"));
        assertEquals(activity.tableJsonInput.getText().toString(), data.getString("taskCenterJson"));
        // A new RewardVideoManager asks for its platform and must settle on the pushed rewardType
        // 4.
        RewardVideoManager ads = new RewardVideoManager();
        ads.requestAdPlatform(activity, 0, null);
        await(() -> ads.getPlatform() == 4);   // the reward video then comes from Kuaishou
    }

    // the promote list reads the fixed host (mapped to this backend) and searches by phone
    @Test
    public void promoteListAndSearch() throws Exception {
        login();
        // Two users each report the scan task, so the list must show both numbers and an
        // unfinished status.
        call(cb -> ApiService.getInstance().reportScanTask(app, cb));
        loginByCode("13800000002");
        call(cb -> ApiService.getInstance().reportScanTask(app, cb));
        EnvironmentConstantActivity activity = console();
        activity.promoteText.performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> texts(list).toString().contains("号码：13800000001"));
        assertTrue(texts(list).toString().contains("号码：13800000002"));
        assertTrue(texts(list).toString().contains("未完成"));

        EditText search = activity.findViewById(R.id.et_phone);
        search.setText("13800000002");
        ((View) search.getParent()).findViewById(R.id.promote_text).performClick();
        await(() -> !texts(list).toString().contains("号码：13800000001"));
        assertTrue(texts(list).toString().contains("号码：13800000002"));
    }

    // the withdrawal audit (and ApiService's signed saveCoin/withdraw): two withdrawals under audit, pass one and refuse the other
    @Test
    public void auditWithdrawals() throws Exception {
        login();
        // Two saves of 1500 coins give 3000. The withdrawal of "1" moves the whole 3000 into
        // audit, so the balance drops to 0.
        String uid = BackendServer.userIdByMobile("13800000001");
        for (int i = 0; i < 2; i++) {
            call(cb -> ApiService.getInstance().saveCoin(1500, 2, 1, false, cb));
        }
        assertEquals(3000, BackendServer.coinBalance(uid));
        assertTrue(call(cb -> ApiService.getInstance().withdraw(app, "1", false, cb)).contains("提现申请已提交"));
        assertEquals(0, BackendServer.coinBalance(uid));

        EnvironmentConstantActivity activity = console();
        activity.findViewById(R.id.tv_withdraw).performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getChildCount() == 1);
        assertTrue(texts(list).toString(), texts(list).contains("审核中"));
        // 3000 coins are shown as 0.3元, that is 10 000 coins per yuan.
        assertTrue(texts(list).contains("0.3元"));
        SpUtils.putString(app, "environment_url", "http://127.0.0.1:1");   // the network is down
        // Port 1 on the local host gets no answer, so passing the row fails with the failure toast
        // and the row is not decided.
        list.getChildAt(0).findViewById(R.id.btn_pass).performClick();
        awaitToast("操作失败");
        SpUtils.putString(app, "environment_url", BackendServer.url());
        await(() -> list.getChildAt(0).findViewById(R.id.btn_refuse).isEnabled());   // the decision can be retried
        list.getChildAt(0).findViewById(R.id.btn_refuse).performClick();
        awaitToast("操作成功");
        // Refusing returns the whole 3000 coins to the user and disables the pass button of that
        // row.
        assertEquals(3000, BackendServer.coinBalance(uid));
        assertFalse(list.getChildAt(0).findViewById(R.id.btn_pass).isEnabled());   // one decision a row
        android.app.Activity history = route("/withdraw/list", com.norrezo.shortvideo.ui.withdraw.WithDrawListActivity.class);
        await(() -> texts(history).contains("审核失败\n数据异常"));   // the user's history: status and cause
    }

    /** Opens a route as the app's Router does (ARouter) and builds the activity from the intent it starts. */
    static <T extends android.app.Activity> T route(String path, Class<T> type) {
        // ARouter starts the activity through the system; openStarted then builds the activity of
        // the given type from that started intent.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build(path).navigation();
        return openStarted(type);
    }

    // the screens only a route opens
    @Test
    public void routeOnlyScreens() throws Exception {
        MoneyActivity money = route("/mine/money", MoneyActivity.class);
        assertTrue(texts(money).contains("零钱"));
        backCloses(money);
        TaskPermissionActivity permissions = route("/task/permission", TaskPermissionActivity.class);
        idle();
        assertTrue(texts(permissions).contains("权限信息"));
        assertTrue(texts(permissions).size() > 3);
        // The permission list has 12 rows. After scrolling to the last row and back, the first row
        // must still show its group title.
        assertEquals(12, ((RecyclerView) permissions.findViewById(R.id.recycler)).getAdapter().getItemCount());
        RecyclerView rows = permissions.findViewById(R.id.recycler);
        rows.scrollToPosition(11);   // down to the end and back: the first row keeps its group's title
        pause(100);
        rows.scrollToPosition(0);
        pause(100);
        assertEquals(View.VISIBLE, rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_privacy).getVisibility());
        backCloses(permissions);

        MineActivity mine = route("/ws/mine", MineActivity.class);
        File picker = app.getExternalFilesDir("picker");
        picker.mkdirs();
        // A three-byte file named a.png is put in the picker directory. Tapping the view selects
        // it, and a file then appears in the upload directory.
        Files.write(new File(picker, "a.png").toPath(), new byte[]{1, 2, 3});
        mine.findViewById(R.id.view).performClick();
        idle();
        assertEquals("a.png", new File(mine.selectedMedia.get(0).getPath()).getName());
        await(() -> app.getExternalFilesDir("upload").list().length > 0);
    }

    // ApiService signing: MD5 (upper) of the sorted non-empty pairs without "sign"; coin amount as upper hex; a tampered
    // request is refused
    @Test
    public void apiServiceSignsCoinParams() throws Exception {
        String me = login();
        // 255 coins are sent as upper-case hex "FF", and click true is sent as "1".
        HashMap<String, String> p = ApiService.getInstance().buildCoinParams(255, 2, 7, true);
        assertEquals("FF", p.get("hexCoin"));
        assertEquals("1", p.get("click"));
        assertEquals(22, p.get("userSku").length());
        Map<String, String> copy = new HashMap<>(p);
        copy.remove("sign");
        // An empty-valued entry is added to the copy to show that buildSignSource leaves out empty
        // values. With "sign" removed, the copy's MD5 must equal the stored sign.
        copy.put("empty", "");
        assertEquals(md5(ApiErrorHandler.buildSignSource(copy)), p.get("sign"));
        assertFalse(ApiErrorHandler.buildSignSource(copy).contains("empty"));
        p.put("hexCoin", "7D0");   // 2000 coins under the sign of 255
        HttpPostRequest tampered = HttpClient.post("/wallet/saveCoin");
        tampered.upJson(new JSONObject(p).toString());
        // The backend rejects the changed amount with a signature error and saves no coins.
        assertTrue(call(tampered::execute).contains("签名错误"));
        assertEquals(0, BackendServer.coinBalance(me));
    }

    // TaskManager: daily counters, the day-of-month reset, the medal reset
    @Test
    public void taskManagerCountersAndDailyReset() {
        TaskManager tm = TaskManager.getInstance();
        tm.incrementLaunchCount(app);
        tm.incrementLaunchCount(app);
        // 3001 home-timer coins are enough for hasEnoughHomeCoins, and one onRequestError with
        // this message makes isUnChinaUser true.
        tm.addHomeTimerCoins(app, 3001);
        tm.onRequestError(app, 0, "海外用户");
        assertEquals(2, SpUtils.getInt(app, "comm_launch_count"));
        assertTrue(tm.hasEnoughHomeCoins(app));
        assertTrue(tm.isUnChinaUser(app));
        tm.incrementTurnAroundNum(app);
        // A single turn-around already counts as a milestone.
        assertTrue(tm.isTurnAroundMilestone(app));

        // resetCommDaily compares the stored day of the month with today: the same day keeps the
        // counters, and 0, which is never a real day (days run 1 to 31), resets them.
        SpUtils.putInt(app, "comm_day_of_month", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        tm.resetCommDaily(app);                            // same day: nothing reset
        assertEquals(2, SpUtils.getInt(app, "comm_launch_count"));
        SpUtils.putInt(app, "comm_day_of_month", 0);
        tm.resetCommDaily(app);
        assertEquals(0, SpUtils.getInt(app, "comm_launch_count"));
        assertFalse(tm.hasEnoughHomeCoins(app));

        tm.incrementCarveUpCount(app);
        tm.setEggTaskDone(app, 2, true);
        // resetDailyTasks clears both the carve-up count and the egg task flags.
        tm.resetDailyTasks(app);
        assertEquals(0, tm.getCarveUpCount(app));
        assertFalse(tm.isEggTaskDone(app, 2));
    }

    // LocalDataStore: upload limit 3 a day, turntable chances from goldCircle
    @Test
    public void localDataStoreLimits() {
        for (int i = 0; i < 3; i++) {
            // Each of the first three uploads is allowed, and the limit is reached after the
            // third. The reset allows uploads again.
            assertFalse(LocalDataStore.isDailyUploadLimitReached());
            LocalDataStore.increaseVideoUploadCount();
        }
        assertTrue(LocalDataStore.isDailyUploadLimitReached());
        LocalDataStore.resetVideoUploadCount();
        assertFalse(LocalDataStore.isDailyUploadLimitReached());

        AppConfig.getInstance().getConfig().goldCircle = 12;  // 12 * 4 / 20 + 1 = 3
        assertEquals(3, LocalDataStore.getTurnTableLimit());
        LocalDataStore.increaseTurnTableDailyCount();
        // With a limit of 3, one use leaves 3 − 1 = 2, and the reset gives back all 3.
        assertEquals(2, LocalDataStore.getTurnTableRemain());
        LocalDataStore.resetTurnTableDailyCount();
        assertTrue(LocalDataStore.canTurnTable());
        assertEquals(3, LocalDataStore.getTurnTableRemain());
        // goldCircle is set back to 0 so that the changed config does not carry into later tests.
        AppConfig.getInstance().getConfig().goldCircle = 0;
    }

    // DraftStore: save appends with a new id or replaces in place, delete
    @Test
    public void draftStoreSaveReplaceDelete() {
        DraftStore store = DraftStore.getInstance();
        com.norrezo.shortvideo.ui.draft.DraftBean bean = new com.norrezo.shortvideo.ui.draft.DraftBean();
        bean.title = "第一稿";
        store.saveDraft(app, bean);
        // A new draft has id -1; saving gives it the next id, 1. Saving the same bean again
        // replaces that draft in place.
        assertEquals(1, bean.id);             // the counter starts from the unset -1
        bean.title = "改过";
        store.saveDraft(app, bean);
        assertEquals(1, store.loadDrafts(app).size());
        assertEquals("改过", store.loadDrafts(app).get(0).title);
        // Deleting an id that does not exist returns false; deleting id 1 returns true and empties
        // the store.
        assertFalse(store.deleteDraft(app, 99));
        assertTrue(store.deleteDraft(app, 1));
        assertTrue(store.loadDrafts(app).isEmpty());
    }

    // SignRemindManager: the 10-minute chest and its countdown
    @Test
    public void signChestTimerAndCountdown() {
        SignRemindManager m = SignRemindManager.getInstance();
        // With no time stored, the chest counts as expired.
        assertTrue(m.isSignTreasureExpired(app));
        m.saveSignTreasureTime(app, System.currentTimeMillis());
        assertFalse(m.isSignTreasureExpired(app));
        // Just after saving, more than 590 000 of the 600 000 ms remain.
        assertTrue(m.getRemainingSignTime(app) > 590_000);
        // 9015 s = 2 × 3600 + 30 × 60 + 15, so the result is 2 h, 30 min and 15 s.
        assertEquals("2时30分15秒", m.formatCountdown(9015));
        // 65 s gives 0 h, 1 min and 5 s: the seconds are padded to two digits, the hours and
        // minutes are not.
        assertEquals("0时1分05秒", m.formatCountdown(65));
    }

    // StsManager refuses work before MyApplication has initialised it
    @Test
    public void stsManagerRefusesWorkBeforeInit() {
        android.app.Application saved = StsManager.application;
        // With no application set, getInstance must throw ExceptionInInitializerError. The finally
        // block puts the saved application back whatever happens.
        StsManager.application = null;
        try {
            StsManager.getInstance();
            throw new AssertionError("no throw before init");
        } catch (ExceptionInInitializerError expected) {
            // as it says
        } finally {
            StsManager.init(saved);
        }
    }

    // alvenix: the device-id interceptor and the signer in an OkHttp-style chain, as the SDK runs them
    @Test
    public void alvenixChainAddsDidAndSign() throws Exception {
        // AppLog is initialised first so that the device-id interceptor has a did to add.
        AppLog.init(app, null);
        Request request = new Request.Builder().url("http://api.videohost.example/feed?b=2&a=1&a=9")
                .a("x-tt-alvenix-v", "3")
                .method("POST", new BytesBody(null, "{\"n\":1}".getBytes("UTF-8"))).build();
        Request[] sent = new Request[1];
        // The chain is nested the way the SDK runs it: the device-id interceptor calls proceed,
        // proceed runs the signer, and the innermost proceed keeps the final request in sent[0]
        // instead of sending it.
        Interceptor signer = chain -> chain.proceed(new AlveNixSigner().sign(chain.request()));
        new DeviceIdInterceptor().intercept(new Interceptor.Chain() {
            public Request request() {
                return request;
            }

            public Response proceed(Request r) throws java.io.IOException {
                return signer.intercept(new Interceptor.Chain() {
                    public Request request() {
                        return r;
                    }

                    public Response proceed(Request signed) {
                        sent[0] = signed;
                        return new Response.Builder().request(signed).a();
                    }
                });
            }
        });
        Request out = sent[0];
        assertEquals(AppLog.getDid(), out.url().queryParameter("bd_did"));
        assertEquals("1", out.url().queryParameter("a"));
        String sign = out.header("x-tt-alvenix-sign");
        // The 129-character header is split into fields: the 64 characters from 33 to 96 are the
        // SHA-256 hex digest, and a 64-character key is built from characters 97 to the end
        // followed by 1 to 32. Character 0 is not checked.
        assertEquals(129, sign.length());
        String key = sign.substring(97) + sign.substring(1, 33);
        // The expected query string is sorted by name, keeps only the first a value and includes
        // the added bd_did.
        String q = "a=1&b=2&bd_did=" + AppLog.getDid();
        // The digest input is b=, h= and q=, each followed by the SHA-256 of the body, of the
        // signed header and of the query, with the key appended at the end.
        String expected = sha("b=" + sha("{\"n\":1}") + "&h=" + sha("x-tt-alvenix-v=3") + "&q=" + sha(q) + key);
        assertEquals(expected, sign.substring(33, 97));
    }

    // alvenix: a parameter without a value is signed as the sent URL carries it, empty
    @Test
    public void alvenixSignsAValuelessParameterAsSent() throws Exception {
        Request request = new Request.Builder().url("http://api.videohost.example/feed?a=1&flag")
                .method("POST", new BytesBody(null, "{}".getBytes("UTF-8"))).build();
        Request out = new AlveNixSigner().sign(request);
        // The bare "flag" is sent with an empty value and signed as "flag=". With no signed
        // headers, h is the digest of the empty string.
        assertEquals("", out.url().queryParameter("flag"));
        String sign = out.header("x-tt-alvenix-sign");
        String key = sign.substring(97) + sign.substring(1, 33);
        String expected = sha("b=" + sha("{}") + "&h=" + sha("") + "&q=" + sha("a=1&flag=") + key);
        assertEquals(expected, sign.substring(33, 97));
    }

    // alvenix: an answer that is not a JSON object, such as a gateway's error page, passes the decrypting router as it is
    @Test
    public void alvenixRouterPassesAnErrorPageThrough() {
        Request request = new Request.Builder().url("http://api.videohost.example/feed").build();
        Response page = new Response.Builder().request(request).code(502)
                .a(ResponseBody.create(MediaType.parse("text/html"), "<html>Bad Gateway</html>")).a();
        // A 502 HTML page is not a JSON object, so decryptResponse must return it with its status
        // and body unchanged.
        Response out = CryptoRouter.INSTANCE.decryptResponse(page);
        assertEquals(502, out.code());
        assertEquals("<html>Bad Gateway</html>", out.body().d());
    }

    // app.log.Log: dropped without a delegate, handed on with one
    @Test
    public void logFacade() {
        // With the delegate null, the first call must be dropped without an error; only calls made
        // after the delegate is set reach it.
        Log.delegate = null;
        Log.info("t", "dropped");
        List<String> seen = new ArrayList<>();
        Log.delegate = new Logger() {
            public void debug(String tag, String msg) {
                seen.add("d " + msg);
            }

            public void info(String tag, String msg) {
                seen.add("i " + msg);
            }

            public void error(String tag, String msg, Throwable tr) {
                seen.add("e " + msg);
            }
        };
        Log.info("t", "x");
        Log.error("t", "y", new RuntimeException());
        Log.delegate = null;
        // debug is never called, so only the info and error calls appear, in the order they were
        // made.
        assertEquals(List.of("i x", "e y"), seen);
    }

    static String md5(String s) throws Exception {
        // Hex of the digest, upper case, to match the app's sign.
        return hex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))).toUpperCase();
    }

    static String sha(String s) throws Exception {
        // SHA-256 hex in lower case, the form the sign header carries.
        return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8")));
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            // For a Byte, %02x prints negative values as their unsigned value, so every byte gives
            // exactly two hex digits.
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
