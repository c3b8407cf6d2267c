/*
 * Runs each account flow through its real screens against BackendServer: the LoginActivity hub,
 * WeChat, Alipay, SMS and password logins, phone and third-party binding, account deletion and
 * logout. Each test starts logged out, with the shared Authorization header rebuilt from the empty
 * session. Success is judged by assertSession: the stored user, the stored token and the header
 * must agree, and the backend must resolve that header to the same user. Tests that change the
 * SocialHelper or AuthTask test identity restore it in finally, and the animator scale that hub()
 * sets to zero is put back after each test.
 */
package com.norrezo.shortvideo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.dorbero.base.mei.BaseApplication;
import com.dorbero.base.mei.entity.UserInfoEntity;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.AppTestBase;
import com.norrezo.shortvideo.MainActivity;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.ui.login.LoginActivity;
import com.norrezo.shortvideo.ui.login.PasswordLoginActivity;
import com.norrezo.shortvideo.ui.login.SMSVerificationLoginActivity;
import com.norrezo.shortvideo.ui.setting.SettingActivity;
import com.norrezo.shortvideo.ui.user.AccountBindActivity;
import com.sun.net.httpserver.HttpServer;

import net.arvin.socialhelper.SocialHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.api.AppConfig;
import app.login.callback.PasswordLoginCallback;
import backend.BackendServer;
import common.storage.SpUtils;
import modules.http.client.HttpClient;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The login hub, the four ways to log in, binding, deleting the account, logging out. */
public class AccountJobsTest extends AppTestBase {
    /**
     * Every login path shows this toast while the agreement box is unticked; tests compare against
     * the constant.
     */
    private static final String AGREE = "请勾选用户协议 | 隐私条款";

    @Before
    public void loggedOut() {
        // The session singleton and the header outlive one test's Application; a new process starts empty.
        AppConfig.getInstance().logout();
        // Rebuilt after logout, so no token from the previous test is sent; with no session the
        // header reads null, as later asserts expect.
        BaseApplication.addHttpTokenHeader();
        ShadowToast.reset();
    }

    @After
    public void animationsBackOn() {
        // ValueAnimator.setDurationScale is not public API, so ReflectionHelpers calls it; scale 1
        // undoes the zero that hub() sets.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ClassParameter.from(float.class, 1f));
    }

    // ------------------------------------------------------------------ helpers

