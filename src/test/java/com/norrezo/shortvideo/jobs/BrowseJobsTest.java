/*
 * Drives the app's browsing screens in Robolectric against BackendServer and checks what they show
 * and what they change on the server: profiles, follows, the fans and following lists, post
 * details with their pictures, search with its history, the avatar preview and the web page
 * screen. Each test builds its screen from an Intent made by route(), polls with await() until
 * asynchronous loads land, then taps views found by their text or id. Shared state is the
 * AppConfig singleton and static MyApplication flags, which the @Before and @After methods reset
 * so no test sees another's login, search history or store-review mode.
 */
package com.norrezo.shortvideo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.dorbero.base.mei.entity.UserInfoEntity;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.AppTestBase;
import com.norrezo.shortvideo.MainActivity;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.common.AvatarPreviewActivity;
import com.norrezo.shortvideo.common.CommWebActivity;
import com.norrezo.shortvideo.common.PicturePreviewActivity;
import com.norrezo.shortvideo.ui.search.SearchActivity;
import com.norrezo.shortvideo.ui.search.SearchResultActivity;
import com.norrezo.shortvideo.ui.user.FanListActivity;
import com.norrezo.shortvideo.ui.user.FanListFragment;
import com.norrezo.shortvideo.ui.detail.DetailActivity;
import com.norrezo.shortvideo.ui.detail.DetailFragment;
import com.norrezo.shortvideo.ui.task.DandanVideoListFragment;
import com.norrezo.shortvideo.ui.user.UserActivity;
import com.norrezo.shortvideo.ui.user.UserFragment;
import com.norrezo.shortvideo.viewmodel.ControllerViewModel;
import com.norrezo.shortvideo.widget.CornerImageView;
import com.zhpan.bannerview.BannerViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.api.ApiService;
import app.api.AppConfig;
import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/** Profiles, follows, fans lists, search, previews and web pages. */
public class BrowseJobsTest extends AppTestBase {

    /**
     * Runs before every test so each one starts logged out with an empty search history, whatever
     * the previous test left in the AppConfig singleton.
     */
    @Before
    public void freshState() {
        AppConfig.getInstance().logout();
        AppConfig.getInstance().clearSearchHistory();
        MyApplication.isCJBVersion = false; // the backend's config opens the task center: profile lists are shown
    }

    /**
     * isStoreReview is a static flag that outlives a test; articleDetailFromTheGraphicFeed sets
     * it, so it is put back here for the next test.
     */
    @After
    public void resetSwitches() {
        MyApplication.isStoreReview = false;
    }

    /** Clicks the list row (or button) that holds the view. */
    static void clickRow(View view) {
        // Walks up the parents until one has a click listener, because the text view itself
        // usually has none; the view must have such an ancestor, or the walk leaves the view tree
        // and the cast or the next call fails.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /**
     * Builds an explicit Intent for the screen with String extras given as alternating key and
     * value; route(DetailActivity.class, "id", id, "userId", userId) puts two extras. An odd count
     * of extras fails on the missing value.
     */
    static Intent route(Class<?> screen, String... extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    // another user's profile shows their data and posts; the follow button follows them
    @Test
    public void profileShowsUserAndFollows() {
        String me = login();
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, route(UserActivity.class, "userId", star())).setup().get();
        // The header's name comes with the user info, which also hands the follow button its click.
        await(() -> "阿星".contentEquals(((TextView) activity.findViewById(R.id.tv_name)).getText()));
        // The profile lists only this user's posts: post #4 is shown while post #5, which the
        // backend also holds, must not be.
        await(() -> texts(activity).contains("视频 #4"));
        assertFalse(texts(activity).contains("视频 #5"));
        pause(2000);
        tap(activity.findViewById(R.id.ivFollow));
        await(() -> BackendServer.isFollowing(me, star()));
    }

    // a video of the profile's grid plays full-screen in the swipe list, starting at the tapped one
    @Test
    public void gridVideoPlaysFullScreen() {
        // No login here: the profile and its grid load for an anonymous viewer too.
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, route(UserActivity.class, "userId", star())).setup().get();
        await(() -> texts(activity).contains("视频 #4"));
        // Taps the grid cell through clickRow, then waits for the full-screen list fragment and
        // the author label, which is written as "@" plus the nickname.
        clickRow(visibleText(activity.getWindow().getDecorView(), "视频 #4"));
        await(() -> fragment(activity.getSupportFragmentManager(), DandanVideoListFragment.class) != null);
        await(() -> texts(activity).contains("@阿星"));
    }

