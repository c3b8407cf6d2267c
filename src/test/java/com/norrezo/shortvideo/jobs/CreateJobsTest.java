/*
 * Checks the tag picker and the draft flow through real activities: the tags typed or tapped come
 * back as the activity result and are kept in the search history, and drafts saved from the
 * publish screen go into DraftStore. The draft list can reopen a saved draft in the publish
 * screen, and after a confirmation it deletes one. Every test starts with an empty draft store, so
 * the draft counts it checks are absolute.
 */
package com.norrezo.shortvideo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.norrezo.shortvideo.AppTestBase;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.ui.draft.DraftActivity;
import com.norrezo.shortvideo.ui.draft.DraftBean;
import com.norrezo.shortvideo.ui.publish.PublishActivity;
import com.norrezo.shortvideo.ui.search.TagSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.api.AppConfig;
import app.draft.store.DraftStore;

/** Drafts and the tag picker. */
public class CreateJobsTest extends AppTestBase {

    @Before
    public void freshDrafts() {
        // Clears drafts kept from earlier tests so that the counts of 1 and 2 below hold.
        DraftStore.getInstance().clearEditList();
    }

    // ---- tag ----

    @Test
    public void typedTagIsReturnedAndKeptInHistory() {
        TagSearchActivity tags = open(TagSearchActivity.class, new Intent(app, TagSearchActivity.class));
        assertEquals(List.of("美女", "体育", "汽车", "美食", "风景"), tags.searchAdapter.getData());
        // A blank entry must not close the picker. The next entry is trimmed before it is returned
        // and stored, so " 旅行 " comes back as "旅行" and is the only history item.
        tags.etSearch.setText("   ");
        tags.etSearch.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertFalse(tags.isFinishing());
        tags.etSearch.setText(" 旅行 ");
        tags.etSearch.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertTrue(tags.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        assertEquals("旅行", shadowOf(tags).getResultIntent().getStringExtra("tag"));
        assertEquals(List.of("旅行"), AppConfig.getInstance().getSearchHistory());

        // the next picker shows the history; tapping a fixed word returns it
        TagSearchActivity again = open(TagSearchActivity.class, new Intent(app, TagSearchActivity.class));
        // A new picker shows the stored history next to the five fixed words. Tapping a fixed word
        // returns it the same way a typed tag is returned.
        assertTrue(texts(again).contains("旅行"));
        findText(again.recycler, "美女").performClick();
        assertEquals("美女", shadowOf(again).getResultIntent().getStringExtra("tag"));
    }

    // ---- drafts ----

    @Test
    public void draftIsSavedReopenedAndDeleted() {
        PublishActivity publish = open(PublishActivity.class,
                new Intent(app, PublishActivity.class).putExtra("draft", "null"));
        publish.etTitle.setText("周末出游");
        publish.etDesc.setText("湖边的风");
        // Saving closes the publish screen with a toast and stores exactly one draft, with the
        // typed title.
        tap(publish.tvSaveDraft);
        assertEquals("草稿已保存至个人页", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        List<DraftBean> drafts = DraftStore.getInstance().loadDrafts(app);
        assertEquals(1, drafts.size());
        assertEquals("周末出游", drafts.get(0).title);

        // back on a second screen: the dialog's save keeps a second draft
        PublishActivity second = open(PublishActivity.class,
                new Intent(app, PublishActivity.class).putExtra("draft", "null"));
        second.etTitle.setText("第二篇");
        // Going back with unsaved text opens a dialog; its save button adds a second draft instead
        // of replacing the first.
        second.onBackPressedSupport();
        clickText(ShadowDialog.getLatestDialog(), "保存");
        idle();
        assertEquals(2, DraftStore.getInstance().loadDrafts(app).size());

        // the draft list reopens a draft in the publish screen with its fields
        DraftActivity list = open(DraftActivity.class, new Intent(app, DraftActivity.class));
        // The test waits until the draft list shows both rows before it taps one.
        await(() -> find(list.getWindow().getDecorView(), RecyclerView.class).getChildCount() == 2);
        RecyclerView recycler = find(list.getWindow().getDecorView(), RecyclerView.class);
        Intent reopen = clickOpens(recycler.getChildAt(0).findViewById(R.id.ivHeader));
        assertNotNull(reopen);
        PublishActivity reopened = open(PublishActivity.class, reopen);
        String title = reopened.etTitle.getText().toString();
        // The order of the rows is not fixed here, so the reopened title may belong to either
        // draft.
        assertTrue(title, title.equals("周末出游") || title.equals("第二篇"));

        // delete after confirming
        recycler.getChildAt(0).findViewById(com.norrezo.shortvideo.R.id.iv_delete).performClick();
        // Deleting needs a confirmation in the dialog and removes exactly one of the two drafts.
        clickText(ShadowDialog.getLatestDialog(), "确定");
        idle();
        assertEquals(1, DraftStore.getInstance().loadDrafts(app).size());
    }
}
