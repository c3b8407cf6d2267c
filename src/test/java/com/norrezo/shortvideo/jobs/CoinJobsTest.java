/*
 * Drives the app's coin-earning screens end to end under Robolectric and checks what the test
 * backend records for each reward: the home ring, reward-video egg and activity tasks, daily
 * sign-in, the chest, carve-up, the watch-video task, the store review and the activity banners.
 * Each test logs in or opens a screen, waits with run or await until a dialog or toast appears,
 * taps through it, and then compares the coins shown in the app with BackendServer.coinBalance.
 * The ad-watching path depends on a fixed order: confirm the dialog, wait for the ad's exposure
 * time, let the wall clock pass the app's 15 s minimum, then read the reward dialog. The helpers
 * share only static Robolectric state, such as the shown-dialog list and the latest toast, so
 * tests reset that state when an earlier dialog or toast could match.
 */
package com.norrezo.shortvideo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorbero.base.mei.BaseApplication;
import com.norrezo.shortvideo.AppTestBase;
import com.norrezo.shortvideo.MainActivity;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.service.MyService;
import com.norrezo.shortvideo.ui.h5.CarveUpGoldBeanActivity;
import com.norrezo.shortvideo.ui.task.TaskActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ads.mediation.RewardVideoManager;
import app.api.ApiService;
import app.api.AppConfig;
import app.feature.SignRemindManager;
import app.feature.TaskManager;
import backend.BackendServer;
import common.storage.SpUtils;

/** Coins from watching, reward videos, sign-in, chest, carve-up, tasks, review, banners. */
public class CoinJobsTest extends AppTestBase {

