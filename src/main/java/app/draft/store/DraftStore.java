/*
 * Keeps the in-memory picture editing state and the saved drafts of the picture publish flow.
 * Picture paths and per-index tag lists live in static collections shared by every instance, so
 * addPath and putTags need matching indexes before buildEditList pairs them into EditMapBean
 * entries. Drafts persist as one JSON list under the "draft_list" preference key: saveDraft and
 * deleteDraft each load the whole list, change it and write it back. toPicEntries and toUploadBody
 * turn publish entities into an upload request body.
 */
package app.draft.store;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dorbero.base.mei.entity.PicEntry;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.dorbero.base.mei.widget.tag.TagModel;
import com.norrezo.shortvideo.ui.draft.DraftBean;
import com.norrezo.shortvideo.ui.edit.EditMapBean;
import com.norrezo.shortvideo.ui.publish.PublishEntity;
import com.norrezo.shortvideo.ui.publish.UploadBody;

import common.storage.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿箱：图片标签缓存与草稿存取
 */
public class DraftStore {
    /**
     * Tag lists keyed by picture index; being static, they are shared by the holder instance and
     * any other DraftStore.
     */
    public static SparseArray<List<TagModel>> tagsByPosition = new SparseArray<>();
    public static List<String> picPaths = new ArrayList<>();
    public static List<EditMapBean> editList = new ArrayList<>();

    /**
     * The holder's static field creates the shared instance when the holder class is first
     * initialized, which getInstance triggers.
     */
    public static class DraftStoreHolder {
        public static DraftStore instance = new DraftStore();

        public static DraftStore get() {
            return instance;
        }
    }

    public static DraftStore getInstance() {
        return DraftStoreHolder.get();
    }

    public DraftStore() {
    }

    /**
     * A null list is ignored and leaves any earlier tags at that position in place; a non-null
     * list replaces the existing entry.
     */
    public void putTags(int position, List<TagModel> tags) {
        if (tags != null) {
            tagsByPosition.put(position, tags);
        }
    }

    public void clearPaths() {
        picPaths.clear();
    }
    public void clearTags(){
        tagsByPosition.clear();
    }

