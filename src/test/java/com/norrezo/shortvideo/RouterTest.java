/*
 * Calls Router.openArticleComment, takes the intent it started and builds CommentActivity from it.
 * The activity's videoId, articleUserId and openSoftKeyBoard fields must hold the three arguments,
 * which shows that the route and the injection agree on the extra keys.
 */
package com.norrezo.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norrezo.shortvideo.ui.comment.CommentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.api.Router;

/** A route of the app's Router opens the activity whose @Route path matches, and inject() fills its fields. */
public class RouterTest extends AppTestBase {
    @Test
    public void articleCommentRouteOpensCommentActivityWithItsExtrasInjected() {
        Router.instance.openArticleComment("article-7", "author-3", true);
        Intent intent = started(CommentActivity.class);

        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // The values are distinct strings, so a swap of the two ids between extras would fail one
        // of these asserts.
        assertEquals("article-7", activity.videoId);
        assertEquals("author-3", activity.articleUserId);
        assertTrue(activity.openSoftKeyBoard);
    }
}
