/*
 * Drives the profile screens end to end under Robolectric against a local backend, checking both
 * what each screen shows and what the backend or shared preferences hold afterward. Each test
 * opens activities through the base-class helpers and acts on their public views. Where one screen
 * starts another, the test opens the started intent itself and hands the result back with
 * receiveResult, because Robolectric does not deliver results between activities on its own. Tests
 * that need an account call login() first, and backendUser() then reads the saved record. Calling
 * logout followed by addHttpTokenHeader makes the next request go out without a valid token.
 */
package com.norrezo.shortvideo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;

import com.dorbero.base.mei.BaseApplication;
import com.norrezo.shortvideo.AppTestBase;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.common.CommWebActivity;
import com.norrezo.shortvideo.ui.mine.EditInfoActivity;
import com.norrezo.shortvideo.ui.mine.information.DescEditActivity;
import com.norrezo.shortvideo.ui.mine.information.NickNameActivity;
import com.norrezo.shortvideo.ui.setting.AboutActivity;
import com.norrezo.shortvideo.ui.setting.FeedbackActivity;
import com.norrezo.shortvideo.ui.setting.InvitationFriendActivity;
import com.norrezo.shortvideo.ui.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import app.api.AppConfig;
import backend.BackendServer;
import common.storage.SpUtils;

/** Profile, nickname, intro, settings, about and protocols, feedback. */
public class ProfileJobsTest extends AppTestBase {

    // ---- edit profile ----