    /**
     * An index with no tags gets a fresh empty list, so callers never receive null, but that list
     * is not stored, so adding to it leaves the cache unchanged.
     */
    public List<TagModel> getTags(int position) {
        List<TagModel> tags = tagsByPosition.get(position);
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    public List<EditMapBean> getEditList() {
        return editList;
    }

    /**
     * Appends one bean per stored path, pairing path i with the tags at position i; editList is
     * not cleared first, so a second call without clearEditList duplicates every entry.
     */
    public void buildEditList() {
        for (int i = 0; i < picPaths.size(); i++) {
            String path = picPaths.get(i);
            List<TagModel> tags = getTags(i);
            EditMapBean bean = new EditMapBean();
            bean.path = path;
            bean.tagList = tags;
            editList.add(bean);
        }
    }

    /**
     * Returns a new empty list when nothing is stored under the key; otherwise the result is
     * whatever ParseJsonUtils parses from the stored JSON.
     */
    public List<DraftBean> loadDrafts(Context context) {
        List<DraftBean> loads = new ArrayList<>();
        String json = SpUtils.getString(context, "draft_list");
        if (TextUtils.isEmpty(json)) {
            return loads;
        }
        return ParseJsonUtils.parseListData(json, DraftBean.class);
    }

    public void addPath(String path) {
        picPaths.add(path);
    }

    public void clearEditList() {
        editList.clear();
    }

    /**
     * Advances the stored counter by 2, saves it and returns it: if the stored value is 0, the ids
     * come out as 2, then 4, then 6.
     */
    public int nextDraftId(Context context) {
        int id = SpUtils.getInt(context, "draft_id") + 2;
        SpUtils.putInt(context, "draft_id", id);
        return id;
    }

    /**
     * A stored draft with the same id is replaced in place and keeps its position; otherwise the
     * bean's own id is overwritten by nextDraftId and it is appended. The whole list is then
     * written back.
     */
    public void saveDraft(Context context, DraftBean bean) {
        int id = bean.id;
        boolean exist = false;
        List<DraftBean> drafts = loadDrafts(context);
        for (int i = 0; i < drafts.size(); i++) {
            DraftBean tmp = drafts.get(i);
            if (tmp.id == id) {
                exist = true;
                drafts.set(i, bean);
                break;
            }
        }
        if (!exist) {
            bean.id = nextDraftId(context);
            drafts.add(bean);
        }
        SpUtils.putString(context, "draft_list", ParseJsonUtils.toJson(drafts));
    }

    /**
     * Removes the first draft with the given id and rewrites storage only when something was
     * removed; an absent id returns false and leaves storage untouched.
     */
    public boolean deleteDraft(Context context, int id) {
        boolean deleted = false;
        List<DraftBean> drafts = loadDrafts(context);
        for (DraftBean bean : drafts) {
            if (bean.id == id) {
                deleted = drafts.remove(bean);
                // Leaving the loop right after remove keeps the for-each iterator from advancing
                // over the changed list.
                break;
            }
        }
        if (deleted) {
            SpUtils.putString(context, "draft_list", ParseJsonUtils.toJson(drafts));
        }
        return deleted;
    }

    /**
     * Each new PicEntry gets only the entity's local path; a null list yields an empty list.
     */
    public List<Object> toPicEntries(List<PublishEntity> entities) {
        List<Object> entries = new ArrayList<>();
        if (entities != null) {
            for (PublishEntity tmp : entities) {
                PicEntry entry = new PicEntry();
                entry.path = tmp.path;
                entries.add(entry);
            }
        }
        return entries;
    }

    /**
     * Builds a PICTURE upload body from a draft. Empty draft fields become empty strings, and the
     * cover, music, audio and config paths go into the content, location, longitude and latitude
     * fields respectively.
     */
    public UploadBody toUploadBody(DraftBean bean, List<Object> picEntries) {
        UploadBody body = new UploadBody();
        body.title = TextUtils.isEmpty(bean.title) ? "" : bean.title;
        body.content = TextUtils.isEmpty(bean.coverPath) ? "" : bean.coverPath;
        body.location = TextUtils.isEmpty(bean.musicPath) ? "" : bean.musicPath;
        body.longitude = TextUtils.isEmpty(bean.audioPath) ? "" : bean.audioPath;
        body.latitude = TextUtils.isEmpty(bean.configPath) ? "" : bean.configPath;
        body.articleType = "PICTURE";
        List<UploadBody.PicBody> picUrls = new ArrayList<>();
        List<UploadBody.TagBody> tags = new ArrayList<>();
        List<UploadBody.LabelBody> labels = new ArrayList<>();
        List<UploadBody.ThemeBody> themes = new ArrayList<>();
        List<PublishEntity> entities = bean.publishEntities;
        if (picEntries != null) {
            // Index i serves as the picture's shortNum, as each of its tags' picShortNum and as
            // the lookup into bean.publishEntities, so picEntries and the draft's entities must
            // line up by position. Entries that are not PicEntry keep their index but add nothing.
            for (int i = 0; i < picEntries.size(); i++) {
                Object entry = picEntries.get(i);
                if (entry instanceof PicEntry) {
                    PicEntry pic = (PicEntry) entry;
                    UploadBody.PicBody picBody = new UploadBody.PicBody();
                    picBody.shortNum = i;
                    picBody.picUrl = pic.httpPath;
                    picUrls.add(picBody);
                    PublishEntity entity = entities.get(i);
                    List<TagModel> tagModels = entity.tags;
                    if (!tagModels.isEmpty()) {
                        for (TagModel tag : tagModels) {
                            UploadBody.TagBody tagBody = new UploadBody.TagBody();
                            tagBody.picShortNum = i;
                            // isUp true gives arrow "UP"; anything else gives "DOWN".
                            tagBody.arrow = tag.isUp ? "UP" : "DOWN";
                            tagBody.axisX = tag.x;
                            tagBody.axisY = tag.y;
                            tagBody.content = tag.text;
                            tags.add(tagBody);
                        }
                    }
                }
            }
        }
        body.picUrls = picUrls;
        body.tags = tags;
        // A non-empty musicPath also becomes the body's single label.
        if (!TextUtils.isEmpty(bean.musicPath)) {
            UploadBody.LabelBody label = new UploadBody.LabelBody();
            label.labelName = bean.musicPath;
            labels.add(label);
        }
        body.labels = labels;
        // A draftDir of "-1" means no theme, and body.themes is then left unset rather than set to
        // an empty list. draftDir must be non-null for this check.
        if (!bean.draftDir.equals("-1")) {
            UploadBody.ThemeBody theme = new UploadBody.ThemeBody();
            theme.themeId = bean.draftDir;
            themes.add(theme);
            body.themes = themes;
        }
        return body;
    }
}
