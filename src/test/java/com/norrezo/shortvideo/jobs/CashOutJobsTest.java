/*
 * Exercises the app's coin, withdrawal and reward screens in Robolectric against BackendServer:
 * earning and withdrawing coins, the coin and withdrawal histories, invitations, the turntable
 * with its reward video, medals, the task center, a reader's ad-free reading and a daily calendar
 * reminder. Coins are credited through earn(), screens are opened with open(), which waits out the
 * click guard before running a Router call and taking the activity it started. The withdrawal
 * tests all follow the same order: register an accelerometer, open the income screen and wait for
 * its four amount rows, authorize the payment account, pick a row, tap withdraw. Results are read
 * from toasts, dialogs, the clipboard, started intents and the backend's records.
 */
package com.norrezo.shortvideo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norrezo.shortvideo.AppTestBase;
import com.norrezo.shortvideo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import ads.mediation.RewardVideoManager;
import app.alipay.AssetUtils;
import app.api.ApiService;
import app.api.AppConfig;
import app.api.Router;
import app.feature.SignRemindManager;
import app.feature.TaskManager;
import backend.BackendServer;
import modules.http.client.callback.HttpCallback;

/** Turntable, medals, task center, invitations, withdrawal, history, calendar reminder. */
public class CashOutJobsTest extends AppTestBase {

    /** Earns coins through the app's saveCoin path (at most 2000 a call, as the backend allows). */
    private void earn(String userId, int coins) {
        // The target is computed before any request, from the current balance; earn(me, 4000)
        // makes two saves of 2000, earn(me, 8000) four, and zero or fewer coins sends nothing and
        // the await passes at once.
        int target = BackendServer.coinBalance(userId) + coins;
        while (coins > 0) {
            int n = Math.min(2000, coins);
            coins -= n;
            // The callback is left empty: completion is detected by polling the backend balance,
            // not by the response.
            ApiService.getInstance().saveCoinDefault(n, 1, new HttpCallback<String>() {
            });
        }
        // Waits until every save has reached the backend, since the requests complete
        // asynchronously.
        await(() -> BackendServer.coinBalance(userId) == target);
    }

    private static <T extends Activity> T open(Runnable route, Class<T> type) {
        // Without this pause the route's click could fall inside the click guard's interval after
        // the previous tap and start nothing.
        pause(600); // FastClickGuard
        route.run();
        return openStarted(type);
    }

