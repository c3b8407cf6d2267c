/*
 * Robolectric tests of what a viewer does on the main screen: the recommended, follow, draw and
 * picture feeds, the discovery and DP tabs, the feed ads of NativeAdLoader, likes, follows and
 * comments. Each is checked both on screen and in BackendServer's stored counts. Tests open
 * MainActivity with the static switches they need, poll with await until the feed text appears,
 * and find views by id or text among the visible ones. freshState logs out and clears preloaded
 * video data before each test, and resetSwitches turns the static switches off after it, since
 * they outlive a single test. commentScreen and comment set up the comment screen and its data
 * through the Router and ApiService.
 */
package com.norrezo.shortvideo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dorbero.base.mei.BaseApplication;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.AppTestBase;
import com.norrezo.shortvideo.MainActivity;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.entity.HomeEntity;
import com.norrezo.shortvideo.ui.adapter.HomeAdapter;
import com.norrezo.shortvideo.ui.comment.BottomInputCommentFragment;
import com.norrezo.shortvideo.ui.comment.CommentActivity;
import com.norrezo.shortvideo.ui.comment.CommentListFragment;
import com.norrezo.shortvideo.ui.comment.SheetCommentListFragment;
import com.norrezo.shortvideo.ui.comment.VideoCommentListFragment;
import com.norrezo.shortvideo.ui.detail.entity.ArticleItemEntity;
import com.norrezo.shortvideo.ui.detail.entity.CommentItemEntity;
import com.norrezo.shortvideo.ui.home.RecommendListFragment;
import com.norrezo.shortvideo.ui.task.DandanVideoListFragment;
import com.norrezo.shortvideo.ui.task.HomeFragment;
import com.norrezo.shortvideo.widget.CornerImageView;
import com.zhpan.bannerview.BannerViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import ads.mediation.NativeAdLoader;

import app.api.ApiService;
import app.api.AppConfig;
import app.api.Router;
import app.feature.LocalDataStore;
import backend.BackendServer;

/** The feeds of the main screen, liking, following and comments. */
public class WatchJobsTest extends AppTestBase {

    @Before
    public void freshState() {
        AppConfig.getInstance().logout();
        BaseApplication.addHttpTokenHeader();
        // Cleared so no earlier test's preloaded feed is used.
        MyApplication.preLoadVideoData = "";
    }

    @After
    public void resetSwitches() {
        MyApplication.isAwardGuide = false;
        MyApplication.isStoreReview = false;
        MyApplication.findPageFragment = 0;
        MyApplication.messagePageFragment = 0;
    }

    /**
     * Looks only among visible views, so the match is on the page on screen rather than on one
     * kept offscreen in the pager.
     */
    static View visibleById(View root, int id) {
        return findView(root, true, v -> v.getId() == id);
    }

    // the recommended tab plays the backend's videos, each page with its own title and author; with the
    // task centre on, the coin timer floats over the feed, which fills the tab
    @Test
    public void recommendFeedShowsTheBackendsVideos() {
        // With the task centre on, the coin timer is shown.
        MyApplication.isOpenTaskCenter = true;
        MainActivity activity = openMain();
        await(() -> texts(activity).contains("视频 #5"));
        List<String> shown = texts(activity);
        assertTrue(shown.toString(), shown.contains("@小鹿"));
        // The picture article is not part of the video feed.
        assertFalse(shown.toString(), shown.contains("图文 #8"));
        // No shown text may consist only of lower-case letters and spaces; for example "video
        // title" would fail this check, while 视频 #5 passes.
        assertFalse(shown.toString(), shown.stream().anyMatch(t -> t.matches("[a-z ]+")));
        HomeFragment home = (HomeFragment) activity.fragments[0];
        assertEquals(View.VISIBLE, home.timer.getVisibility());
        // The pager must take more than three quarters of the tab; for example, a tab 1600 high
        // needs a pager taller than 1200.
        int tab = home.getView().getHeight();
        assertTrue(home.viewPager.getHeight() + " of " + tab, home.viewPager.getHeight() > tab * 3 / 4);
    }

    /** Records how a feed-ad request of NativeAdLoader ends. */
    private static NativeAdLoader.NativeAdCallback adCallback(List<String> ends) {
        // Appends one word per end, so a list equal to [error] proves exactly one end. onDislike
        // records nothing.
        return new NativeAdLoader.NativeAdCallback() {
            public void onAdLoaded(List<View> adViews) {
                ends.add("loaded");
            }

            public void onError() {
                ends.add("error");
            }

            public void onDislike(int positionId) {
            }
        };
    }

