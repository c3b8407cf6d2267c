/*
 * Robolectric tests that drive the publishing flows against the test backend: picking a video and
 * publishing it through the VOD upload, choosing a cover frame on the cover screen, editing a
 * picture post, saving it as a draft and publishing it, and picking a theme. Each test seeds
 * picker files with pickedVideo or writePng and opens each screen from the intent the previous tap
 * started, using helpers inherited from AppTestBase. It then polls with await until the
 * asynchronous work lands and checks both the UI and what BackendServer stored. fresh() resets the
 * draft list and makes the media retriever key file descriptors by their first bytes, so frames
 * registered in pickedVideo are found; switchesBack() turns isStoreReview off again.
 */
package com.norrezo.shortvideo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.norrezo.shortvideo.AppTestBase;
import com.norrezo.shortvideo.MainActivity;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.service.MyService;
import com.norrezo.shortvideo.ui.edit.EditDetailActivity;
import com.norrezo.shortvideo.ui.home.HomeGraphicFragment;
import com.norrezo.shortvideo.ui.publish.PublishActivity;
import com.norrezo.shortvideo.ui.publish.PublishEntity;
import com.norrezo.shortvideo.ui.publish.PublishVideoActivity;
import com.norrezo.shortvideo.ui.task.CoverSelectedActivity;
import com.norrezo.shortvideo.ui.task.HomeFragment;
import com.norrezo.shortvideo.ui.topic.TopicSearchActivity;
import com.norrezo.shortvideo.ui.topic.TopicSearchListFragment;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import app.api.AppConfig;
import app.api.Router;
import app.draft.store.DraftStore;
import app.feature.LocalDataStore;
import backend.BackendServer;

/** Publishing a video or a picture post, picking a theme, choosing a video cover. */
public class PublishJobsTest extends AppTestBase {
    /**
     * The whole content of every picked video file. Its length also sizes the header read in
     * fresh(), 13 bytes here, so a descriptor's key equals this string and matches the frame
     * registered under DataSource.toDataSource(CLIP).
     */
    private static final String CLIP = "clip-bytes-01";