    /**
     * The withdrawal tests all register an accelerometer on the shadow SensorManager before
     * opening the income screen.
     */
    private static void addAccelerometer(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    private com.norrezo.shortvideo.ui.home.IncomeActivity openIncome() {
        com.norrezo.shortvideo.ui.home.IncomeActivity a = open(Router.instance::openIncome, com.norrezo.shortvideo.ui.home.IncomeActivity.class);
        RecyclerView recycler = a.findViewById(R.id.recycler);
        // Waits for four amount options in the adapter and four laid-out rows, so pickOption can
        // reach every row with getChildAt.
        await(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == 4);
        await(() -> recycler.getChildCount() == 4);
        return a;
    }

    private void pickOption(Activity a, int index) {
        RecyclerView recycler = a.findViewById(R.id.recycler);
        // The index is a laid-out child position, which matches the adapter position only because
        // openIncome waited for all four rows.
        tap(recycler.getChildAt(index).findViewById(R.id.tv_amount));
    }

    private void authorizeAlipay(Activity a) {
        tap(a.findViewById(R.id.fl_alipay));
        // Authorization is done once its user id is stored in AppConfig, not when the tap returns.
        await(() -> !AppConfig.getInstance().getAlipayUserId().isEmpty());
    }

    // ---------------------------------------------------------------- withdrawal

    @Test
    public void withdrawSendsSignedRequestAndBalanceFalls() {
        String me = login();
        earn(me, 4000);
        addAccelerometer(app);
        com.norrezo.shortvideo.ui.home.IncomeActivity a = openIncome();
        // Coins are shown at 10000 to 1 yuan: 4000 coins read about 0.40, and after the 3000-coin
        // withdrawal 1000 read about 0.10.
        await(() -> texts(a).contains("约0.40"));
        assertTrue(texts(a).toString(), texts(a).contains("0.3元"));
        authorizeAlipay(a);
        pickOption(a, 0);
        tap(a.findViewById(R.id.tv_withdraw));
        await(() -> BackendServer.withdrawals().size() == 1);
        Map<String, Object> w = BackendServer.withdrawals().get(0);
        assertEquals("ALIPAY", w.get("withdrawWayEnum"));
        // Option 0 is the 0.3 yuan row and costs 3000 coins, leaving 1000 of the 4000 earned.
        assertEquals(3000, w.get("coin"));
        assertEquals(1000, BackendServer.coinBalance(me));
        await(() -> texts(a).contains("约0.10"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(a).toString(), texts(a).stream().noneMatch(t -> t.contains("还差"))); // the hint hides with its block
    }

    @Test
    public void withdrawChecksRunInTheCodesOrder() {
        login();
        addAccelerometer(app);
        com.norrezo.shortvideo.ui.home.IncomeActivity a = openIncome();
        View withdraw = a.findViewById(R.id.tv_withdraw);
        tap(withdraw);
        // With nothing set up the first refusal is the missing payment account, then the missing
        // amount; each check runs only after the one before it passes.
        assertEquals("请选择支付宝/微信", ShadowToast.getTextOfLatestToast());
        authorizeAlipay(a);
        tap(withdraw);
        assertEquals("请选择提现金额~", ShadowToast.getTextOfLatestToast());
        pickOption(a, 0);
        tap(withdraw);
        // With no coins, option 0 reports the 3000 coins still needed today; option 2 reports
        // 50000 still needed.
        assertEquals("今日还差3000金币开启提现", ShadowToast.getTextOfLatestToast());
        pickOption(a, 2);
        tap(withdraw);
        assertEquals("还差50000金币开启提现", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.withdrawals().isEmpty());
    }

    @Test
    public void emulatorIsRefusedAndRepeatedTapsWaitFiveSeconds() {
        String me = login();
        earn(me, 4000);
        addAccelerometer(app);
        // The build fingerprint is set to a generic emulator one before the screen opens, so the
        // withdrawal is refused with the risk toast.
        ShadowBuild.setFingerprint("generic/sdk_gphone/emu:14/test-keys");
        com.norrezo.shortvideo.ui.home.IncomeActivity a = openIncome();
        authorizeAlipay(a);
        pickOption(a, 0);
        tap(a.findViewById(R.id.tv_withdraw));
        assertEquals("root版本或模拟器存在风险~", ShadowToast.getTextOfLatestToast());
        // A second tap right away gets the wait message, and neither tap records a withdrawal or
        // moves the 4000 coins.
        tap(a.findViewById(R.id.tv_withdraw));
        assertEquals("请5s后再试~", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.withdrawals().isEmpty());
        assertEquals(4000, BackendServer.coinBalance(me));
    }

    @Test
    public void secondWithdrawOfTheDayIsRefused() {
        String me = login();
        // 8000 coins cover two 3000-coin withdrawals, so the second refusal comes from the
        // once-a-day rule and not from the balance.
        earn(me, 8000);
        addAccelerometer(app);
        com.norrezo.shortvideo.ui.home.IncomeActivity first = openIncome();
        authorizeAlipay(first);
        pickOption(first, 0);
        tap(first.findViewById(R.id.tv_withdraw));
        await(() -> BackendServer.withdrawals().size() == 1);
        // The second income screen skips authorization: the payment account id is still in
        // AppConfig from the first.
        com.norrezo.shortvideo.ui.home.IncomeActivity again = openIncome();
        pickOption(again, 0);
        tap(again.findViewById(R.id.tv_withdraw));
        assertEquals("今日已提现，请明日再来~", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BackendServer.withdrawals().size());
    }

    // ---------------------------------------------------------------- coin and withdrawal history

    @Test
    public void coinAndWithdrawHistoryListTheLogs() {
        String me = login();
        earn(me, 4000);
        addAccelerometer(app);
        com.norrezo.shortvideo.ui.home.IncomeActivity income = openIncome();
        authorizeAlipay(income);
        pickOption(income, 0);
        tap(income.findViewById(R.id.tv_withdraw));
        await(() -> BackendServer.withdrawals().size() == 1);

        Activity gold = open(() -> income.findViewById(R.id.tv_right_next).performClick(),
                com.norrezo.shortvideo.ui.withdraw.GoldDetailListActivity.class);
        // The coin log shows the withdrawal as minus 3000 and each earn() save as plus 2000, with
        // their labels.
        await(() -> texts(gold).contains("- 3000金币"));
        List<String> coins = texts(gold);
        assertTrue(coins.toString(), coins.contains("提现") && coins.contains("+ 2000金币") && coins.contains("金币奖励"));

        Activity withdrawals = open(() -> gold.findViewById(R.id.tv_right_next).performClick(),
                com.norrezo.shortvideo.ui.withdraw.WithDrawListActivity.class);
        // The withdrawal list shows the 0.3 yuan request still under review.
        await(() -> texts(withdrawals).contains("0.3元"));
        assertTrue(texts(withdrawals).toString(), texts(withdrawals).contains("审核中"));
    }

    // ---------------------------------------------------------------- invitations

    @Test
    public void inviteFriendsCopiesCodeAndShareText() {
        login();
        Activity a = open(Router.instance::openInvitation, com.norrezo.shortvideo.ui.setting.InvitationFriendActivity.class);
        // The code is shown grouped with spaces but copied to the clipboard as plain digits.
        assertTrue(texts(a).toString(), texts(a).contains("：138 000 000 01"));
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        tap(a.findViewById(R.id.tv_copy));
        assertEquals("13800000001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        tap(a.findViewById(R.id.tv_qq));
        // The share button opens a dialog whose copy-and-share button puts a text containing the
        // invite code on the clipboard.
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制并分享"));
        assertEquals("已复制，快去QQ粘贴邀请好友吧~", ShadowToast.getTextOfLatestToast());
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("13800000001"));
    }

    @Test
    public void enteringAnInviteCodeBindsTheParent() {
        login();
        Activity a = open(Router.instance::openInviteInput, com.norrezo.shortvideo.ui.setting.InputInvitationActivity.class);
        ((EditText) a.findViewById(R.id.et_code)).setText(" 138 0000 0002 ");
        tap(a.findViewById(R.id.tv_submit));
        // The bind goes through the backend, so the toast is awaited; a second submit reports that
        // a parent is already bound.
        awaitToast("绑定成功");
        tap(a.findViewById(R.id.tv_submit));
        awaitToast("已绑定过邀请人");
    }

    // ---------------------------------------------------------------- turntable, medals, task center

    /** The wheel's images come from the app's media host, image.media-host.example:80 (test hosts file): the backend stand-in. */
    private static void serveMediaHost() throws java.io.IOException {
        // The restart keeps the current port so BackendServer.url() stays the same, and listens on
        // port 80 as well.
        int port = java.net.URI.create(BackendServer.url()).getPort();
        BackendServer.stop();
        BackendServer.start(port, 80); // a busy port 80 fails the test here
    }

    /**
     * Taps start, confirms the CheckDialog and lets the 30 s reward video play out; the app measures the video's 15 s
     * minimum on the wall clock, which Robolectric does not move: the test waits {@code wallMs} of it.
     */
    private void watchVideo(com.norrezo.shortvideo.ui.h5.TurnTableActivity a, long wallMs) throws InterruptedException {
        // start marks this tap, so the await below ignores exposures left by an earlier watch.
        long start = System.currentTimeMillis();
        tap(a.startButton);
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "观看视频"));
        RewardVideoManager ads = RewardVideoManager.getInstance();
        await(() -> ads.lastExposeTime >= start);
        // Sleeps real time until wallMs have passed since the exposure: 0 sleeps nothing, 15_100
        // sleeps to 100 ms past the 15 s minimum.
        Thread.sleep(Math.max(0, ads.lastExposeTime + wallMs - System.currentTimeMillis()));
        // Moves the looper 31 s so the 30 s video finishes and closes.
        pause(31_000);
    }