    private static String header() {
        // Null when no Authorization entry is present, as after logout.
        return HttpClient.getCommonHeaders().get("Authorization");
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        pause(600); // past the fast-click guard
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The user has agreed once before (the welcome dialog is not shown again). */
    private void agreedBefore() {
        // Writes the key the consent dialog writes, so agreement rows then act as plain toggles
        // instead of opening the dialog.
        SpUtils.putBoolean(app, "is_show_welcome_dialog", true);
    }

    /** A session as a finished login leaves it, made with a login request of the backend's own. */
    private static UserInfoEntity signedIn(String path, String json) throws Exception {
        // Posts the JSON to the backend path with a plain OkHttpClient, outside the app's HTTP
        // stack, so a session exists without driving any screen.
        Request request = new Request.Builder().url(BackendServer.url() + path)
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        // The user comes from the envelope's data field; it is stored first and the header is
        // rebuilt after, since the header is built from the stored session.
        UserInfoEntity user = ParseJsonUtils.parseDataToResult(body, UserInfoEntity.class).data;
        AppConfig.getInstance().setUserInfo(user);
        BaseApplication.addHttpTokenHeader();
        return user;
    }

    /** Stored user, token and header agree, and the backend takes the header as that user. */
    private static void assertSession(String userId) throws Exception {
        AppConfig config = AppConfig.getInstance();
        assertTrue(config.isLogin());
        assertEquals(userId, config.getUserId());
        // Token and header must match exactly, so a header left over from an earlier session fails
        // here even if the user id matches.
        assertEquals(config.getToken(), header());
        // Asks the backend, outside the app's client, whom the header belongs to; a token it does
        // not map to userId fails the last assert.
        Request request = new Request.Builder().url(BackendServer.url() + "/user/getUserInfo").header("Authorization", header()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        assertEquals(userId, ParseJsonUtils.parseDataToResult(body, UserInfoEntity.class).data.userId);
    }

    /** Types the phone and asks for a code; returns the code the backend sent once the screen counts down. */
    private static String requestCode(SMSVerificationLoginActivity sms, String phone) {
        type(sms, R.id.et_phone, phone);
        click(sms, R.id.tv_get_verify);
        // The send button turns disabled when the countdown starts; only then is the backend's
        // code for this phone read.
        await(() -> !sms.findViewById(R.id.tv_get_verify).isEnabled());
        return BackendServer.smsCodeFor(phone);
    }

    private LoginActivity hub() {
        // Animations off, as the developer setting does: the hub's background cycle never ends, and the
        // test looper would run its frames without end.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ClassParameter.from(float.class, 0f));
        // As Router.openLogin() builds it.
        Intent intent = new Intent(app, LoginActivity.class).putExtra("id", "123");
        return open(LoginActivity.class, intent);
    }

    private SMSVerificationLoginActivity smsScreen(Intent intent) {
        return open(SMSVerificationLoginActivity.class, intent);
    }

    /** A server that answers every path ok with no data, in the backend's envelope. */
    private static HttpServer okWithoutData() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress; a
        // backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The envelope says success but carries no user; its msg is the toast the tests
            // expect.
            byte[] body = "{\"status\":0,\"success\":true,\"msg\":\"登录失败\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The declared length is the byte count of the UTF-8 body, which differs from the
            // string length because the message is multi-byte.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    private AccountBindActivity accountBind() {
        return Robolectric.buildActivity(AccountBindActivity.class).setup().get();
    }

    // ------------------------------------------------------------------ the hub

    @Test
    public void hubAsksForAgreementFirstAndOpensTheOtherLogins() throws Exception {
        // The agreement is unticked on a fresh hub, so both third-party buttons stop at the toast
        // and no login happens.
        LoginActivity hub = hub();
        click(hub, R.id.iv_wx_login);
        assertEquals(AGREE, ShadowToast.getTextOfLatestToast());
        click(hub, R.id.tv_zfb_login);
        assertEquals(AGREE, ShadowToast.getTextOfLatestToast());
        assertFalse(AppConfig.getInstance().isLogin());

        // First tap on the agreement: the welcome dialog; agreeing ticks the box and stores the consent.
        click(hub, R.id.tv_read_agree);
        clickText(ShadowDialog.getLatestDialog(), "同意");
        assertTrue(((CheckBox) hub.findViewById(R.id.cb_protocol)).isChecked());
        assertEquals("✓", text(hub, R.id.tv_check));
        assertTrue(SpUtils.getBoolean(app, "is_show_welcome_dialog"));
        // Later taps only toggle.
        click(hub, R.id.tv_check);
        assertFalse(((CheckBox) hub.findViewById(R.id.cb_protocol)).isChecked());

        click(hub, R.id.tv_phone_login);
        // The hub passes formType 1 for a plain phone login; the -1 default makes a missing extra
        // fail.
        assertEquals(1, started(SMSVerificationLoginActivity.class).getIntExtra("formType", -1));
        click(hub, R.id.tv_pass_login);
        started(PasswordLoginActivity.class);
        click(hub, R.id.tv_setting);
        started(SettingActivity.class);
    }

    // ------------------------------------------------------------------ WeChat

    @Test
    public void weChatLoginStoresUserAndTokenAndClosesHub() throws Exception {
        // Consent is stored first, so tapping the agreement only ticks the box and opens no
        // dialog.
        agreedBefore();
        LoginActivity hub = hub();
        click(hub, R.id.tv_read_agree);
        click(hub, R.id.layout_wx_login);
        // The login completes asynchronously through SocialHelper and the backend; waiting on
        // isLogin avoids a fixed sleep.
        await(() -> AppConfig.getInstance().isLogin());
        UserInfoEntity user = AppConfig.getInstance().getUserInfo();
        // These values come from SocialHelper's test identity, which the cancel test sets to null
        // and then puts back.
        assertEquals("wx_openid_tester", user.wxOpenId);
        assertEquals("tester", user.nickName);
        assertSession(user.userId);
        assertTrue(hub.isFinishing());
        // Kept in the preferences: a new process still has the session.
        assertTrue(app.getSharedPreferences("app_config", 0).getString("user_info", "").contains("wx_openid_tester"));
    }

    @Test
    public void weChatCancelShowsTheReasonAndStaysLoggedOut() throws Exception {
        agreedBefore();
        // A null identity makes the WeChat step end in the cancel toast; finally restores the
        // default so later tests can log in.
        SocialHelper.setTestIdentity(null);
        try {
            LoginActivity hub = hub();
            click(hub, R.id.tv_read_agree);
            click(hub, R.id.iv_wx_login);
            awaitToast("用户取消授权");
            assertFalse(AppConfig.getInstance().isLogin());
            // The hub stays open after a cancelled authorisation.
            assertFalse(hub.isFinishing());
        } finally {
            SocialHelper.setTestIdentity("tester");
        }
    }

    // ------------------------------------------------------------------ Alipay

    @Test
    public void alipayLoginStoresUserAndToken() throws Exception {
        agreedBefore();
        LoginActivity hub = hub();
        click(hub, R.id.tv_read_agree);
        click(hub, R.id.tv_zfb_login);
        await(() -> AppConfig.getInstance().isLogin());
        UserInfoEntity user = AppConfig.getInstance().getUserInfo();
        // Only the presence of the Alipay id is checked, while the nickname is compared exactly.
        assertFalse(user.alipayUserId.isEmpty());
        assertEquals("支付宝用户", user.alipayNickname);
        assertSession(user.userId);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void alipayRefusalToastsAuthFailed() throws Exception {
        agreedBefore();
        // A null Alipay test user makes authorisation fail; finally restores the default for the
        // other Alipay tests.
        AuthTask.setTestUser(null);
        try {
            LoginActivity hub = hub();
            click(hub, R.id.tv_read_agree);
            click(hub, R.id.tv_zfb_login);
            awaitToast("授权失败");
            assertFalse(AppConfig.getInstance().isLogin());
        } finally {
            AuthTask.setTestUser("tester");
        }
    }

    // ------------------------------------------------------------------ SMS code

    @Test
    public void smsLoginFromHubWithTheSentCodeOpensMain() throws Exception {
        agreedBefore();
        LoginActivity hub = hub();
        click(hub, R.id.tv_phone_login);
        // The screen is built from the intent the hub actually sent, so it keeps formType 1.
        SMSVerificationLoginActivity sms = smsScreen(started(SMSVerificationLoginActivity.class));
        assertEquals("登录", text(sms, R.id.tv_login));
        requestCode(sms, "13900000009");
        // Once the code is sent, the button shows the countdown; only the suffix is compared,
        // since the seconds change.
        assertTrue(text(sms, R.id.tv_get_verify).endsWith("s后重新获取验证码"));
        click(sms, R.id.tv_check); // agreement (consent given before: a plain toggle)
        assertTrue(((CheckBox) sms.findViewById(R.id.cb_protocol)).isChecked());
        type(sms, R.id.et_verify, BackendServer.lastSmsCode()); // six digits submit by themselves
        await(() -> AppConfig.getInstance().isLogin());
        // The user id is looked up from the backend by mobile rather than fixed in the test.
        String userId = BackendServer.userIdByMobile("13900000009");
        assertSession(userId);
        assertEquals("13900000009", AppConfig.getInstance().getUserInfo().mobile);
        Intent main = started(MainActivity.class);
        // Together the flags start MainActivity in a new task with the login screens cleared
        // beneath it, so back cannot return to them.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0); // clear-task works only with it
        assertTrue(sms.isFinishing());
        assertTrue(hub.isFinishing()); // the hub closes on the login event
        // The next visit prefills the phone.
        assertEquals("13900000009", text(smsScreen(new Intent(app, SMSVerificationLoginActivity.class)), R.id.et_phone));
    }

    @Test
    public void smsLoginAnsweredOkWithoutUserDataStaysLoggedOut() throws Exception {
        agreedBefore();
        // formType 1 is given directly, as the hub would pass it.
        SMSVerificationLoginActivity sms = smsScreen(new Intent(app, SMSVerificationLoginActivity.class).putExtra("formType", 1));
        String code = requestCode(sms, "13900000009");
        // With consent stored, the agreement row only ticks the box.
        click(sms, R.id.ll_protocol);
        // The stub starts only after the real backend sent the code, so the code request and the
        // login go to different servers.
        HttpServer server = okWithoutData();
        try {
            // Changing the environment URL sends only the following verify request to the stub.
            SpUtils.putString(app, "environment_url", "http://127.0.0.1:" + server.getAddress().getPort());
            type(sms, R.id.et_verify, code);
            // The toast is the envelope's msg, shown even though success was true, because no user
            // came with it.
            awaitToast("登录失败");
        } finally {
            // stop(0) closes at once; in finally, so a failed wait does not leave the server
            // running.
            server.stop(0);
        }
        assertFalse(sms.isFinishing());
        assertFalse(AppConfig.getInstance().isLogin());
    }

    @Test
    public void smsAgreementRowAsksForConsentFirst() throws Exception {
        SMSVerificationLoginActivity sms = smsScreen(new Intent(app, SMSVerificationLoginActivity.class).putExtra("formType", 1));
        // Without stored consent, the agreement row opens the welcome dialog instead of toggling
        // the box.
        click(sms, R.id.ll_protocol);
        clickText(ShadowDialog.getLatestDialog(), "同意");
        assertTrue(((CheckBox) sms.findViewById(R.id.cb_protocol)).isChecked());
        assertEquals("✓", text(sms, R.id.tv_check));
        assertTrue(SpUtils.getBoolean(app, "is_show_welcome_dialog"));
    }

    @Test
    public void smsLoginChecksInputInOrder() throws Exception {
        SMSVerificationLoginActivity sms = smsScreen(new Intent(app, SMSVerificationLoginActivity.class).putExtra("formType", 1));
        // Each click meets the first failing check in turn: an empty phone, a malformed phone, no
        // code requested, an empty code, then the unticked agreement.
        click(sms, R.id.tv_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(sms, R.id.et_phone, "12345");
        click(sms, R.id.tv_login);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        // Requesting a code for a malformed number sends nothing, so the backend holds no code
        // yet.
        click(sms, R.id.tv_get_verify);
        assertNull(BackendServer.lastSmsCode()); // a wrong number is not sent
        type(sms, R.id.et_phone, "13900000009");
        click(sms, R.id.tv_login);
        assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
        requestCode(sms, "13900000009");
        click(sms, R.id.tv_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // No click is needed; the pause gives the automatic submit time to reach the agreement
        // check.
        type(sms, R.id.et_verify, BackendServer.lastSmsCode());
        pause(600);
        assertEquals(AGREE, ShadowToast.getTextOfLatestToast());
        assertFalse(AppConfig.getInstance().isLogin());
        // The countdown runs out after about 61 s and the button comes back.
        pause(61_000);
        assertEquals("获取验证码", text(sms, R.id.tv_get_verify));
        assertTrue(sms.findViewById(R.id.tv_get_verify).isEnabled());
    }

    @Test
    public void smsWrongCodeShowsTheServerMessage() throws Exception {
        agreedBefore();
        SMSVerificationLoginActivity sms = smsScreen(new Intent(app, SMSVerificationLoginActivity.class).putExtra("formType", 1));
        String code = requestCode(sms, "13900000009");
        click(sms, R.id.ll_protocol);
        // Always differs from the real code: if the backend sent 000000 the wrong code is 111111,
        // otherwise it is 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(sms, R.id.et_verify, wrong);
        awaitToast("验证码错误");
        assertFalse(AppConfig.getInstance().isLogin());
        // The login button is enabled again after the failed request.
        assertTrue(sms.findViewById(R.id.tv_login).isEnabled());
    }

    @Test
    public void smsDefaultFormWithWeChatUserBindsTheMobileToThatWeChat() throws Exception {
        agreedBefore();
        // The WeChat test user, serialised to JSON, goes in as user_info with no formType; the
        // screen then offers to bind a phone to that account.
        String wx = ParseJsonUtils.toJson(SocialHelper.testUser());
        SMSVerificationLoginActivity sms = smsScreen(new Intent(app, SMSVerificationLoginActivity.class).putExtra("user_info", wx));
        assertEquals("绑定手机号", text(sms, R.id.tv_hint));
        String code = requestCode(sms, "13900000010"); // formType 0: /login/sendMsg
        click(sms, R.id.ll_protocol);
        type(sms, R.id.et_verify, code);
        await(() -> AppConfig.getInstance().isLogin());
        UserInfoEntity user = AppConfig.getInstance().getUserInfo();
        assertEquals("13900000010", user.mobile);
        // One user now carries both the new mobile and the WeChat openid.
        assertEquals("wx_openid_tester", user.wxOpenId);
        assertSession(user.userId);
    }

    // ------------------------------------------------------------------ bind a phone

    @Test
    public void bindPhoneFromAccountScreenKeepsTheSession() throws Exception {
        // The session is set up through the backend directly, with a WeChat-only user that has no
        // phone yet.
        UserInfoEntity before = signedIn("/SignIn/wxLogin", "{\"wxOpenId\":\"wx_solo\",\"wxNickname\":\"阿木\"}");
        ActivityController<AccountBindActivity> screen = Robolectric.buildActivity(AccountBindActivity.class).setup();
        AccountBindActivity bind = screen.get();
        assertEquals("去绑定", text(bind, R.id.tv_bind_phone));
        click(bind, R.id.tv_bind_phone);
        Intent route = started(SMSVerificationLoginActivity.class);
        // formType 2 is the bind flow, which relabels the screen and hides the agreement row.
        assertEquals(2, route.getIntExtra("formType", -1));

        SMSVerificationLoginActivity sms = smsScreen(route);
        assertEquals("绑定手机", text(sms, R.id.tv_hint));
        assertEquals("绑定", text(sms, R.id.tv_login));
        assertEquals(View.GONE, sms.findViewById(R.id.ll_protocol).getVisibility());
        type(sms, R.id.et_verify, requestCode(sms, "13900000011")); // no agreement needed to bind
        awaitToast("绑定成功");
        assertTrue(sms.isFinishing());
        // The bound number maps to the same user id, and token and header are unchanged: binding
        // does not start a new session.
        assertEquals(before.userId, BackendServer.userIdByMobile("13900000011"));
        assertEquals("13900000011", AppConfig.getInstance().getUserInfo().mobile);
        assertEquals(before.token, AppConfig.getInstance().getToken());
        assertEquals(before.token, header());

        // Back on the account screen the row shows the masked number and is locked.
        screen.pause().resume();
        // The first three and last four digits stay: 13900000011 shows as 139****0011.
        assertEquals("139****0011", text(bind, R.id.tv_bind_phone));
        assertFalse(bind.findViewById(R.id.tv_bind_phone).isEnabled());
    }

    // ------------------------------------------------------------------ account and password

    @Test
    public void passwordLoginChecksInputThenLogsIn() throws Exception {
        agreedBefore();
        PasswordLoginActivity screen = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        click(screen, R.id.tv_login);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_phone, "13800000001");
        // A password of spaces only counts as empty.
        type(screen, R.id.et_password, "   ");
        click(screen, R.id.tv_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_password, "123456");
        click(screen, R.id.tv_login);
        // With both fields filled, the agreement is the check that remains.
        assertEquals(AGREE, ShadowToast.getTextOfLatestToast());

        // With consent stored, tv_check only ticks the box.
        click(screen, R.id.tv_check);
        assertTrue(((CheckBox) screen.findViewById(R.id.cb_protocol)).isChecked());
        click(screen, R.id.tv_login);
        await(() -> AppConfig.getInstance().isLogin());
        assertEquals("小鹿", AppConfig.getInstance().getUserInfo().nickName);
        // The test expects the backend to know 13800000001 with password 123456; the
        // wrong-password test uses the same account.
        assertSession(BackendServer.userIdByMobile("13800000001"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void passwordAgreementRowAsksForConsentFirst() throws Exception {
        PasswordLoginActivity screen = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        click(screen, R.id.ll_protocol);
        clickText(ShadowDialog.getLatestDialog(), "同意");
        assertTrue(((CheckBox) screen.findViewById(R.id.cb_protocol)).isChecked());
        assertEquals("✓", text(screen, R.id.tv_check));
        assertTrue(SpUtils.getBoolean(app, "is_show_welcome_dialog"));
    }

    @Test
    public void passwordLoginWrongPasswordStaysWithServerMessage() throws Exception {
        agreedBefore();
        PasswordLoginActivity screen = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        type(screen, R.id.et_phone, "13800000001");
        // Same account with another password; the server's message is shown and nothing is stored.
        type(screen, R.id.et_password, "654321");
        click(screen, R.id.ll_protocol);
        click(screen, R.id.tv_login);
        awaitToast("账号或密码错误");
        assertFalse(AppConfig.getInstance().isLogin());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void passwordLoginSuccessWithoutUserStaysLoggedOut() throws Exception {
        PasswordLoginActivity screen = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        // The server's answer to loginByAccount, as the screen's callback gets it: ok, but no user.
        new PasswordLoginCallback(screen).onSuccess("{\"status\":0,\"success\":true,\"msg\":\"登录失败\",\"data\":null}");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(AppConfig.getInstance().isLogin());
        // With no user stored, no Authorization header is set either.
        assertNull(header());
        assertFalse(screen.isFinishing());
    }

    // ------------------------------------------------------------------ bind WeChat / Alipay

    @Test
    public void bindWeChatAndAlipayToTheAccount() throws Exception {
        // login() leaves a session for the account with mobile 13800000001 and returns its user
        // id.
        String me = login();
        AccountBindActivity bind = accountBind();
        assertEquals("账号与安全", text(bind, R.id.tv_title));
        // The phone is already bound, so the row shows the masked number and is locked.
        assertEquals("138****0001", text(bind, R.id.tv_bind_phone));
        assertFalse(bind.findViewById(R.id.tv_bind_phone).isEnabled());
        assertEquals("去绑定", text(bind, R.id.tv_bind_wx));

        click(bind, R.id.tv_bind_wx);
        // Binding completes asynchronously; the toast signals that it finished.
        awaitToast("绑定成功~");
        assertEquals("tester", text(bind, R.id.tv_bind_wx));
        assertFalse(bind.findViewById(R.id.tv_bind_wx).isEnabled());
        assertEquals("wx_openid_tester", AppConfig.getInstance().getWechatOpenId());

        // The toast record is cleared, so the second wait cannot be satisfied by the WeChat toast.
        ShadowToast.reset();
        click(bind, R.id.tv_bind_zfb);
        awaitToast("绑定成功~");
        assertEquals("支付宝用户", text(bind, R.id.tv_bind_zfb));
        assertFalse(AppConfig.getInstance().getAlipayUserId().isEmpty());
        // Still the same user, on the token the last bind answered with.
        assertSession(me);
        assertEquals("13800000001", AppConfig.getInstance().getUserInfo().mobile);
    }

    @Test
    public void bindingAWeChatOfAnotherUserShowsTheServerMessage() throws Exception {
        // A separate user is created that owns the test WeChat openid and is then logged out, so
        // binding that openid to the second account is refused.
        signedIn("/SignIn/wxLogin", "{\"wxOpenId\":\"wx_openid_tester\",\"wxNickname\":\"tester\"}");
        AppConfig.getInstance().logout();
        String me = login();
        AccountBindActivity bind = accountBind();
        click(bind, R.id.tv_bind_wx);
        awaitToast("该账号已绑定其他用户");
        // After the refusal, the row still offers to bind.
        assertEquals("去绑定", text(bind, R.id.tv_bind_wx));
        assertSession(me);
    }

    // ------------------------------------------------------------------ delete the account

    @Test
    public void deleteAccountAfterConfirmErasesAndLogsOut() throws Exception {
        String me = login();
        AccountBindActivity bind = accountBind();
        // On this screen tv_logout deletes the account after the confirmation; it is not a plain
        // logout.
        click(bind, R.id.tv_logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定注销账号？"));
        clickText(confirm, "确定");
        awaitToast("注销成功~");
        // The backend no longer knows the mobile, and the user's token is gone.
        assertNull(BackendServer.userIdByMobile("13800000001"));
        assertNull(BackendServer.tokenOf(me));
        assertFalse(AppConfig.getInstance().isLogin());
        assertNull(header());
        assertFalse(confirm.isShowing());
        assertTrue(bind.isFinishing());
        // After deletion, the login hub is the next screen started.
        started(LoginActivity.class);
    }

    @Test
    public void deleteAccountFromSettingsCancelledKeepsEverything() throws Exception {
        String me = login();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.tv_cancel_account);
        Dialog confirm = ShadowDialog.getLatestDialog();
        clickText(confirm, "取消");
        // Cancelling only dismisses; the pause gives the dismissal time to run.
        pause(600);
        assertFalse(confirm.isShowing());
        assertSession(me);
        // The backend still maps the mobile to the same user.
        assertEquals(me, BackendServer.userIdByMobile("13800000001"));
    }

    // ------------------------------------------------------------------ log out

    @Test
    public void logoutFromSettingsClearsUserTokenAndHeader() throws Exception {
        login();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The exit row is visible only while logged in; the end of the test checks the logged-out
        // side.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_exit).getVisibility());
        click(settings, R.id.tv_exit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定退出登录？"));
        clickText(confirm, "确定");
        assertFalse(AppConfig.getInstance().isLogin());
        // After logout the user id reads as an empty string rather than null, and the token stored
        // under app_config is empty as well.
        assertEquals("", AppConfig.getInstance().getUserId());
        assertNull(header());
        assertEquals("", app.getSharedPreferences("app_config", 0).getString("token", ""));
        assertTrue(settings.isFinishing());
        started(LoginActivity.class);

        // Logged out, the settings screen offers no exit.
        SettingActivity after = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, after.findViewById(R.id.tv_exit).getVisibility());
    }
}