    @Before
    public void fresh() {
        // The DraftStore singleton outlives a test, so its edit list is emptied first to keep one
        // test's media from reaching the next.
        DraftStore.getInstance().clearEditList();
        // as on a device, bytes that are no picture decode to null (not a 100x100 bitmap), so Glide turns to the
        // frame retriever
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Robolectric's retriever knows a data source by a key; a descriptor's key is the file's first bytes.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                // Reads at most CLIP.length() bytes starting at the descriptor's offset, so a
                // longer file still yields exactly the CLIP-sized head.
                ByteBuffer head = ByteBuffer.allocate(CLIP.length());
                int n = new FileInputStream(fd).getChannel().read(head, offset);
                // FileChannel.read returns -1 at end of file, and Math.max keeps that from
                // becoming a negative length for new String.
                return new String(head.array(), 0, Math.max(n, 0), StandardCharsets.UTF_8);
            } catch (IOException e) {
                // Wrapped because the transform lambda may not throw the checked IOException.
                throw new UncheckedIOException(e);
            }
        });
    }

    @After
    public void switchesBack() {
        // isStoreReview is a static switch on MyApplication, so a test that sets it would
        // otherwise carry graphic mode into every later test.
        MyApplication.isStoreReview = false;
    }

    /** The picked video: a file in the picker's folder; the retriever gives its first frame. */
    private File pickedVideo(boolean withFrame) throws IOException {
        // The upload button passes this path on in its videoPath extra, as the first test asserts.
        File video = new File(app.getExternalFilesDir("picker"), "clip.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(CLIP.getBytes(StandardCharsets.UTF_8));
        }
        // With withFrame false no frame is registered, so no cover can be made;
        // videoWithoutReadableFrameHasNoCover relies on that.
        if (withFrame) {
            Bitmap frame = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.RED);
            // The red 72x128 frame is registered twice: here under the descriptor key built in
            // fresh(), at time -1, which is what the no-argument getFrameAtTime asks for.
            ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(CLIP), -1, frame);
            // The second registration is under the plain path at time 0, for readers that pass the
            // path instead of a descriptor.
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, frame);
        }
        return video;
    }

    /** MainActivity after MyService has loaded the backend's config (keys), as the splash starts it. */
    private MainActivity main() {
        // onHandleIntent runs the service's work on this thread instead of through a started
        // service. The await then holds MainActivity back until the loaded config has filled the
        // access key.
        Robolectric.buildService(MyService.class).create().get().onHandleIntent(null);
        await(() -> !AppConfig.aliyunAccessKey.isEmpty());
        return openMain();
    }

    /** The list row showing the text (the first row for null). */
    private static View row(TopicSearchActivity activity, String text) {
        // Only rows currently attached to the RecyclerView are searched, so a row scrolled out of
        // view fails with the texts that are shown.
        RecyclerView list = activity.findFragment(TopicSearchListFragment.class).recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text == null || texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The pager's first page. */
    private static ImageView page(EditDetailActivity edit) {
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child. Position 0's
        // holder exists only after the pager has laid out.
        RecyclerView pages = (RecyclerView) edit.viewPager2.getChildAt(0);
        return pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img);
    }

    private static int uploadCount() {
        // The count is kept per user, under the fixed prefix with the user id appended. An account
        // that has uploaded nothing reads 0, the default of decodeInt.
        return MMKV.defaultMMKV().decodeInt("video_daily_upload_count" + AppConfig.getInstance().getUserId());
    }

    // ---- publish a video ----

    @Test
    public void videoFromUploadButtonIsCheckedUploadedAndPublished() throws Exception {
        // Logged in first, so the upload button goes on to the publish screen rather than to
        // LoginActivity.
        login();
        File video = pickedVideo(true);
        MainActivity main = main();
        tap(((HomeFragment) main.fragments[0]).uploadButton);
        Intent intent = started();
        assertEquals(video.getPath(), intent.getStringExtra("videoPath"));
        PublishVideoActivity publish = open(PublishVideoActivity.class, intent);
        // the first frame becomes the preview and the cover file
        await(() -> {
            try {
                return publish.coverPath != null && BitmapFactory.decodeFile(publish.coverPath).getWidth() == 72;
            } catch (RuntimeException stillBeingWritten) {
                return false;
            }
        });
        // The blurred background has a picture once the cover is set.
        assertNotNull(publish.publishCoverBlur.getDrawable());

        // With an empty description, publishing is refused with this toast before anything is
        // uploaded.
        tap(publish.tvPublishVideo);
        assertEquals("请填写视频描述", ShadowToast.getTextOfLatestToast());
        // the 位置 row takes a location fix
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        tap(publish.positionLayout);
        await(() -> !"添加位置".contentEquals(publish.tvLocation.getText()));

        publish.publishDesc.setText("海边日落");
        tap(publish.tvPublishVideo);
        // The activity finishes only after the video upload and the article creation have both
        // answered.
        await(publish::isFinishing);
        assertEquals("上传视频成功", ShadowToast.getTextOfLatestToast());
        // The newest article is the last id in the backend's list.
        List<String> ids = BackendServer.articleIds();
        Map<String, Object> article = BackendServer.articleById(ids.get(ids.size() - 1));
        assertEquals("VIDEO", article.get("articleType"));
        assertEquals("海边日落", article.get("title"));
        // The cover was uploaded to the backend, so the article names an /upload/ URL rather than
        // a local file.
        assertTrue((String) article.get("coverPic"), ((String) article.get("coverPic")).contains("/upload/"));
        // the video went to the VOD store under the id the article names
        File vod = new File(new File(app.getFilesDir(), "vod/cn-shenzhen"), (String) article.get("videoId"));
        // Equal sizes show that the whole picked file reached the store.
        assertEquals(video.length(), new File(vod, "video.mp4").length());
        // A successful publish raises the daily count from 0 to 1.
        assertEquals(1, uploadCount());
    }

    @Test
    public void uploadButtonAsksForLoginThenKeepsTheDailyLimit() throws Exception {
        // A picked video exists, so only the login and the daily limit can stop the upload.
        pickedVideo(true);
        MainActivity main = main();
        HomeFragment home = (HomeFragment) main.fragments[0];
        tap(home.uploadButton);
        assertTrue(started().getComponent().getClassName().endsWith("LoginActivity"));

        login();
        // Three counted uploads are enough for the next tap to be refused.
        for (int i = 0; i < 3; i++) {
            LocalDataStore.increaseVideoUploadCount();
        }
        tap(home.uploadButton);
        assertEquals("已达最大次数，请明日再来", ShadowToast.getTextOfLatestToast());
        // After the refusal, no screen is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void videoWithoutReadableFrameHasNoCover() throws Exception {
        login();
        File video = pickedVideo(false);
        // Router opens the publish screen directly, without MainActivity or the service's config.
        Router.instance.openVideoPublish(video.getPath());
        PublishVideoActivity publish = open(PublishVideoActivity.class, started());
        publish.publishDesc.setText("海边日落");
        tap(publish.tvPublishVideo);
        awaitToast("封面地址为空");
        // The loading dialog field is cleared on this error path, not left showing.
        assertNull(publish.loadingDialog); // the loading dialog closes with the error
        // Nothing is counted when the publish fails.
        assertEquals(0, uploadCount());
    }

    @Test
    public void failedVideoUploadClosesTheLoadingDialog() throws Exception {
        login(); // no MainActivity: no STS key was fetched, so the VOD service refuses the upload
        File video = pickedVideo(true);
        Router.instance.openVideoPublish(video.getPath());
        PublishVideoActivity publish = open(PublishVideoActivity.class, started());
        // Waiting for the cover makes the failure come from the upload itself, not from a missing
        // cover as in the previous test.
        await(() -> {
            try {
                return publish.coverPath != null && BitmapFactory.decodeFile(publish.coverPath).getWidth() == 72;
            } catch (RuntimeException stillBeingWritten) {
                return false;
            }
        });
        publish.publishDesc.setText("海边日落");
        tap(publish.tvPublishVideo);
        awaitToast("上传失败，请重新上传");
        // The loading dialog is gone and the daily count untouched after the failed upload.
        assertNull(publish.loadingDialog);
        assertEquals(0, uploadCount());
    }

    // ---- choose a video cover (the publish screen's cover row opens its route) ----

    @Test
    public void coverRouteReturnsTheChosenFrameToThePublishScreen() throws Exception {
        login();
        File video = pickedVideo(true);
        // A blue 64x36 frame, registered later for the middle of the video, lets the chosen cover
        // be told from the red first frame by colour alone.
        Bitmap later = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        later.eraseColor(Color.BLUE);
        Router.instance.openVideoPublish(video.getPath());
        PublishVideoActivity publish = open(PublishVideoActivity.class, started());
        tap(publish.publishCoverSelect);
        ShadowActivity.IntentForResult forResult = shadowOf(publish).getNextStartedActivityForResult();
        // The cover route is started for a result with request code 106, and its intent carries
        // the video path.
        assertEquals(106, forResult.requestCode);
        Intent route = forResult.intent;
        assertEquals(video.getPath(), route.getStringExtra("videoPath"));
        CoverSelectedActivity cover = open(CoverSelectedActivity.class, route);
        // the system creates the surface: the player prepares and the thumbnail strip is built
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(cover.surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The strip is ready when it holds ten thumbnails.
        await(() -> cover.thumbLineBar != null && cover.thumbLineBar.getChildCount() == 10);
        // a touch at the middle of the strip picks the frame at half the length
        cover.thumbLineBar.layout(0, 0, 1000, 64);
        // frameTime is compared with half as is, while the frame is registered at half * 1000
        // because the retriever's time is in microseconds. For example, a duration of 10000 gives
        // half 5000 and a frame at 5000000.
        long half = cover.player.getDuration() / 2;
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), half * 1000, later);
        // A down and an up at x 500 make a tap that picks the time at 500/1000 of the duration.
        cover.thumbLineBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 10, 0));
        cover.thumbLineBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500, 10, 0));
        assertEquals(half, cover.frameTime);
        tap(findText(cover.chooserView, "确定"));
        await(cover::isFinishing);
        Intent result = shadowOf(cover).getResultIntent();
        String path = result.getStringExtra("video_cover");
        assertEquals(Activity.RESULT_OK, shadowOf(cover).getResultCode());
        // Strong blue and little red at pixel (1,1) show that the saved cover is the later blue
        // frame, not the red first one.
        int pixel = BitmapFactory.decodeFile(path).getPixel(1, 1);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);
        // The cover screen's result is handed to the publish screen as the system would hand it,
        // and that sets coverPath.
        shadowOf(publish).receiveResult(route, Activity.RESULT_OK, result);
        assertEquals(path, publish.coverPath);
    }

    @Test
    public void leavingTheCoverScreenReleasesThePlayer() throws Exception {
        File video = pickedVideo(true);
        // setup() takes the screen through create, start and resume, as when it is opened.
        ActivityController<CoverSelectedActivity> screen = Robolectric.buildActivity(CoverSelectedActivity.class,
                new Intent(app, CoverSelectedActivity.class).putExtra("videoPath", video.getPath())).setup();
        CoverSelectedActivity cover = screen.get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(cover.surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        AliPlayer player = cover.player;
        // Waits for prepared, so the release below starts from a player in use.
        await(() -> player.getPlayerState() == IPlayer.prepared);
        backCloses(cover);
        // The player reference is kept so it can be checked after the activity is destroyed;
        // destroying must take it back to idle.
        screen.pause().stop().destroy();
        assertEquals(IPlayer.idle, player.getPlayerState());
    }

    // ---- publish a picture post, pick a theme ----

    @Test
    public void picturePostIsEditedPublishedAndItsDraftRemoved() throws Exception {
        // With isStoreReview on, the home tab is a HomeGraphicFragment with its publish view;
        // switchesBack() turns it off again.
        MyApplication.isStoreReview = true;
        login();
        File dir = app.getExternalFilesDir("picker");
        // Two pictures in the picker folder become the editor's two pages.
        writePng(new File(dir, "a.png"));
        writePng(new File(dir, "b.png"));
        MainActivity main = main();
        tap(((HomeGraphicFragment) main.fragments[0]).publishView);
        EditDetailActivity edit = open(EditDetailActivity.class, started());
        assertEquals(2, edit.mediaList.size());
        // the pager shows the picked pictures, 3:4 at first
        assertEquals(2, edit.viewPager2.getAdapter().getItemCount());
        assertEquals("1/2", edit.tvPercent.getText().toString());
        ImageView page = page(edit);
        // The page shows a bitmap 40 wide. The view is 3:4, so its height is width * 4 / 3; for
        // example, 300 wide gives 400 high.
        assertEquals(40, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
        assertEquals(page.getMeasuredWidth() * 4 / 3, page.getMeasuredHeight());
        // filter 0 ("original"), as its row's click calls it (nothing in the tree fills the filter list): the
        // picked bitmap is put back on the page
        edit.filterAdapter.listener.onSelect(1, 0);
        // The filter is applied after the click returns, so the page is read after a short wait.
        pause(100);
        assertEquals(View.GONE, edit.seekBar.getVisibility());
        // assertSame shows that the very bitmap held in editBitmaps is shown, not a filtered copy.
        assertSame(edit.editBitmaps.get(0), ((BitmapDrawable) page.getDrawable()).getBitmap());
        // ratio 1:1, then a tag from the tag picker
        tap(((ViewGroup) edit.aspectTab.getChildAt(0)).getChildAt(2));
        pause(100);
        // The page view is looked up again because the ratio change may have rebound the pager.
        page = page(edit);
        assertEquals(page.getMeasuredWidth(), page.getMeasuredHeight());
        tap(edit.tagLayout);
        Intent tagPicker = started();
        // The tag picker's answer is delivered by hand, with the tag extra it would return.
        shadowOf(edit).receiveResult(tagPicker, Activity.RESULT_OK, new Intent().putExtra("tag", "海边"));
        tap(edit.tvNext);
        await(edit::isFinishing);
        PublishActivity publish = open(PublishActivity.class, started());
        // The picture entities passed on to the publish screen.
        List<PublishEntity> pictures = publish.adapter.getImageEntities();
        assertEquals(2, pictures.size());
        assertTrue(publish.recycler.getHeight() > 0);
        assertEquals("海边", pictures.get(0).tags.get(0).text);
        // inJustDecodeBounds reads only the size; equal sides show that the saved picture was cut
        // to 1:1.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pictures.get(0).path, bounds);
        assertEquals(bounds.outWidth, bounds.outHeight);

        // the theme from the theme picker: the first page comes from /theme/getThemes
        tap(publish.themeLayout);
        Intent themeIntent = started();
        // isSelect opens TopicSearchActivity to pick a theme and return it.
        assertTrue(themeIntent.getBooleanExtra("isSelect", false));
        TopicSearchActivity topics = open(TopicSearchActivity.class, themeIntent);
        await(() -> texts(topics).contains("搞笑"));
        tap(row(topics, "搞笑"));
        // Tapping the 搞笑 row returns themeId "2" in the result.
        assertEquals("2", shadowOf(topics).getResultIntent().getStringExtra("themeId"));
        shadowOf(publish).receiveResult(themeIntent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        assertEquals("搞笑", publish.tvTheme.getText().toString());

        // kept as a draft first (with the save-to-album row switched on), then reopened from the draft and published
        tap(publish.findViewById(R.id.bottom_layout));
        publish.etTitle.setText("海边的一天");
        publish.etDesc.setText("风很大");
        tap(publish.tvSaveDraft);
        // Saving the draft stores exactly one.
        assertEquals(1, DraftStore.getInstance().loadDrafts(app).size());
        Router.instance.openPublish(DraftStore.getInstance().loadDrafts(app).get(0));
        PublishActivity reopened = open(PublishActivity.class, started());
        // The reopened screen restores the save-to-album switch from the draft.
        assertTrue(reopened.saveToAlbum);
        tap(reopened.tvRightNext);
        await(reopened::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Publishing removes the draft it was opened from.
        assertEquals(0, DraftStore.getInstance().loadDrafts(app).size());
        List<String> ids = BackendServer.articleIds();
        Map<String, Object> article = BackendServer.articleById(ids.get(ids.size() - 1));
        assertEquals("PICTURE", article.get("articleType"));
        assertEquals("海边的一天", article.get("title"));
        assertEquals("2", article.get("themeId"));
        // Both pictures were uploaded and named in the article.
        assertEquals(2, ((List<?>) article.get("picUrls")).size());
    }

    @Test
    public void noThemeRowReturnsEmptyThemeAndMinusOne() {
        TopicSearchActivity topics = open(TopicSearchActivity.class,
                new Intent(app, TopicSearchActivity.class).putExtra("isSelect", true));
        await(() -> texts(topics).contains("搞笑"));
        // The first page is in: the loading text is gone and the 全部主题 row is listed.
        assertTrue(texts(topics).toString(), !texts(topics).contains("加载中…") && texts(topics).contains("全部主题"));
        tap(row(topics, "不添加主题"));
        // Choosing no theme still sets a result, with an empty theme and themeId "-1".
        assertEquals("", shadowOf(topics).getResultIntent().getStringExtra("theme"));
        assertEquals("-1", shadowOf(topics).getResultIntent().getStringExtra("themeId"));
    }
}