    /**
     * Runs before every test so that screens which read the phone state do not stop on a
     * permission request.
     */
    @Before
    public void grantPhoneState() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        BaseApplication.addHttpTokenHeader(); // a new process sends no earlier test's token
    }

    /** Runs the app clock in 500 ms steps (ad videos play 30 s) until the condition holds. */
    private static void run(BooleanSupplier condition) {
        // The 30 s limit is measured on the wall clock, not the app clock, so a condition that
        // never holds fails after about 30 real seconds however far pause has moved the app. The
        // error message lists the latest toast and the texts of the open dialogs to show where the
        // flow stopped.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            pause(500);
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached; toast "
                    + ShadowToast.getTextOfLatestToast() + ", dialogs " + shownDialogTexts());
            try {
                // The short real sleep gives threads outside the app clock, such as calls to the
                // backend, time to finish between steps.
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The view whose text is the label, else the first whose text contains it. */
    private static View find(View root, String label) {
        // An exact match wins, so a label that also appears inside a longer text still finds its
        // own view. If there is no exact match, the search falls back to the first view whose text
        // contains the label, and returns null if none does.
        View exact = findText(root, label);
        return exact != null ? exact
                : findView(root, false, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(label));
    }

    private static List<List<String>> shownDialogTexts() {
        List<List<String>> out = new java.util.ArrayList<>();
        // getShownDialogs also keeps dialogs that have since been dismissed, so only those still
        // showing are listed.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) out.add(texts(d.getWindow().getDecorView()));
        return out;
    }

    private static Dialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Returns the first dialog that is still showing and contains the text anywhere in its
            // window, or null, so callers can use it both to wait for a dialog and to check that
            // none is open.
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) return d;
        }
        return null;
    }

    private static void clickIn(String text) {
        // Fails with the missing text instead of throwing a NullPointerException when no open
        // dialog has it.
        Dialog d = dialogWith(text);
        assertNotNull("no dialog with " + text, d);
        find(d.getWindow().getDecorView(), text).performClick();
    }

    /**
     * Confirms the CheckDialog and lets the ad play out; returns the coins the coin dialog shows.
     * The app measures the 15 s minimum on the wall clock, which Robolectric does not move: wait it.
     */
    private static int watchAd(boolean clickAd) {
        // start is taken before the confirm tap so that lastExposeTime >= start matches only this
        // ad's exposure and never one left from an earlier video.
        long start = System.currentTimeMillis();
        run(() -> dialogWith("观看视频") != null);
        clickIn("观看视频");
        RewardVideoManager ads = RewardVideoManager.getInstance();
        run(() -> ads.lastExposeTime >= start);
        RewardVideoManager.clicked = clickAd; // the viewer taps the ad's bar, as onAdVideoBarClick records it
        try {
            // Sleeps until 15.05 s after the exposure, a 50 ms margin past the minimum; if that
            // moment has already passed, Math.max keeps the sleep at zero.
            Thread.sleep(Math.max(0, ads.lastExposeTime + 15_050 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        run(() -> dialogWith("开心收下") != null);
        Dialog d = dialogWith("开心收下");
        String coins = ((TextView) find(d.getWindow().getDecorView(), "金币")).getText().toString();
        d.dismiss();
        // The coin view's text, for example "+129金币", loses the plus sign and the label and parses
        // to 129. Any other text makes parseInt throw.
        return Integer.parseInt(coins.replace("+", "").replace("金币", ""));
    }

    /** MainActivity after MyService has loaded the backend's config, as the splash starts it. */
    private MainActivity main() {
        // Clearing the static flags first makes the await below wait for the config loaded in this
        // run, not one left from an earlier test.
        MyApplication.isOpenTaskCenter = false;
        MyApplication.isCJBVersion = false;
        // The service's work is run directly with a null intent instead of being started through
        // the system.
        Robolectric.buildService(MyService.class).create().get().onHandleIntent(null);
        await(() -> MyApplication.isOpenTaskCenter);
        return openMain();
    }

    private TaskActivity taskActivity() {
        TaskActivity activity = open(TaskActivity.class, new Intent(app, TaskActivity.class));
        await(() -> true);
        return activity;
    }

    /**
     * Compares only the latest toast, so an earlier toast with the same text does not count once
     * another toast has been shown.
     */
    private static void toastIs(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- coins from watching

    @Test
    public void watchingTheFeedTurnsTheRingAndSavesCoins() {
        // The balance must be between 28 and 88, and the locally stored ring total must equal the
        // backend balance exactly. The ring text "2/6" is checked after the first save.
        String me = login();
        MainActivity main = main();
        run(() -> BackendServer.coinBalance(me) > 0);
        int coins = BackendServer.coinBalance(me);
        assertTrue(coins >= 28 && coins <= 88);
        assertEquals(coins, SpUtils.getInt(app, "home_timer_coins"));
        assertTrue(texts(main).contains("2/6"));
    }

    /**
     * Each half sets a precondition before the home screen opens: first an animator duration scale
     * of 0.5, then a logged-out user. Each half then waits for its own toast, and the scale case
     * must save no coins.
     */
    @Test
    public void ringChecksAnimationScaleAndLogin() {
        Settings.Global.putFloat(app.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0.5f);
        String me = login();
        main();
        run(() -> "请将动画程序缩放时长设为 1x".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, BackendServer.coinBalance(me));

        Settings.Global.putFloat(app.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        AppConfig.getInstance().logout();
        // Without this reset the run below could match a toast left from the first half.
        ShadowToast.reset();
        MainActivity main = main();
        run(() -> "登录后看视频，边看边赚".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(main).contains("登录后看视频拿金币啦，边看边赚"));
    }

    // ---------------------------------------------------------------- reward video, egg / activity tasks

    @Test
    public void eggTaskPaysAFullRewardVideoOncePerDay() {
        // Opening the task screen first shows the sign-in dialog, which is dismissed so that its
        // buttons cannot match later lookups.
        String me = login();
        TaskActivity task = taskActivity();
        run(() -> dialogWith("看视频翻倍") != null);
        dialogWith("看视频翻倍").dismiss();
        pause(600);
        find(task.eggDareLayout, "送金币").performClick();
        run(() -> dialogWith("观看视频") != null);
        // Confirming without the wall-clock wait of watchAd ends the ad before the minimum, so the
        // reward must be refused.
        clickIn("观看视频");
        // the 30 s video closes after well under 15 s of wall-clock time: no reward
        run(() -> "未观看完整视频~".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dialogWith("开心收下"));
        assertEquals(0, BackendServer.coinBalance(me));
        assertTrue(!TaskManager.getInstance().isEggTaskDone(app, 4));

        pause(600);
        // Second attempt: a full watch pays between 188 and 666 coins and marks egg task 4 done. A
        // third tap on the same item only shows the already-claimed toast.
        find(task.eggDareLayout, "送金币").performClick();
        int coins = watchAd(false);
        assertTrue(coins >= 188 && coins <= 666);
        assertEquals(coins, BackendServer.coinBalance(me));
        assertTrue(TaskManager.getInstance().isEggTaskDone(app, 4));
        assertTrue(texts(task.eggDareLayout).contains("送金币\n已领取"));
        pause(600);
        find(task.eggDareLayout, "送金币").performClick();
        toastIs("今日已领取奖励，请明日再来~");
        // The three-video item is not yet unlocked here, so tapping it only shows the toast with
        // its condition.
        find(task.eggDareLayout, "看3个视频").performClick();
        toastIs("观看3个视频可领取");
    }

    @Test
    public void visitCountUnlocksEggAndActivityItems() {
        login();
        // Six silent visit uploads raise the activity degree shown on the task page to 30, and
        // with that the three-video egg item shows as claimable.
        for (int i = 0; i < 6; i++) ApiService.getInstance().uploadVisitLogSilently();
        TaskActivity task = taskActivity();
        await(() -> "30".equals(task.tvActivityDegree.getText().toString()));
        assertTrue(texts(task.eggDareLayout).contains("看3个视频\n可领取"));
    }

    // ---------------------------------------------------------------- daily sign-in (reward video: a clicked ad pays 20 % more)

    @Test
    public void openingTasksSignsInAndTheDialogDoublesByVideo() {
        // The first visit of the day signs in at once: the dialog shows a one-day streak, the
        // first row of the 30-day adapter is marked isSignHelper and the second is not.
        String me = login();
        TaskActivity task = taskActivity();
        run(() -> dialogWith("已连续签到1天") != null);
        assertEquals("" + TaskActivity.signGoldList[1], task.tvNextDaySignGold.getText().toString());
        assertTrue(task.signAdapter.getData().get(0).isSignHelper);
        assertTrue(!task.signAdapter.getData().get(1).isSignHelper);
        assertEquals(30, task.signAdapter.getItemCount());
        clickIn("看视频翻倍");
        // 108 × 1.2 = 129.6, and the test expects 129, so the fractional coin is dropped.
        assertEquals(129, watchAd(true)); // 108 + 20 %
        assertEquals(129, BackendServer.coinBalance(me));
        assertTrue(TaskManager.getInstance().isSignInDiaDouble(app));

        // Clearing the dialog list means an old sign-in dialog cannot satisfy the null check
        // below. Once signDays shows 1, no new sign-in dialog may appear on a second visit the
        // same day.
        ShadowDialog.reset();
        TaskActivity again = taskActivity();
        run(() -> again.signDays == 1);
        assertNull(dialogWith("已连续签到"));
    }

    // ---------------------------------------------------------------- treasure chest

    @Test
    public void longPressOpensTheChestOnceEveryTenMinutes() {
        String me = login();
        TaskActivity task = taskActivity();
        run(() -> dialogWith("签到成功") != null);
        dialogWith("签到成功").dismiss();
        longPress(task.flTreasure);
        clickIn("开启宝箱");
        // Opening the chest must store its time at once, within 2 s of now, so the chest counts as
        // not expired even before the ad has played.
        assertTrue(System.currentTimeMillis() - SpUtils.getLong(app, "sign_treasure_time") < 2000);
        assertTrue(!SignRemindManager.getInstance().isSignTreasureExpired(app));
        int coins = watchAd(false);
        assertEquals(coins, BackendServer.coinBalance(me));
        assertTrue(task.tvTreasureCountdown.getText().length() > 0);
        ShadowDialog.reset();
        // A second long press inside the ten-minute window must not offer the chest again; the
        // countdown text is already showing.
        longPress(task.flTreasure);
        assertNull(dialogWith("开启宝箱"));
    }

    /**
     * Both events carry the same down time, and the up event is stamped 700 ms later. The pause
     * moves the app clock between them, so the view sees a press held for 700 ms.
     */
    private static void longPress(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pause(700);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    // ---------------------------------------------------------------- carve up gold

    @Test
    public void carveUpThreeTimesADayAndSlotsCoolDown() {
        // Three carve-ups are recorded before the button is tapped, so the daily limit is already
        // used up and only the limit toast appears.
        String me = login();
        TaskManager.getInstance().resetCommDaily(app); // the day's first start (SplashActivity) sets up the 5 slots
        TaskActivity task = taskActivity();
        for (int i = 0; i < 3; i++) TaskManager.getInstance().incrementCarveUpCount(app); // three carve-ups today
        run(() -> dialogWith("签到成功") != null);
        dialogWith("签到成功").dismiss();
        pause(600);
        task.ivCarveUp.performClick();
        toastIs("今日瓜分次数已用完，请明日再来~");

        pause(600);
        // The gold-bean page itself still lets a slot be carved: a watched ad pays between 128 and
        // 300 beans, and the page's today-total text is built from the same string resource with
        // that amount.
        task.findViewById(com.norrezo.shortvideo.R.id.rl_carve_up_gold).performClick();
        CarveUpGoldBeanActivity carve = openStarted(CarveUpGoldBeanActivity.class);
        pause(600);
        find(carve.carveUpLayout, "瓜分TA").performClick();
        int beans = watchAd(false);
        assertTrue(beans >= 128 && beans <= 300);
        assertEquals(beans, BackendServer.coinBalance(me));
        assertEquals(carve.getString(com.norrezo.shortvideo.R.string.action_today_total, beans), carve.todayGoldText.getText().toString());
        pause(1_000);
        // About a second after the reward, the used slot shows a countdown of 98s or 99s. Either
        // value is accepted because the exact tick depends on timing.
        assertTrue(texts(carve).toString(), texts(carve).contains("98s") || texts(carve).contains("99s"));
        pause(600);
        // The cooling slot is found by the "s" of its countdown, and tapping it must not start
        // another video.
        find(carve.carveUpLayout, "s").performClick();
        pause(1_000);
        assertNull(dialogWith("观看视频"));
    }

    // ---------------------------------------------------------------- watch-video task

    @Test
    public void watchVideoTaskReportsAndShowsServerCoins() {
        String me = login();
        TaskActivity task = taskActivity();
        // The counter starts at (0/3). One watched video saves exactly 100 coins, the counter
        // moves to (1/3), and the button text changes to "去赚钱".
        run(() -> task.tvDoubleVideo.getText().toString().contains("(0/3)"));
        pause(600);
        task.tvWatchVideo.performClick();
        assertEquals(100, watchAd(false));
        assertEquals(100, BackendServer.coinBalance(me));
        run(() -> task.tvDoubleVideo.getText().toString().contains("(1/3)"));
        assertEquals("去赚钱", task.tvWatchVideo.getText().toString());
    }

    // ---------------------------------------------------------------- app-store review

    @Test
    public void storeReviewUploadsThePictureAndSubmitsOpinion() throws Exception {
        login();
        // The PNG is written to the picker directory before the page opens, so the upload step has
        // a picture to send.
        writePng(new File(app.getExternalFilesDir("picker"), "review.png"));
        TaskActivity task = taskActivity();
        pause(600);
        task.tvStoreScore.performClick();
        clickIn("去上传");
        // The backend must record one opinion of type APP_STORE with the fixed content and a
        // non-empty picture URL; the success toast comes after that.
        run(() -> !BackendServer.opinions().isEmpty());
        Map<String, Object> opinion = BackendServer.opinions().get(0);
        assertEquals("APP_STORE", opinion.get("opinionTypeEnum"));
        assertEquals("商店好评", opinion.get("content"));
        assertTrue(((String) opinion.get("picUrl")).length() > 0);
        run(() -> "上传成功，审核通过将自动发放金币~".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---------------------------------------------------------------- activity banners

    @Test
    public void activityBannerOpensItsPageInApp() {
        // This test does not log in: the activity banners load without a user.
        TaskActivity task = taskActivity();
        await(() -> "活动".length() > 0 && task.htmlRecycler.getAdapter() != null);
        // The RecyclerView is measured and laid out by hand so that its first child exists and can
        // be clicked.
        task.htmlRecycler.measure(0, 0);
        task.htmlRecycler.layout(0, 0, 1000, 2000);
        pause(600);
        View banner = task.htmlRecycler.getChildAt(0).findViewById(com.norrezo.shortvideo.R.id.iv_banner);
        banner.performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        while (web != null && web.getStringExtra("url") == null) web = shadowOf(app).getNextStartedActivity();
        assertNotNull(web);
        assertEquals("http://assets.example/activity/1.html", web.getStringExtra("url"));
        assertEquals("新人福利", web.getStringExtra("title"));

        // a type 3 banner whose app was removed (its data kept) opens its address instead
        android.content.pm.PackageInfo removed = new android.content.pm.PackageInfo();
        removed.packageName = "com.example.kept";
        removed.applicationInfo = new android.content.pm.ApplicationInfo();
        removed.applicationInfo.packageName = "com.example.kept";
        // The package is installed and then its FLAG_INSTALLED bit is cleared, which models an app
        // that was removed but whose data is kept.
        shadowOf(app.getPackageManager()).installPackage(removed);
        removed.applicationInfo.flags &= ~android.content.pm.ApplicationInfo.FLAG_INSTALLED;
        com.norrezo.shortvideo.entity.ActivityList app3 = new com.norrezo.shortvideo.entity.ActivityList();
        app3.type = 3;
        app3.content = "com.example.kept,com.example.kept.Main";
        app3.url = "http://assets.example/kept.html";
        ((com.norrezo.shortvideo.ui.adapter.HtmlAdapter) task.htmlRecycler.getAdapter()).setNewData(new java.util.ArrayList<>(List.of(app3)));
        task.htmlRecycler.measure(0, 0);
        task.htmlRecycler.layout(0, 0, 1000, 2000);
        task.htmlRecycler.getChildAt(0).findViewById(com.norrezo.shortvideo.R.id.iv_banner).performClick();
        assertEquals("http://assets.example/kept.html", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /**
     * The one-element array lets the server's handler, running on its own thread, record when the
     * list was answered.
     */
    @Test
    public void activityListWithoutDataListsNoActivities() throws Exception {
        // a server whose activity list is ok but carries no data (its other paths are not found)
        long[] answeredAt = {0};
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // Every path gets the same body, with success true and data null; only the
            // activity-list path answers with status 200.
            byte[] body = "{\"status\":0,\"success\":true,\"msg\":\"\",\"data\":null}".getBytes("UTF-8");
            boolean list = "/app/getActivityList".equals(ex.getRequestURI().getPath());
            ex.sendResponseHeaders(list ? 200 : 404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
            if (list) answeredAt[0] = System.currentTimeMillis();
        });
        server.start();
        try {
            SpUtils.putString(app, "environment_url", "http://localhost:" + server.getAddress().getPort());
            TaskActivity task = taskActivity();
            // The extra 500 ms after the answer gives the page time to handle the empty data
            // before the checks.
            await(() -> answeredAt[0] > 0 && System.currentTimeMillis() > answeredAt[0] + 500);
            assertNull(task.htmlRecycler.getAdapter()); // no activities listed, and the page is still up
            assertTrue(!task.isFinishing());
        } finally {
            server.stop(0);
        }
    }
}
