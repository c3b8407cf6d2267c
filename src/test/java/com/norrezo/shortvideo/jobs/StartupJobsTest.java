/*
 * Robolectric tests of launch and of MainActivity's shell: the splash and its consent, MyService's
 * config reaching MyApplication's static switches and the stores, the bottom tabs, the STS
 * credentials, the upgrade check, the privacy re-consent and the erase of a flagged device.
 * freshState logs out and resets every static switch before each test, because these live on
 * MyApplication and AppConfig for the whole run. Tests set the switches they need before openMain,
 * and MainActivity then builds its tabs from them. loginToken and dialogWith are package-level
 * helpers: one logs in over the backend's HTTP API, the other finds a shown dialog by its text.
 */
package com.norrezo.shortvideo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.fragment.app.Fragment;

import com.dorbero.base.mei.BaseApplication;
import com.norrezo.shortvideo.AppTestBase;
import com.norrezo.shortvideo.MainActivity;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.SplashActivity;
import com.norrezo.shortvideo.service.MyService;
import com.norrezo.shortvideo.ui.login.LoginActivity;
import com.norrezo.shortvideo.ui.setting.SettingActivity;
import com.norrezo.shortvideo.ui.task.NewsFragment;
import com.tencent.bugly.beta.Beta;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.api.ApiService;
import app.api.AppConfig;
import app.feature.StsManager;
import app.feature.TaskManager;
import backend.BackendServer;
import common.storage.SpUtils;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Start-up and the main shell. */
public class StartupJobsTest extends AppTestBase {

    @BeforeClass
    public static void alsoOnFixedPort() throws Exception {
        startOnFixedPort();
    }

    @Before
    public void freshState() {
        AppConfig.getInstance().logout();
        // The HTTP token header is rebuilt after logout, so no earlier test's token is sent.
        BaseApplication.addHttpTokenHeader();
        MyApplication.isOpenTaskCenter = false;
        MyApplication.isCJBVersion = false;
        MyApplication.findPageFragment = 0;
        MyApplication.messagePageFragment = 0;
        MyApplication.privacyVersion = 0;
        MyApplication.isStoreReview = false;
        // Cleared so the awaits on these fields wait for this test's own config load.
        MyApplication.preLoadVideoData = "";
        AppConfig.aliyunAccessKey = "";
    }