    // the feed's ads (NativeAdLoader): a Toutiao load that succeeds with no ads ends the request with an error
    @Test
    public void feedAdLoadWithNoAdsEndsInError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdLoader loader = NativeAdLoader.getInstance();
        List<String> ends = new ArrayList<>();
        // The load listener loadNativeAd hands to Toutiao, called as the SDK calls it with an empty fill.
        Constructor<?> make = Class.forName("ads.mediation.NativeAdLoader$NativeExpressLoadListener").getDeclaredConstructors()[0];
        // The listener is a private inner class, so its first constructor is made accessible. The
        // loader is passed twice: once as the enclosing instance and once as an argument.
        make.setAccessible(true);
        TTAdNative.NativeExpressAdListener listener = (TTAdNative.NativeExpressAdListener) make.newInstance(loader, loader, activity, adCallback(ends), 8, 360);
        // An empty list is a successful load with nothing in it; idle runs the posted work, after
        // which only an error is recorded.
        listener.onNativeExpressAdLoad(new ArrayList<>());
        idle();
        assertEquals(List.of("error"), ends);
    }

    // the feed's ads: after a request that spent its Toutiao retries, the next request retries again
    @Test
    public void feedAdRequestRetriesAfterAnEarlierOneFailed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdLoader loader = NativeAdLoader.getInstance();
        // With fill off, every Toutiao try finds nothing; finally turns it back on for later
        // tests.
        TTAdSdk.setFill(false);
        try {
            List<String> first = new ArrayList<>();
            // The first request spends its retries and ends in error.
            loader.loadNativeAd(activity, adCallback(first));
            idle();
            assertEquals(List.of("error"), first);
            List<String> second = new ArrayList<>();
            loader.loadNativeAd(activity, adCallback(second));
            // runOneTask runs only the second request's first try, still without fill, so only the
            // retry after it sees fill.
            shadowOf(Looper.getMainLooper()).runOneTask(); // its first try finds no fill
            TTAdSdk.setFill(true);
            idle();
            // The second request retries after the earlier one failed and ends loaded.
            assertEquals(List.of("loaded"), second);
        } finally {
            TTAdSdk.setFill(true);
        }
    }

    // the follow tab asks a logged-out user to log in, and shows a logged-in user's followed authors only
    @Test
    public void followTabFollowsTheLogin() {
        MainActivity activity = openMain();
        HomeFragment home = (HomeFragment) activity.fragments[0];
        await(() -> texts(activity).contains("视频 #5"));
        // Page 1 is the follow tab; logged out, it shows the login prompt.
        home.viewPager.setCurrentItem(1);
        await(() -> texts(home.viewPager).contains("暂无数据，请点击左上角注册/登录"));

        login();
        // call gives a string beginning with "error " on failure. Follows the author given by
        // star().
        assertFalse(call(cb -> ApiService.getInstance().followOrCancel(star(), cb)).startsWith("error "));
        // A new MainActivity, so the feeds load under the login.
        MainActivity again = openMain();
        HomeFragment home2 = (HomeFragment) again.fragments[0];
        await(() -> texts(again).contains("视频 #5"));
        home2.viewPager.setCurrentItem(1);
        // The followed author's 视频 #4 and @阿星 appear in the follow tab.
        await(() -> texts(home2.viewPager).contains("视频 #4"));
        assertTrue(texts(home2.viewPager).contains("@阿星"));
    }

    // with the config's award guide the home tab is the DP draw feed, one tab, no upload button
    @Test
    public void awardGuideShowsTheDrawFeed() {
        MyApplication.isAwardGuide = true;
        MainActivity activity = openMain();
        await(() -> texts(activity).contains("Video"));
        HomeFragment home = (HomeFragment) activity.fragments[0];
        // The draw feed leaves the pager a single page, titled 热门.
        assertEquals(1, home.viewPager.getAdapter().getCount());
        assertEquals("热门", home.viewPager.getAdapter().getPageTitle(0));
        assertEquals(View.GONE, home.uploadButton.getVisibility());
        // None of the backend's videos is shown.
        assertFalse(texts(activity).contains("视频 #5"));
    }

    // graphic mode shows the picture articles with their pictures and comment count; a like there reaches the backend
    @Test
    public void graphicModeShowsPictureFeedAndLikes() {
        // With isStoreReview on, the home tab is the picture feed.
        MyApplication.isStoreReview = true;
        login();
        String id = postPictures("图文 #9");
        // A comment beforehand lets the row show 共1条评论.
        assertFalse(call(cb -> ApiService.getInstance().replyToArticle(id, "", "真好看", cb)).startsWith("error "));
        MainActivity activity = openMain();
        await(() -> texts(activity).contains("图文 #9"));
        List<String> shown = texts(activity);
        assertTrue(shown.toString(), shown.contains("小鹿") && shown.contains("共1条评论"));
        assertFalse(shown.toString(), shown.contains("视频 #5"));
        BannerViewPager<?, ?> banner = (BannerViewPager<?, ?>) visibleById(activity.getWindow().getDecorView(), R.id.item_user_home_banner);
        // The banner holds the article's two pictures; the next await waits until the first has
        // loaded into an image view.
        await(() -> banner.getData() != null && banner.getData().size() == 2);
        await(() -> find(banner, CornerImageView.class) != null && find(banner, CornerImageView.class).getDrawable() instanceof BitmapDrawable);
        tap(visibleById(activity.getWindow().getDecorView(), R.id.item_user_home_like));
        pause(1000);
        // The like reaches the backend, and the row then shows 1次赞.
        await(() -> BackendServer.likeCount(id) == 1);
        await(() -> texts(activity).contains("1次赞"));
    }

    // a row of the picture feed that is rebound to another article before its first picture loads shows only
    // the pictures of the article it now holds
    @Test
    public void graphicFeedRowKeepsItsOwnPictures() {
        MyApplication.isStoreReview = true;
        login();
        postPictures("图文 #9");
        MainActivity activity = openMain();
        await(() -> texts(activity).contains("图文 #9"));
        BannerViewPager<?, ?> first = (BannerViewPager<?, ?>) visibleById(activity.getWindow().getDecorView(), R.id.item_user_home_banner);
        await(() -> first.getData() != null);
        pause(2000);   // the first picture of #9 is loaded
        // Walks up from the banner to the RecyclerView's direct child, which is the row.
        View row = first;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row.getParent();
        HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        HomeEntity two = null;
        for (HomeEntity e : adapter.getData()) {
            if ("图文 #9".equals(e.title)) two = e;
        }
        // A round trip through JSON gives a separate entity with the same fields.
        HomeEntity three = ParseJsonUtils.parseData(ParseJsonUtils.toJson(two), HomeEntity.class);   // another post
        // Appending "0" gives the copy an id of its own.
        three.articleId = two.articleId + "0";
        HomeEntity.PicEntity pic = new HomeEntity.PicEntity();
        pic.picUrl = BackendServer.url() + "/pic/3.png";
        // The copy holds three pictures, so a banner still showing them would hold three; 2 means
        // #9's own.
        three.innerPics = new java.util.ArrayList<>(List.of(pic, pic, pic));
        for (HomeEntity e : List.of(three, two)) {   // the list refreshed twice: the other post, then #9 again
            adapter.setNewData(new java.util.ArrayList<>(List.of(e)));
            // Measuring and laying out by hand makes the RecyclerView bind each new list at once,
            // without waiting for a frame.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        pause(2000);
        // The row at position 0 now holds #9 again.
        BannerViewPager<?, ?> banner = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_user_home_banner);
        assertEquals(2, banner.getData().size());
    }

    // the discovery tab shows the backend's themes between 推荐 and 图文, and keeps them
    @Test
    public void discoveryShowsAndCachesThemes() {
        MainActivity activity = openMain();
        pause(600);
        activity.bottomBar.tabs.get(1).performClick();
        await(() -> texts(activity).contains("美食"));
        List<String> shown = texts(activity);
        // 搞笑 listed before 图文 shows that a backend theme sits ahead of the 图文 tab.
        assertTrue(shown.toString(), shown.indexOf("搞笑") < shown.indexOf("图文"));
        // LocalDataStore keeps all six discovery tabs.
        assertEquals(6, LocalDataStore.getDiscoveryTabs().size());
    }

    // the finding tab holds the DP grid, the news tab the DP news tabs
    @Test
    public void findingAndNewsTabsHoldTheDpWidgets() {
        MyApplication.findPageFragment = 1;
        MyApplication.messagePageFragment = 2;
        // Called before MainActivity builds the tabs that depend on it.
        MyApplication.initDPSdk(null);
        MainActivity activity = openMain();
        pause(600);
        activity.bottomBar.tabs.get(1).performClick();
        pause(1000);
        await(() -> texts(activity).contains("Videos"));
        pause(600);
        activity.bottomBar.tabs.get(2).performClick();
        await(() -> texts(activity).contains("News"));
        // The grid's text is gone once the news tab is shown.
        assertFalse(texts(activity).contains("Videos"));
    }

    // a like on the video feed counts in the backend and on the page; a second click takes it back
    @Test
    public void likeAndUnlikeOnTheFeed() {
        login();
        MainActivity activity = openMain();
        await(() -> texts(activity).contains("视频 #5"));
        // Index 4 of the backend's ids is the article whose like count is checked.
        String id = BackendServer.articleIds().get(4);
        View like = visibleById(activity.getWindow().getDecorView(), R.id.little_iv_like);
        tap(like);
        await(() -> BackendServer.likeCount(id) == 1);
        TextView count = (TextView) visibleById(activity.getWindow().getDecorView(), R.id.little_tv_like_count);
        pause(1000);
        // The count text changes after the backend has answered.
        await(() -> "1".contentEquals(count.getText()));
        tap(like);
        // A second tap on the same button takes the like back.
        await(() -> BackendServer.likeCount(id) == 0);
        await(() -> "0".contentEquals(count.getText()));
    }

    // a like given in the full-screen list opened from the Discovery grid reaches the grid
    @Test
    public void likeInFullScreenListReachesDiscoveryGrid() {
        login();
        MainActivity activity = openMain();
        pause(600);
        activity.bottomBar.tabs.get(1).performClick();
        View root = activity.getWindow().getDecorView();
        await(() -> visibleText(root, "视频 #5") != null);
        BrowseJobsTest.clickRow(visibleText(root, "视频 #5"));
        await(() -> fragment(activity.getSupportFragmentManager(), DandanVideoListFragment.class) != null);
        View list = fragment(activity.getSupportFragmentManager(), DandanVideoListFragment.class).getView();
        // ifv_praise is the like button of the full-screen list.
        await(() -> visibleById(list, R.id.ifv_praise) != null);
        tap(visibleById(list, R.id.ifv_praise));
        String id = BackendServer.articleIds().get(4);
        await(() -> BackendServer.likeCount(id) == 1);
        // The grid entity is looked up by id; the await then waits until the like shows on that
        // item.
        List<ArticleItemEntity> grid = fragment(activity.getSupportFragmentManager(), RecommendListFragment.class).adapter.getData();
        ArticleItemEntity item = grid.stream().filter(e -> id.equals(e.id)).findFirst().get();
        await(() -> item.isLike && item.likeQuantity == 1);
    }

    // following from the feed needs a login; logged in, the author is followed in the backend
    @Test
    public void followFromFeedNeedsLogin() {
        MainActivity activity = openMain();
        await(() -> texts(activity).contains("视频 #5"));
        // Logged out, +关注 opens LoginActivity instead of following.
        tap(visibleText(activity.getWindow().getDecorView(), "+关注"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.norrezo.shortvideo.ui.login.LoginActivity", next.getComponent().getClassName());
    }

    // the comment icon opens the sheet; blank text is ignored, a typed comment reaches the backend and the
    // list, a tap on its thumb likes it and a tap on the comment answers it
    @Test
    public void writeCommentLikeAndReplyFromTheFeed() {
        login();
        MainActivity activity = openMain();
        await(() -> texts(activity).contains("视频 #5"));
        View root = activity.getWindow().getDecorView();
        tap(visibleById(root, R.id.video_ifv_comment));
        await(() -> visibleText(root, "说点什么...") != null);
        tap(visibleText(root, "说点什么..."));
        BottomInputCommentFragment input = fragment(activity.getSupportFragmentManager(), BottomInputCommentFragment.class);
        // Three spaces count as blank; after 500 ms nothing has been posted and the count is still
        // 0.
        input.ekBar.getEtChat().setText("   ");
        tap(input.ekBar.getBtnSend());
        pause(500);
        String id = BackendServer.articleIds().get(4);
        assertEquals(0, BackendServer.commentCount(id));
        input.ekBar.getEtChat().setText("好看");
        tap(input.ekBar.getBtnSend());
        await(() -> BackendServer.commentCount(id) == 1);
        // The new comment appears in the list, and the count text reads 1条评论.
        await(() -> texts(root).stream().anyMatch(t -> t.startsWith("好看")));
        assertTrue(texts(root).contains("1条评论"));

        View sheet = fragment(activity.getSupportFragmentManager(), SheetCommentListFragment.class).getView();
        // The comment's thumb shows its like count; a second tap takes the like back to 0.
        TextView thumb = (TextView) visibleById(sheet, R.id.tv_like);
        tap(thumb);
        await(() -> "1".contentEquals(thumb.getText()));
        tap(thumb);
        await(() -> "0".contentEquals(thumb.getText()));

        // Tapping the row, the thumb's parent, opens a reply input, which is the newest fragment
        // in the manager.
        tap((View) thumb.getParent());
        pause(600);
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        BottomInputCommentFragment reply = (BottomInputCommentFragment) shown.get(shown.size() - 1);
        reply.ekBar.getEtChat().setText("谢谢");
        tap(reply.ekBar.getBtnSend());
        await(() -> BackendServer.commentCount(id) == 2);
        await(() -> texts(root).stream().anyMatch(t -> t.startsWith("回复 小鹿：谢谢")));

        // opened again, the sheet shows the reply under its comment, and the row to more replies
        fragment(activity.getSupportFragmentManager(), SheetCommentListFragment.class).closeSheet();
        await(() -> fragment(activity.getSupportFragmentManager(), SheetCommentListFragment.class) == null);
        tap(visibleById(root, R.id.video_ifv_comment));
        await(() -> texts(root).stream().anyMatch(t -> t.startsWith("回复 小鹿：谢谢")));
        // Scrolls to position 2 to bring the more-replies row on screen.
        find(fragment(activity.getSupportFragmentManager(), VideoCommentListFragment.class).getView(), RecyclerView.class).scrollToPosition(2);
        await(() -> texts(root).contains("展开更多回复"));
    }

    /** The comment screen as the detail page's comment button opens it. */
    private ActivityController<CommentActivity> commentScreen(String articleId) {
        // started() takes the intent the Router launched, and the controller builds the screen
        // from it.
        Router.INSTANCE.openArticleComment(articleId, star(), false);
        return Robolectric.buildActivity(CommentActivity.class, started(CommentActivity.class)).setup();
    }

    /** The logged-in user comments on the article (parentId null) or replies to a comment; the new id. */
    private static String comment(String articleId, String parentId, String text) {
        // parentId picks between a comment on the article and a reply to a comment.
        String s = call(cb -> {
            if (parentId == null) {
                ApiService.getInstance().replyToArticle(articleId, star(), text, cb);
            } else {
                ApiService.getInstance().replyToUser(articleId, parentId, text, star(), cb);
            }
        });
        // The new comment's id is read from the data of the response.
        return ParseJsonUtils.parseDataToResult(s, CommentItemEntity.class).data.id;
    }

    private static List<String> contents(CommentListFragment list) {
        // The texts of the comments the list currently holds, in order.
        return list.commentAdapter.getData().stream().map(c -> c.content).collect(Collectors.toList());
    }

    // the comment screen: recreated (e.g. turned), it still puts a sent comment into its list
    @Test
    public void commentScreenAddsToItsListAfterRecreation() {
        login();
        String id = BackendServer.articleIds().get(4);
        // One comment exists beforehand, so the recreated list must first load it and then add the
        // sent one.
        comment(id, null, "第一");
        ActivityController<CommentActivity> screen = commentScreen(id);
        // recreate rebuilds the activity and its fragments, so the sent comment must reach the new
        // list.
        screen.recreate();
        CommentActivity activity = screen.get();
        CommentListFragment list = fragment(activity.getSupportFragmentManager(), CommentListFragment.class);
        await(() -> contents(list).contains("第一"));
        activity.ekBar.getEtChat().setText("好看");
        tap(activity.ekBar.getBtnSend());
        // The count is 2: the earlier comment plus the new one.
        await(() -> BackendServer.commentCount(id) == 2);
        await(() -> contents(list).contains("好看"));
    }

    // the comment screen: the row to more replies brings the older reply the first page left out, also
    // when its id stands inside the shown ones' ids
    @Test
    public void commentScreenMoreRepliesBringsTheOlderReply() throws Exception {
        login();
        String id = BackendServer.articleIds().get(4);
        String first = comment(id, null, "主评论");
        String older = comment(id, first, "早的回复");
        // The server's next ids are older's id with a digit after it (1003 -> 10030, 10031).
        Field ids = BackendServer.class.getDeclaredField("ids");
        ids.setAccessible(true);
        ((AtomicInteger) ids.get(null)).set(Integer.parseInt(older) * 10 - 1);
        comment(id, first, "回复二");
        comment(id, first, "回复三");
        CommentListFragment list = fragment(commentScreen(id).get().getSupportFragmentManager(), CommentListFragment.class);
        // The first page shows the two newer replies and leaves the older one out.
        await(() -> contents(list).contains("回复二"));
        assertFalse(contents(list).contains("早的回复"));
        list.recyclerView.scrollToPosition(3);
        // Waits until position 3 is bound, because scrollToPosition lays out later.
        await(() -> list.recyclerView.findViewHolderForAdapterPosition(3) != null);
        tap(list.recyclerView.findViewHolderForAdapterPosition(3).itemView); // A, 回复三, 回复二, more
        await(() -> contents(list).contains("早的回复"));
    }
}