    // one's own profile shows the age tag of one's birthday, lists one's posts and likes; a long press deletes a
    // post after the confirmation
    @Test
    public void ownProfileListsLikesAndDeletesPost() {
        String me = login();
        // The backend's article ids hold post #n at index n - 1, so index 1 is post #2, which must
        // appear on the likes page, and index 2 further down is post #3, the one deleted.
        String liked = BackendServer.articleIds().get(1);
        assertFalse(call(cb -> ApiService.getInstance().likeArticle(liked, false, cb)).startsWith("error "));
        // Sets a birthday so the header's age tag can be checked; both calls go through the app's
        // own ApiService and must not return an "error " result.
        assertFalse(call(cb -> ApiService.getInstance().setUserInfo("{\"sex\":\"MAN\",\"birthday\":\"2003-07-21\"}", cb)).startsWith("error "));
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, route(UserActivity.class, "userId", me)).setup().get();
        await(() -> texts(activity).contains("视频 #3"));
        UserFragment user = fragment(activity.getSupportFragmentManager(), UserFragment.class);
        await(() -> "00后".contentEquals(user.tvYears.getText())); // the decade of the birthday
        // Page 1 of the profile's pager is the likes list, page 0 the posts; texts() is limited to
        // the pager so the header is not counted.
        user.viewpager.setCurrentItem(1);
        await(() -> texts(user.viewpager).contains("视频 #2"));
        user.viewpager.setCurrentItem(0);
        // Waits out the same 600 ms that CashOutJobsTest's open() allows for the click guard
        // before the press starts.
        pause(600);
        String deleted = BackendServer.articleIds().get(2);
        View row = visibleText(user.viewpager, "视频 #3");
        // The long-press listener sits on a parent of the title text, so the walk goes up until a
        // long-clickable view is found.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        long down = android.os.SystemClock.uptimeMillis();   // a finger held on the row, then lifted
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Holding the finger down for 1000 ms of looper time lets the long-press timeout fire
        // before the up event arrives.
        pause(1000);
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 1000, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        pause(600);
        assertNull(fragment(activity.getSupportFragmentManager(), DandanVideoListFragment.class));   // the press opens nothing
        // The confirmation is the latest dialog shown; tapping its confirm button sends the
        // delete, and the test then waits for the backend and the list to drop post #3.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(visibleText(dialog.getWindow().getDecorView(), "确定"));
        await(() -> BackendServer.articleById(deleted) == null);
        await(() -> !texts(user.viewpager).contains("视频 #3"));
    }

    // another account on the 我 tab builds its lists' views anew; the old views' scroll observers go with them
    @Test
    public void mineTabListsDropTheirOldViewsObservers() throws Exception {
        // Counts the scroll-target observers after the 我 tab is first shown, switches the stored
        // account, leaves and reopens the tab, and expects the same count: a larger one would mean
        // the old views still observe.
        login();
        MainActivity main = openMain();
        pause(600);
        // The 我 tab is the bottom bar's last tab.
        View mine = main.bottomBar.tabs.get(main.bottomBar.tabs.size() - 1);
        tap(mine);
        idle();
        LiveData<String> target = ViewModelProviders.of(main).get(ControllerViewModel.class).getScrollTarget();
        int shown = observers(target);
        assertTrue(shown > 0);
        // Changes only the locally stored account to the star() user; no backend call is made.
        com.dorbero.base.mei.entity.UserInfoEntity other = new com.dorbero.base.mei.entity.UserInfoEntity();
        other.userId = star();
        other.nickName = "阿星";
        AppConfig.getInstance().setUserInfo(other);
        tap(main.bottomBar.tabs.get(0));
        idle();
        tap(mine);
        idle();
        assertEquals(shown, observers(target));
    }

    /** How many observers the live data holds. */
    private static int observers(LiveData<?> data) throws Exception {
        // Reads LiveData's private observer map by reflection; it depends on the androidx field
        // name and throws NoSuchFieldException if that name is not present.
        java.lang.reflect.Field field = LiveData.class.getDeclaredField("mObservers");
        field.setAccessible(true);
        return ((androidx.arch.core.internal.SafeIterableMap<?, ?>) field.get(data)).size();
    }

    // a picture article of the graphic feed opens its detail: the 详情 page shows the article's own title, text and
    // comments from the backend, the 个人主页 page its author
    @Test
    public void articleDetailFromTheGraphicFeed() {
        // Turns on store-review mode for this test only; resetSwitches clears it afterwards.
        MyApplication.isStoreReview = true;
        login();
        // Posts one reply to index 7, which is post #8, before the feed opens, so the detail shows
        // exactly one comment.
        assertFalse(call(cb -> ApiService.getInstance().replyToArticle(BackendServer.articleIds().get(7), "", "真好看", cb)).startsWith("error "));
        MainActivity main = openMain();
        await(() -> texts(main).contains("图文 #8"));
        clickRow(visibleText(main.getWindow().getDecorView(), "图文 #8"));
        // openStarted takes the activity the feed row just started rather than building a fresh
        // one, so the intent extras come from the app's own click handling.
        DetailActivity detail = openStarted(DetailActivity.class);
        await(() -> texts(detail).contains("阿星"));
        assertEquals(2, detail.viewpager.getAdapter().getCount());
        assertEquals("个人主页", detail.viewpager.getAdapter().getPageTitle(1));
        DetailFragment page = fragment(detail.getSupportFragmentManager(), DetailFragment.class);
        await(() -> page.adapter.getData().size() == 4); // the article, the comment count, one comment, the row to all
        View header = page.recyclerView.getLayoutManager().findViewByPosition(0);
        assertEquals("图文 #8", ((TextView) header.findViewById(R.id.name)).getText().toString());
        assertEquals("第8篇的正文", ((TextView) header.findViewById(R.id.tv_content)).getText().toString());
        // The recycler lays out only the rows it needs, so each row is scrolled to before its text
        // is looked for.
        page.recyclerView.scrollToPosition(1);
        await(() -> texts(page.recyclerView).contains("共1条评论"));
        page.recyclerView.scrollToPosition(2);
        // The comment row shows the reply text, two spaces, then its relative time.
        await(() -> texts(page.recyclerView).contains("真好看  刚刚"));
    }

    /** The post opened in its detail screen, once the header row is laid out. */
    private DetailFragment detailOf(String id, String userId) {
        // Opens the detail with both the post id and its author's id as String extras.
        DetailActivity detail = open(DetailActivity.class, route(DetailActivity.class, "id", id, "userId", userId));
        DetailFragment page = fragment(detail.getSupportFragmentManager(), DetailFragment.class);
        // The header row appears only after the detail's data loads and the recycler lays it out,
        // so callers get a page whose position 0 view is already present.
        await(() -> page.recyclerView.getLayoutManager().findViewByPosition(0) != null);
        return page;
    }

    // a post's detail shows its pictures once they load; a tap on a page previews them all, the
    // picture button its first
    @Test
    public void detailPicturesOpenPreview() {
        String me = login();
        // Creates a picture post through the base class; the checks below expect the banner to
        // hold two pictures.
        String id = postPictures("图文 #9");
        DetailFragment page = detailOf(id, me);
        View header = page.recyclerView.getLayoutManager().findViewByPosition(0);
        BannerViewPager<?, ?> banner = header.findViewById(R.id.banner);
        // The banner gets its data and its image views at different times, so both are awaited
        // before the tap.
        await(() -> banner.getData() != null && banner.getData().size() == 2);
        await(() -> find(banner, CornerImageView.class) != null);
        tap(find(banner, CornerImageView.class));
        // A tap on a banner page sends all of the post's pictures to the preview, here two.
        assertEquals(2, ((List<?>) started(PicturePreviewActivity.class).getSerializableExtra("data")).size());
        pause(100); // a second tap within the click guard's interval is refused
        // performClick, unlike tap, leaves no pause before the click, so it falls inside the click
        // guard's interval and must start no activity.
        find(banner, CornerImageView.class).performClick();
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The picture button passes only the first picture, so the preview receives a list of one.
        tap(header.findViewById(R.id.iv_preview));
        assertEquals(1, ((List<?>) started(PicturePreviewActivity.class).getSerializableExtra("data")).size());
    }

    // liking a post in its detail redraws the header, and its pictures are still shown
    @Test
    public void detailPicturesStayAfterLike() {
        String me = login();
        String id = postPictures("图文 #9");
        DetailFragment page = detailOf(id, me);
        View header = page.recyclerView.getLayoutManager().findViewByPosition(0);
        await(() -> ((BannerViewPager<?, ?>) header.findViewById(R.id.banner)).getData() != null);
        // Liking redraws the header row; the like count on the backend is checked before the view
        // is looked at again.
        tap(header.findViewById(R.id.tv_like_count));
        await(() -> BackendServer.likeCount(id) == 1);
        pause(1000);
        // The header is looked up afresh because the redraw may bind a different view at position
        // 0; the old reference would not prove the new one shows the pictures.
        View redrawn = page.recyclerView.getLayoutManager().findViewByPosition(0);
        BannerViewPager<?, ?> banner = redrawn.findViewById(R.id.banner);
        await(() -> banner.getData() != null && banner.getData().size() == 2);
    }

    // the following list holds the followed user
    @Test
    public void followingListShowsMasters() {
        login();
        UserActivity profile = Robolectric.buildActivity(UserActivity.class, route(UserActivity.class, "userId", star())).setup().get();
        await(() -> "阿星".contentEquals(((TextView) profile.findViewById(R.id.tv_name)).getText()));
        tap(profile.findViewById(R.id.ivFollow));
        await(() -> BackendServer.isFollowing(AppConfig.getInstance().getUserId(), star()));
        // The list type is an int extra, added apart from route(), which puts only Strings;
        // getIntExtra would not read a String value. Type 1 is the following list.
        FanListActivity list = Robolectric.buildActivity(FanListActivity.class,
                route(FanListActivity.class, "userId", AppConfig.getInstance().getUserId()).putExtra("type", 1)).setup().get();
        await(() -> texts(list).contains("阿星"));
    }

    // the 我 tab's 粉丝 shortcut opens the fans list (type 0), not the following list
    @Test
    public void fansShortcutOpensFansList() {
        login();
        MainActivity main = openMain();
        pause(600);
        // Opens the 我 tab, the bottom bar's last, before looking for the 粉丝 shortcut on it.
        main.bottomBar.tabs.get(main.bottomBar.tabs.size() - 1).performClick();
        idle();
        tap(visibleText(main.getWindow().getDecorView(), "粉丝"));
        FanListActivity list = openStarted(FanListActivity.class);
        // The default of -1 makes a missing type extra fail the check instead of reading as 0.
        assertEquals(0, list.getIntent().getIntExtra("type", -1));
        assertTrue(texts(list).contains("粉丝"));
    }

    /** A new user (a WeChat login of the backend's own) who follows the given user; its id. */
    private static String newFanOf(String userId) throws Exception {
        // Talks to the backend over HTTP directly, not through ApiService, so the test's own login
        // in AppConfig stays in place.
        OkHttpClient http = new OkHttpClient();
        okhttp3.Request login = new okhttp3.Request.Builder().url(BackendServer.url() + "/SignIn/wxLogin")
                .post(RequestBody.create(MediaType.get("application/json"), "{\"wxOpenId\":\"wx_fan\",\"wxNickname\":\"阿木\"}")).build();
        // The login response is parsed as a user entity; its token authorizes the follow request
        // and its userId is returned.
        UserInfoEntity fan = ParseJsonUtils.parseDataToResult(http.newCall(login).execute().body().string(), UserInfoEntity.class).data;
        okhttp3.Request follow = new okhttp3.Request.Builder().url(BackendServer.url() + "/uact/followOrCancel").header("Authorization", fan.token)
                .post(RequestBody.create(MediaType.get("application/json"), "{\"master\":\"" + userId + "\"}")).build();
        // The follow response is not read, only closed, so the connection is released; the call
        // runs synchronously on the test thread.
        http.newCall(follow).execute().close();
        return fan.userId;
    }

    // the fans list takes a follow given on a profile after its view was made again (back stack, pager)
    @Test
    public void fansListViewMadeAgainTakesFollowFromProfile() throws Exception {
        String me = login();
        // The new user follows the logged-in one, so the fans list has one row named 阿木 before any
        // screen opens.
        String fan = newFanOf(me);
        FanListActivity list = Robolectric.buildActivity(FanListActivity.class, route(FanListActivity.class, "userId", me)).setup().get();
        await(() -> texts(list).contains("阿木"));
        FragmentManager fm = list.getSupportFragmentManager();
        FanListFragment fans = fragment(fm, FanListFragment.class);
        // Detaching and attaching the same fragment throws its view away and builds a new one
        // while the fragment instance lives on.
        fm.beginTransaction().detach(fans).commitNow();
        fm.beginTransaction().attach(fans).commitNow();
        // loadPage(1) is called by hand because the first-page load the new view would start is
        // not repeated.
        fans.loadPage(1); // the new view's first page (the stand-in's lazy load runs once a fragment)
        await(() -> texts(list).contains("阿木"));
        // Keeps the very entity the adapter holds; the final await needs that same object to be
        // updated when the follow is made on another screen.
        UserInfoEntity row = fans.adapter.getData().stream().filter(u -> fan.equals(u.userId)).findFirst().get();
        assertFalse(row.isFollow);

        UserActivity profile = Robolectric.buildActivity(UserActivity.class, route(UserActivity.class, "userId", fan)).setup().get();
        await(() -> "阿木".contentEquals(((TextView) profile.findViewById(R.id.tv_name)).getText()));
        pause(2000);
        tap(profile.findViewById(R.id.ivFollow));
        await(() -> BackendServer.isFollowing(me, fan));
        // Passes only if the list's row object itself changes to followed, without a reload of the
        // list.
        await(() -> row.isFollow);
    }

    // a typed keyword is kept in the history and opens the results, which come from the backend; blank is ignored
    @Test
    public void searchKeepsHistoryAndShowsResults() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.et_search);
        // A blank keyword must neither enter the history nor open the results.
        input.setText("  ");
        tap(activity.findViewById(R.id.tv_confirm));
        assertTrue(AppConfig.getInstance().getSearchHistory().isEmpty());
        // getNextStartedActivity returns null when the confirm tap started nothing.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        input.setText("视频");
        tap(activity.findViewById(R.id.tv_confirm));
        // The accepted keyword goes to index 0 of the stored history.
        assertEquals("视频", AppConfig.getInstance().getSearchHistory().get(0));
        SearchResultActivity result = openStarted(SearchResultActivity.class);
        await(() -> texts(result).contains("视频 #5"));
        // Results come from the backend's search: a video post matching the keyword is listed and
        // an unrelated picture post is not.
        assertFalse(texts(result).contains("图文 #8"));
    }

    // tapping the profile avatar opens its preview
    @Test
    public void avatarOpensPreview() {
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, route(UserActivity.class, "userId", star())).setup().get();
        await(() -> texts(activity).contains("阿星"));
        tap(activity.findViewById(R.id.ivAvatar));
        Intent next = started(AvatarPreviewActivity.class);
        System.setProperty("robolectric.createActivityContexts", "true"); // a real activity context, as a device gives
        try {
            AvatarPreviewActivity preview = Robolectric.buildActivity(AvatarPreviewActivity.class, next).setup().visible().get();
            pause(1000);
            assertEquals(View.VISIBLE, preview.findViewById(R.id.pre_image).getVisibility());
        } finally {
            // The property is cleared in finally so later tests build activities the usual way
            // even if the check fails.
            System.clearProperty("robolectric.createActivityContexts");
        }
    }

    // the web screen shows its title and loads the given local page
    @Test
    public void webPageLoadsGivenUrl() {
        String url = "file:///android_asset/about.html";
        CommWebActivity activity = Robolectric.buildActivity(CommWebActivity.class,
                route(CommWebActivity.class, "url", url, "title", "关于我们")).setup().get();
        assertTrue(texts(activity).contains("关于我们"));
        WebView web = activity.findViewById(R.id.web_view);
        // The shadow WebView records the URL passed to loadUrl, so the page is checked without
        // rendering it.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // a secure page's plain-text scripts are not loaded into it (they would reach the injected bridge)
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }
}