    /** Logs in on the backend as the seeded user and keeps only its token, as the login screens did before. */
    static void loginToken() throws Exception {
        // The backend's seeded account and its password.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                "{\"account\":\"13800000001\",\"password\":\"123456\"}");
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(BackendServer.url() + "/SignIn/loginByAccount").post(body).build()).execute()) {
            // The token is read from data.token in the response and then put into the shared HTTP
            // header, so the app's later API calls carry it.
            AppConfig.getInstance().setToken(new JSONObject(r.body().string()).getJSONObject("data").getString("token"));
            BaseApplication.addHttpTokenHeader();
        }
    }

    /** The showing dialog that holds the text, or null. */
    static Dialog dialogWith(String text) {
        // Shown dialogs include ones already dismissed, so isShowing keeps only those still on
        // screen.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    // a stored consent skips the dialog on the next launch; a logged-in user's signing data is stored
    @Test
    public void secondLaunchSkipsConsentAndGoesOn() throws Exception {
        loginToken();
        // The stored consent flag keeps the splash from showing its dialog.
        SpUtils.putBoolean(app, "is_show_welcome_dialog", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
        // The splash starts MyService before it moves on to MainActivity.
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        started(MainActivity.class);
        assertTrue(splash.get().isFinishing());
        // Sign data arrives asynchronously and is stored only for a logged-in user.
        await(() -> AppConfig.getInstance().getSignData().length() > 0);
    }

    // the service's config reaches MyApplication and the stores, and MainActivity's tabs follow it
    @Test
    public void serviceConfigReachesAppStoresAndTabs() {
        MyService service = Robolectric.buildService(MyService.class).create().get();
        // The service's work runs directly on this thread, as in PublishJobsTest.
        service.onHandleIntent(new Intent(app, MyService.class));
        // The load is complete when all three fields are set.
        await(() -> MyApplication.isOpenTaskCenter && MyApplication.privacyVersion == 1
                && MyApplication.preLoadVideoData.length() > 300);
        assertEquals("test-key", AppConfig.aliyunAccessKey);
        assertEquals("邀请码 code", MyApplication.inviteText);
        assertEquals(2, MyApplication.adRewardType);
        assertTrue(SpUtils.getBoolean(app, "task_version"));
        assertEquals(12, TaskManager.getInstance().getMedalList(app).size());

        MainActivity activity = openMain();
        // Four labels but five tabs: one tab has no text, so texts finds only four.
        assertEquals(List.of("首页", "发现", "消息", "我"), texts(activity.bottomBar));
        assertEquals(5, activity.bottomBar.getTabCount());
        assertFalse(MyApplication.isCJBVersion);
        // Tab 2 needs a login: logged out, it opens LoginActivity and the selection stays on tab
        // 0.
        activity.bottomBar.tabs.get(2).performClick();
        started(LoginActivity.class);
        assertEquals(0, activity.bottomBar.getCurrentItemPosition());
        // Tab 3 shows fragments[2], because the textless tab puts the tab index one past the
        // fragment index.
        activity.bottomBar.tabs.get(3).performClick();
        idle();
        assertFalse(((Fragment) activity.fragments[2]).isHidden());
        assertTrue(((Fragment) activity.fragments[0]).isHidden());
    }

    // without the task center four tabs, page choices from the config; reselect refreshes; back twice leaves
    @Test
    public void fourTabsReselectAndDoubleBack() {
        // findPageFragment 2 puts NewsFragment in the second tab, labelled 资讯.
        MyApplication.findPageFragment = 2;
        MainActivity activity = openMain();
        assertEquals(List.of("首页", "资讯", "消息", "我"), texts(activity.bottomBar));
        assertTrue(activity.fragments[1] instanceof NewsFragment);
        // With the task center off, isCJBVersion becomes true.
        assertTrue(MyApplication.isCJBVersion);

        // Tapping the tab that is already selected posts refresh event 2.
        activity.bottomBar.tabs.get(0).performClick();
        assertEquals(Integer.valueOf(2), activity.controllerViewModel.getRefreshEvent().getValue());

        // The first back only warns with a toast; a second back finishes the activity.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // after the activity is recreated, the find and message tabs show the pages the manager kept
    @Test
    public void recreatedMainKeepsItsTabPages() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate destroys and rebuilds the activity. The fragments array must then hold the
        // pages that are added to the manager, or the taps below would show nothing.
        controller.recreate();
        MainActivity activity = controller.get();
        activity.bottomBar.tabs.get(2).performClick();
        idle();
        assertTrue(((Fragment) activity.fragments[2]).isAdded() && !((Fragment) activity.fragments[2]).isHidden());
        activity.bottomBar.tabs.get(1).performClick();
        idle();
        assertTrue(((Fragment) activity.fragments[1]).isAdded() && !((Fragment) activity.fragments[1]).isHidden());
    }

    // default STS at start, then the idle-time fetch stores the token the STS service hands out
    @Test
    public void stsCredentialsFetchedAndStored() throws Exception {
        // The key is set directly instead of through MyService, since only the STS flow is tested
        // here.
        AppConfig.aliyunAccessKey = "test-key";
        openMain();
        // The fetched credentials are stored as JSON under alivc_sts; the await waits for the sts-
        // token prefix.
        await(() -> SpUtils.getString(app, "alivc_sts").contains("sts-"));
        JSONObject sts = new JSONObject(SpUtils.getString(app, "alivc_sts"));
        assertEquals("cn-shenzhen", StsManager.getInstance().getStsInfo().getRegion());
        assertEquals("test-key", StsManager.getInstance().getStsInfo().getAccessKeyId());
        assertTrue(sts.toString(), StsManager.getInstance().getStsInfo().getSecurityToken().startsWith("sts-"));
    }

    // the upgrade module is set up at idle and settings' "检查更新" asks it; graphic mode answers itself
    @Test
    public void upgradeCheck() {
        openMain();
        // The upgrade module is set up at idle, so the looper is drained before Beta's fields are
        // read.
        idle();
        assertTrue(Beta.canShowUpgradeActs.contains(MainActivity.class));
        assertEquals(R.layout.dialog_version_update, Beta.upgradeDialogLayoutId);
        assertNotNull(Beta.downloadListener);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_update).performClick();
        idle();
        // With isStoreReview off, the check goes to the upgrade module, and its latest-version
        // text is shown.
        assertEquals(Beta.strToastYourAreTheLatestVersion, ShadowToast.getTextOfLatestToast());

        // With isStoreReview on, settings answer with their own text.
        MyApplication.isStoreReview = true;
        settings.findViewById(R.id.layout_update).performClick();
        idle();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    // a new privacy version shows the notice once, 3 s after start
    @Test
    public void privacyReconsentOncePerVersion() {
        // Version 2 is newer than any stored version, so the notice is due.
        MyApplication.privacyVersion = 2;
        openMain();
        await(() -> dialogWith("隐私政策更新") != null);
        // The shown version is stored at once.
        assertEquals(2, SpUtils.getInt(app, "privacy_version"));
        dialogWith("隐私政策更新").dismiss();

        // On a second start the wait of 4 s runs past the 3 s delay, and no notice comes because
        // the stored version already equals 2.
        openMain();
        pause(4_000);
        assertNull(dialogWith("隐私政策更新"));
    }

    // an ordinary user keeps the account over resumes; the config's cheating check with one of its plugin
    // packages installed posts /user/userErase and prompts once
    @Test
    public void resumeErasesOnlyAFlaggedDevice() throws Exception {
        loginToken();
        // Kept to check afterwards that the account still has a token.
        String uid = BackendServer.userIdByMobile("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // An ordinary account sees no prompt on resume and keeps its token.
        controller.pause().resume();
        pause(1_000);
        assertNull(dialogWith("温馨提示"));
        assertNotNull(BackendServer.tokenOf(uid));

        // The config turns the cheating check on with a comma-separated package list. b.hook,
        // written after a space, is still matched below.
        call(cb -> ApiService.getInstance().createConfig("{\"isCheckCheating\":true,\"pluginPackageNames\":\"a.tool, b.hook\"}", "", cb));
        Robolectric.buildService(MyService.class).create().get().onHandleIntent(null);
        await(() -> MyApplication.isCheckCheating);
        // With the check on but no listed package installed, a resume does nothing.
        controller.pause().resume();
        assertNull(dialogWith("温馨提示"));
        PackageInfo hook = new PackageInfo();
        hook.packageName = "b.hook";
        // Installing a listed package is enough for the next resume to prompt.
        shadowOf(app.getPackageManager()).installPackage(hook);
        controller.pause().resume();
        Dialog prompt = dialogWith("温馨提示");
        assertNotNull(prompt);
        // The erase removes the user from the backend, so the mobile number no longer maps to an
        // id.
        await(() -> BackendServer.userIdByMobile("13800000001") == null);
        prompt.dismiss();
        // No second prompt on a later resume.
        controller.pause().resume();
        assertNull(dialogWith("温馨提示"));
    }
}