    @Test
    public void turnTableSpinsAfterTheRewardVideoAndRecordsThePrize() throws Exception {
        serveMediaHost();
        // The turntable screen is given the phone-state permission before it opens.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        String me = login();
        com.norrezo.shortvideo.ui.h5.TurnTableActivity a = open(Router.instance::openTurnTable, com.norrezo.shortvideo.ui.h5.TurnTableActivity.class);
        await(() -> a.startButton.isEnabled());
        assertEquals(64, a.panBitmap.getWidth()); // the placeholder PNG, through Glide's submit().get()
        await(() -> a.listButton.getDrawable() instanceof android.graphics.drawable.BitmapDrawable); // and into()
        assertEquals("1", a.chanceText.getText().toString()); // goldCircle 0: 0 * 4 / 20 + 1
        assertEquals(List.of("10金币"), texts(a.winRecordView)); // the wheel's first prize name, as table.json has it
        tap(a.ruleText);
        List<String> rule = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(rule.toString(), rule.contains("活动规则") && rule.contains(a.getString(R.string.turn_table_rule)));
        ShadowDialog.getLatestDialog().dismiss();

        // A video closed early gives no coins and leaves the chance count at 1.
        watchVideo(a, 0); // closed within 15 s of wall-clock time
        await(() -> texts(a).contains("未观看完整视频，请重新观看"));
        assertEquals(0, BackendServer.coinBalance(me));
        assertEquals("1", a.chanceText.getText().toString());

        watchVideo(a, 15_100);
        await(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("恭喜抽中"));
        List<String> won = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The dialog's second text is the prize name, which must be one of the names in
        // table.json.
        String prize = won.get(1);
        assertTrue(won.toString(), AssetUtils.readAssetText(a, "table.json").contains("\"" + prize + "\""));
        int coins = BackendServer.coinBalance(me);
        // The prize is credited to the backend, and using the draw drops the chance count to 0.
        assertTrue("" + coins, coins >= 188 && coins <= 666);
        assertEquals("0", a.chanceText.getText().toString());
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "看视频领取")); // the start button again
        assertTrue(texts(a).toString(), texts(a).contains("观看首页视频获取活跃度增加抽奖次数"));

        tap(a.listButton);
        // The record list's first row starts with the prize name followed by two spaces.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(1).startsWith(prize + "  "));

        for (int i = 0; i < 2; i++) call(ApiService.getInstance()::uploadVisitLog); // the home feed's visits: 活跃度 10
        // Logging in again before reopening so the new activity is read from the backend with the
        // two visits counted.
        login();
        com.norrezo.shortvideo.ui.h5.TurnTableActivity again = open(Router.instance::openTurnTable, com.norrezo.shortvideo.ui.h5.TurnTableActivity.class);
        await(() -> again.startButton.isEnabled());
        assertEquals("2", again.chanceText.getText().toString()); // 10 * 4 / 20 + 1 = 3, one used
    }

    @Test
    public void helpOnAPartnerPrizeBindsItsInviteCodeAndOpensTheMarket() {
        String me = login();
        com.norrezo.shortvideo.entity.TurnTableEntity prize = new com.norrezo.shortvideo.entity.TurnTableEntity();
        prize.name = "示例应用A";
        prize.packageName = "com.example.taska";
        prize.inviteCode = "13800000002";
        com.norrezo.shortvideo.ui.h5.TurnTableActivity a = open(Router.instance::openTurnTable, com.norrezo.shortvideo.ui.h5.TurnTableActivity.class);
        // The dialog is opened directly with a built prize instead of a spin; its invite code
        // belongs to the star() user.
        a.showEntityDialog(prize); // a prize of the config's partner apps, as the wheel reports it
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "求助好友"));
        assertEquals("market://details?id=com.example.taska", started().getDataString());
        // Besides the market intent, the help button binds that code, so the star() user becomes
        // the logged-in user's parent on the backend.
        await(() -> star().equals(BackendServer.userById(me).get("parent")));
    }

    @Test
    public void medalListShowsSeededMedalsAgainstWatchedVideos() {
        // Starting MyService fills the medal list that the screen reads from TaskManager; the
        // await waits for that JSON.
        org.robolectric.Robolectric.buildService(com.norrezo.shortvideo.service.MyService.class, new Intent()).create().startCommand(0, 1);
        await(() -> !TaskManager.getInstance().getMedalListJson(app).isEmpty());
        // One watched video makes the first medal's progress 1 out of 10.
        TaskManager.getInstance().incrementPlayVideoCount(app);
        Activity a = open(Router.instance::openMedalList, com.norrezo.shortvideo.ui.task.MedalListActivity.class);
        await(() -> texts(a).contains("累计看10个视频"));
        List<String> t = texts(a);
        assertTrue(t.toString(), t.contains("勋章福利") && t.contains("累计看1个视频") && t.contains("待领取") && t.contains("1/10"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w400dp-h1600dp") // a tall screen shows both rows
    public void taskCenterListsAssetTasksCopiesCodesAndOpensTheMarket() {
        Activity a = open(Router.instance::openTaskCenter, com.norrezo.shortvideo.ui.withdraw.TaskCenterActivity.class);
        await(() -> texts(a).contains("示例应用B"));
        RecyclerView list = a.findViewById(R.id.recycler);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the second row copies its invite code and shows the copied toast.
        tap(list.getChildAt(1));
        assertEquals("ABC123", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制邀请码", ShadowToast.getTextOfLatestToast());
        // The first row's task is not installed, so its button opens the market page for its
        // package.
        tap(list.getChildAt(0).findViewById(R.id.go_task));
        Intent market = started();
        assertEquals("market://details?id=com.example.taska", market.getDataString());
        android.content.pm.PackageInfo noLauncher = new android.content.pm.PackageInfo();
        noLauncher.packageName = "com.example.taska";   // installed, but without a launchable activity
        // Once the package is installed without a launchable activity, the same button starts
        // nothing at all.
        shadowOf(app.getPackageManager()).installPackage(noLauncher);
        tap(list.getChildAt(0).findViewById(R.id.go_task));
        assertNull(shadowOf(app).getNextStartedActivity());

        // With notifications turned off, pressing back keeps the task center open and shows a
        // dialog instead of finishing.
        shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        a.onBackPressed();
        idle();
        assertTrue(!a.isFinishing() && ShadowDialog.getLatestDialog().isShowing());
    }

    // ---------------------------------------------------------------- the novel reader's ad-free reading

    @Test
    public void watchingTheExcitingVideoTurnsChapterAdsOff() {
        // A bare Activity serves as the context for the reader line; no reader screen is opened.
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        com.bytedance.novel.pangolin.commercialize.oppo.page.OppoExcitingAdLine line =
                new com.bytedance.novel.pangolin.commercialize.oppo.page.OppoExcitingAdLine(new g.h.a.a.b(reader),
                        new com.bytedance.novel.ad.NovelPageAd("page"), new com.bytedance.novel.ad.NovelExcitingAd(30),
                        new com.bytedance.novel.data.item.NovelChapterDetailInfo("chapter-1"), 2);
        assertTrue(line.y());
        line.z();
        // Runs 31 s of looper time before the toast and the line's state are checked.
        pause(31_000);
        assertEquals("已开启30分钟无广告畅读", ShadowToast.getTextOfLatestToast());
        assertTrue(line.j() && !line.y());
    }

    // ---------------------------------------------------------------- calendar reminder

    @Test
    public void calendarReminderNeedsPermissionThenWritesTheEvent() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The first call has no calendar permission and only shows the refusal toast.
        SignRemindManager.getInstance().addCalendarRemind(a);
        assertEquals("没有日历权限", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        ShadowContentResolver resolver = shadowOf(a.getContentResolver());
        org.robolectric.fakes.RoboCursor calendars = new org.robolectric.fakes.RoboCursor();
        calendars.setColumnNames(List.of(CalendarContract.Calendars._ID));
        // The granted resolver answers the calendar query with one calendar whose id is 7.
        calendars.setResults(new Object[][]{{7L}});
        resolver.setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
        SignRemindManager.getInstance().addCalendarRemind(a);
        assertEquals("已开启日程提醒", ShadowToast.getTextOfLatestToast());
        // The first insert is the event, tied to calendar 7 and repeating daily until an end time;
        // the second insert goes to the reminders table.
        android.content.ContentValues event = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals(7L, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        assertTrue(event.getAsString(CalendarContract.Events.RRULE).startsWith("FREQ=DAILY;INTERVAL=1;UNTIL="));
        assertEquals(CalendarContract.Reminders.CONTENT_URI, resolver.getInsertStatements().get(1).getUri());
    }
}