    @Test
    public void editProfileSavesChangedFieldsOnBack() {
        login();
        EditInfoActivity info = open(EditInfoActivity.class, new Intent(app, EditInfoActivity.class));
        assertTrue(texts(info).contains("小鹿"));

        // nickname through its own screen, returned with request code 112
        tap(info.layout0);
        // started() returns the intent the tap launched; it is kept so that receiveResult below
        // matches the original request.
        Intent nickIntent = started();
        NickNameActivity nick = open(NickNameActivity.class, nickIntent);
        nick.etName.setText("小鹿鹿");
        nick.tvRightNext.performClick();
        // Passes the nickname screen's own result code and data back, as the system would after
        // that screen finishes.
        shadowOf(info).receiveResult(nickIntent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("小鹿鹿", info.tvName.getText().toString());

        // sex dialog
        tap(info.layout2);
        clickText(ShadowDialog.getLatestDialog(), "女");
        assertEquals("女", info.tvSex.getText().toString());

        // birthday: the picker's date, as yyyy-MM-dd
        tap(info.layout3);
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.DatePicker picker = find(date.getWindow().getDecorView(), android.widget.DatePicker.class);
        // DatePicker months are zero-based, so 4 is May, and the screen is expected to format the
        // date as 1995-05-03.
        picker.updateDate(1995, 4, 3);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1995-05-03", info.tvBirthday.getText().toString());

        // province and city from assets/province.json
        await(() -> info.provinceList.size() == 4);
        tap(info.layout4);
        AlertDialog area = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker province = find(area.getWindow().getDecorView(), NumberPicker.class);
        province.setValue(2);
        // NumberPicker.setValue does not fire the change listener, so the test calls it by hand to
        // make the screen refill the city picker for province index 2.
        shadowOf(province).getOnValueChangeListener().onValueChange(province, 0, 2);
        // The city picker is the next child of the same parent, and it is set only after the
        // refill so that index 1 picks from the new province's cities.
        NumberPicker city = (NumberPicker) ((android.view.ViewGroup) province.getParent()).getChildAt(1);
        city.setValue(1);
        area.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("广东省 深圳市", info.tvCity.getText().toString());

        // Saving happens on leaving the screen, and the activity finishes only once the server
        // accepts, so awaiting isFinishing waits for the save to land.
        info.onBackPressedSupport();
        await(info::isFinishing);
        Map<String, Object> user = backendUser();
        assertEquals("小鹿鹿", user.get("nickName"));
        assertEquals("WOMAN", user.get("sex"));
        assertEquals("1995-05-03", user.get("birthday"));
        assertEquals("广东省", user.get("provinces"));
        assertEquals("深圳市", user.get("city"));
        // the stored user is updated, so a new process sees it too
        assertTrue(app.getSharedPreferences("app_config", 0).getString("user_info", "").contains("小鹿鹿"));
    }

    @Test
    public void editProfileRefusedSaveClosesItsLoadingDialog() {
        login();
        EditInfoActivity info = open(EditInfoActivity.class, new Intent(app, EditInfoActivity.class));
        tap(info.layout2);
        clickText(ShadowDialog.getLatestDialog(), "女");
        // logged out meanwhile: the server refuses the save and the screen shows its message
        AppConfig.getInstance().logout();
        // Refreshes the request header from the now logged-out config, so the save goes out
        // without a token.
        BaseApplication.addHttpTokenHeader();
        info.onBackPressedSupport();
        awaitToast("登录已失效，请重新登录");
        // After a refused save the screen stays open, and the dialog it raised must have been
        // dismissed rather than left showing.
        assertFalse(info.isFinishing());
        assertFalse(info.loadingDialog.isShowing());
    }

    @Test
    public void editProfileAvatarIsCroppedCheckedAndUploaded() throws Exception {
        login();
        // Puts an image in the picker folder, so tapping replace avatar starts the crop screen
        // with the path of a.png.
        writePng(new java.io.File(app.getExternalFilesDir("picker"), "a.png"));
        EditInfoActivity info = open(EditInfoActivity.class, new Intent(app, EditInfoActivity.class));
        tap(info.tvReplaceAvatar);
        Intent crop = started();
        assertTrue(crop.getStringExtra("path").endsWith("a.png"));
        // the crop screen gives back a saved PNG path
        java.io.File cropped = new java.io.File(app.getExternalFilesDir("Pictures"), "c.png");
        writePng(cropped);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", cropped.getPath()));
        // The flag is set as soon as the cropped path arrives, while the upload itself waits for
        // back.
        assertTrue(info.avatarChanged);
        info.onBackPressedSupport();
        await(info::isFinishing);
        String header = (String) backendUser().get("headerUrl");
        // The saved URL must point at the uploaded copy under the backend's upload folder, and the
        // local session must hold the same value.
        assertTrue(header, header.startsWith("file:") && header.contains("/upload/"));
        assertEquals(header, AppConfig.getInstance().getUserInfo().headerUrl);
    }

    @Test
    public void editProfileFailedAvatarUploadSavesNoLocalPath() throws Exception {
        login();
        Object before = backendUser().get("headerUrl");
        // the upload folder cannot be written: a file stands where it goes
        java.io.File upload = app.getExternalFilesDir("upload");
        // Deleting the empty folder and creating a plain file with the same name makes every write
        // into upload fail, which forces the upload error path.
        assertTrue(upload.delete() && upload.createNewFile());
        writePng(new java.io.File(app.getExternalFilesDir("picker"), "a.png"));
        EditInfoActivity info = open(EditInfoActivity.class, new Intent(app, EditInfoActivity.class));
        tap(info.tvReplaceAvatar);
        java.io.File cropped = new java.io.File(app.getExternalFilesDir("Pictures"), "c.png");
        writePng(cropped);
        shadowOf(info).receiveResult(started(), Activity.RESULT_OK, new Intent().putExtra("path", cropped.getPath()));
        info.onBackPressedSupport();
        // The wait ends on either outcome, the screen finishing or the failure toast, and the
        // asserts below must hold in both cases.
        await(() -> info.isFinishing() || "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // An unchanged header URL shows that a failed upload never sends the local crop path to
        // the backend.
        assertEquals(before, backendUser().get("headerUrl"));
        assertFalse(info.loadingDialog.isShowing());
    }

    @Test
    public void editProfileBackWithoutChangeSendsNothing() {
        login();
        EditInfoActivity info = open(EditInfoActivity.class, new Intent(app, EditInfoActivity.class));
        // With nothing changed, back finishes at once and sends no request, which is why no await
        // is needed here.
        info.onBackPressedSupport();
        assertTrue(info.isFinishing());
        // No loading dialog was ever created, so the latest dialog is still null.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---- nickname ----

    @Test
    public void nicknameDoneOnlyForTwoOrMoreChangedCharacters() {
        NickNameActivity nick = open(NickNameActivity.class, new Intent(app, NickNameActivity.class).putExtra("name", "小鹿"));
        // The counter shows characters left out of 20: the two-character starting name leaves 18.
        assertEquals("18", nick.tvNum.getText().toString());
        // A single character is too short, so Done leaves the screen open.
        nick.etName.setText("阿");
        nick.tvRightNext.performClick();
        assertFalse(nick.isFinishing());
        // The unchanged original name is refused as well.
        nick.etName.setText("小鹿");
        nick.tvRightNext.performClick();
        assertFalse(nick.isFinishing());
        nick.etName.setText(" 阿星 ");
        // The counter counts the raw text with its spaces, so 4 characters leave 16, while the
        // returned name below is trimmed to two characters.
        assertEquals("16", nick.tvNum.getText().toString());
        nick.tvRightNext.performClick();
        assertTrue(nick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(nick).getResultCode());
        assertEquals("阿星", shadowOf(nick).getResultIntent().getStringExtra("name"));
    }

    // ---- intro ----

    @Test
    public void introIsSavedAndReturned() {
        login();
        DescEditActivity desc = open(DescEditActivity.class, new Intent(app, DescEditActivity.class).putExtra("desc", ""));
        // The surrounding spaces are trimmed both in what is saved and in the returned result.
        desc.etDesc.setText("  爱拍风景  ");
        desc.tvRightNext.performClick();
        await(desc::isFinishing);
        assertEquals("爱拍风景", backendUser().get("briefIntroduction"));
        assertEquals("爱拍风景", shadowOf(desc).getResultIntent().getStringExtra("desc"));
    }

    @Test
    public void blankIntroIsRefusedAndRejectedSaveStaysOpen() {
        DescEditActivity desc = open(DescEditActivity.class, new Intent(app, DescEditActivity.class).putExtra("desc", "旧"));
        desc.etDesc.setText("   ");
        desc.tvRightNext.performClick();
        // A refusal raises no event to wait on, so the test gives any async work a second and then
        // checks that the screen is still open.
        pause(1_000);
        assertFalse(desc.isFinishing());
        // logged out: the server refuses and the screen shows its message
        AppConfig.getInstance().logout();
        BaseApplication.addHttpTokenHeader();
        desc.etDesc.setText("新简介");
        desc.tvRightNext.performClick();
        // The test waits for any toast and only then compares, so a wrong message fails showing
        // its text rather than as a timeout.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(desc.isFinishing());
    }

    // ---- settings ----

    @Test
    public void settingsStoreSwitchesAndOpenScreens() {
        login();
        SettingActivity settings = open(SettingActivity.class, new Intent(app, SettingActivity.class));
        // Each click toggles the switch and writes it to SpUtils at once; both start off, so one
        // click turns each of them on.
        settings.notifyAd.performClick();
        settings.notifyPush.performClick();
        assertTrue(SpUtils.getBoolean(app, "personal_ad"));
        assertTrue(SpUtils.getBoolean(app, "personal_push"));
        settings.notifyPush.performClick();
        assertFalse(SpUtils.getBoolean(app, "personal_push"));
        // clickOpens returns the intent a click started, so each row is checked by the screen it
        // targets.
        assertEquals(EditInfoActivity.class.getName(), clickOpens(settings.layoutEditInfo).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), clickOpens(settings.layoutSuggest).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), clickOpens(settings.layoutAbout).getComponent().getClassName());
        assertEquals(InvitationFriendActivity.class.getName(), clickOpens(settings.layoutInvite).getComponent().getClassName());
        // Clearing the cache only shows a toast and opens no screen.
        settings.layoutCache.performClick();
        assertEquals("缓存已清空", ShadowToast.getTextOfLatestToast());

        // a new screen shows the stored switches
        SettingActivity again = open(SettingActivity.class, new Intent(app, SettingActivity.class));
        // The new instance reads the same preference keys, so it shows ad on and push off.
        assertTrue(again.notifyAd.isChecked());
        assertFalse(again.notifyPush.isChecked());
    }

    @Test
    public void settingsHideAccountRowsWhenLoggedOut() {
        AppConfig.getInstance().logout();
        // The screen is opened after logout, so it is built in the logged-out state.
        SettingActivity settings = open(SettingActivity.class, new Intent(app, SettingActivity.class));
        assertEquals(View.GONE, settings.layoutEditInfo.getVisibility());
        assertEquals(View.GONE, settings.layoutSuggest.getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.tv_exit).getVisibility());
        // The account-deletion row is checked by searching every text in the window, since the
        // test has no field for it.
        assertFalse(texts(settings.getWindow().getDecorView()).contains("注销账号"));
        assertEquals(View.VISIBLE, settings.layoutAbout.getVisibility());
    }

    // ---- about and protocols ----

    @Test
    public void aboutShowsVersionAndOpensProtocols() throws Exception {
        AboutActivity about = open(AboutActivity.class, new Intent(app, AboutActivity.class));
        assertEquals("版本  1.0.0", about.tvVersion.getText().toString());
        Intent user = clickOpens(about.userProtocol);
        assertEquals(CommWebActivity.class.getName(), user.getComponent().getClassName());
        // Both protocol rows hand the configured URL and a title unchanged to the shared web
        // screen.
        assertEquals(AppConfig.userProtocolUrl, user.getStringExtra("url"));
        assertEquals("用户协议", user.getStringExtra("title"));
        // the page is served where the app's host points (the run maps that host to this machine)
        URL page = new URL(BackendServer.url() + new URL(user.getStringExtra("url")).getPath());
        assertTrue(new String(page.openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>用户协议</h1>"));
        Intent privacy = clickOpens(about.privacyProtocol);
        assertEquals(AppConfig.privacyProtocolUrl, privacy.getStringExtra("url"));
        assertEquals("隐私条款", privacy.getStringExtra("title"));
        backCloses(about);
    }

    // ---- feedback ----

    @Test
    public void feedbackIsSent() {
        login();
        FeedbackActivity feedback = open(FeedbackActivity.class, new Intent(app, FeedbackActivity.class));
        feedback.etDesc.setText("视频加载慢");
        feedback.tvRightNext.performClick();
        // Submitting finishes the screen only after the server accepts, so awaiting isFinishing
        // also waits for the stored opinion.
        await(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> opinions = BackendServer.opinions();
        assertEquals(1, opinions.size());
        assertEquals("视频加载慢", opinions.get(0).get("content"));
        // No type is chosen in this test, yet the request carries GIVE_ADVICE.
        assertEquals("GIVE_ADVICE", opinions.get(0).get("opinionTypeEnum"));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        login();
        FeedbackActivity feedback = open(FeedbackActivity.class, new Intent(app, FeedbackActivity.class));
        // Typing and then clearing takes the text listeners from a non-empty state back to empty,
        // so the empty check is met after an edit and not only on a fresh field.
        feedback.etDesc.setText("x");
        feedback.etDesc.setText("");
        feedback.tvRightNext.performClick();
        // As with the blank intro, a refusal has no event to wait on, so the test waits a second
        // before checking that nothing was sent.
        pause(1_000);
        assertFalse(feedback.isFinishing());
        assertTrue(BackendServer.opinions().isEmpty());
    }

    // ---- helpers ----

    static Map<String, Object> backendUser() {
        // Reads the backend record for the account with this mobile number, which the tests use
        // after login() to see what the screens saved.
        return BackendServer.userById(BackendServer.userIdByMobile("13800000001"));
    }
}
