/*
 * Gathers the app's screen jumps in one singleton so callers never build routes themselves. Each
 * public method first asks FastClickGuard.isFastClick() and returns at once if it says yes, which
 * stops a double tap from opening a screen twice. Most methods then build an ARouter path, attach
 * string, int, boolean or parcelable extras and call navigation(). The picture and avatar previews
 * start activities directly with the touched view's position, and the video list loads a fragment
 * into the current BaseActivity. Methods that take an Activity and pass a number to navigation()
 * open the screen for a result, so the caller gets the answer back in its onActivityResult under
 * that request code.
 */
package app.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.entity.LocalMedia
import com.dorbero.base.mei.base.BaseActivity
import com.dorbero.base.mei.utils.ParseJsonUtils
import com.norrezo.shortvideo.common.AvatarPreviewActivity
import com.norrezo.shortvideo.common.PicturePreviewActivity
import com.norrezo.shortvideo.ui.draft.DraftBean
import com.norrezo.shortvideo.ui.task.DandanVideoListFragment
import com.alexvasilkov.gestures.animation.ViewPosition
import app.helper.ContextHelper
import app.base.util.FastClickGuard

/**
 * 类描述:常用界面跳转
 */
object Router {

    /**
     * Exposes the object as a static field so Java code can call Router.instance.openX() the same
     * way Kotlin calls Router.openX().
     */
    @JvmField
    val instance: Router = this

    /**
     * Opens no screen: after the guard it only hands the context to ContextHelper.init.
     */
    fun navigateFromContext(context: Context) {
        if (FastClickGuard.isFastClick()) return
        ContextHelper.init(context)
    }

    /**
     * Copies the list into a new ArrayList so it can go into the intent as one extra.
     * ViewPosition.from(view) records where the tapped view sits on screen, and pack() turns that
     * into a value the preview screen can use to animate from the thumbnail.
     * overridePendingTransition(0, 0) turns off the system transition so only that animation is
     * seen.
     */
    fun startPicturePreview(activity: Activity, index: Int, list: MutableList<String>, tag: String, view: View) {
        if (FastClickGuard.isFastClick()) return
        val intent = Intent(activity, PicturePreviewActivity::class.java)
        val urls = arrayListOf<String>()
        val helper = ViewPosition.from(view)
        urls.addAll(list)
        intent.putExtra("index", index)
        intent.putExtra("data", urls)
        intent.putExtra("position", helper.pack())
        // The tag extra is added only when the view itself carries a tag, but the value stored is
        // the tag argument, not view.tag.
        if (view.tag != null) intent.putExtra("tag", tag)
        activity.startActivity(intent)
        activity.overridePendingTransition(0, 0)
    }

    /**
     * 视频编辑界面
     */
    fun openEditDetail(list: ArrayList<LocalMedia>, draftStr: String) {
        if (FastClickGuard.isFastClick()) return
        // Sends the selected media as a parcelable list and the draft as a plain string under
        // "draftStr".
        ARouter.getInstance().build("/edit/detail").withParcelableArrayList("media_list", list).withString("draftStr", draftStr).navigation()
    }

    fun openArticleDetail(id: String, userId: String) {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/article/detail").withString("id", id).withString("userId", userId).navigation()
    }

    /**
     * Uses the same /article/detail route as openArticleDetail, but sends a single "json" extra
     * instead of "id" and "userId".
     */
    fun openArticleDetailByJson(json: String) {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/article/detail").withString("json", json).navigation()
    }

    fun openArticleComment(articleId: String, articleUserId: String, isOpenSoftKeyBoard: Boolean) {
        if (FastClickGuard.isFastClick()) return
        // The article id is sent under the key "id", not "articleId". The boolean tells the
        // comment screen whether to show the soft keyboard when it opens.
        ARouter.getInstance().build("/article/comment")
            .withString("id", articleId)
            .withString("articleUserId", articleUserId)
            .withBoolean("isOpenSoftKeyBoard", isOpenSoftKeyBoard)
            .navigation()
    }

    fun openWeb(url: String, title: String) {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/comm/web")
            .withString("url", url)
            .withString("title", title).navigation()
    }


    fun openVideoPublish(filePath: String) {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/publish/video_publish")
            .withString("videoPath", filePath)
            .navigation()
    }

    /**
     * 图片预览
     */
    fun previewPictures(activity: Activity, index: Int, list: MutableList<String>, view: View) {
        if (FastClickGuard.isFastClick()) return
        // Passes an empty tag, so the preview differs from startPicturePreview only in how the tag
        // extra is set.
        startPicturePreview(activity, index, list, "", view)
    }

    fun openDraft() {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/user/draft").navigation()
    }

    fun openSettings() {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/user/setting").navigation()
    }

    fun openAbout() {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/user/about").navigation()
    }

    fun openInvitation() {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/user/invitation").navigation()
    }

    fun openFeedback() {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/user/feedback").navigation()
    }

    fun editNickname(activity: Activity, name: String) {
        if (FastClickGuard.isFastClick()) return
        // Opens the nickname editor for a result with request code 112; the activity passed in
        // receives the reply.
        ARouter.getInstance().build("/user/nickname").withString("name", name).navigation(activity, 112)
    }

    fun editDescription(activity: Activity, desc: String) {
        if (FastClickGuard.isFastClick()) return
        // Opens the description editor for a result with request code 113.
        ARouter.getInstance().build("/user/desc_edit").withString("desc", desc).navigation(activity, 113)
    }
    fun openGoldTask() {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/gold/task").navigation()
    }

    fun openTaskCenter() {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/task/center").navigation()
    }

    fun openMedalList() {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/task/medallist").navigation()
    }

    fun openTurnTable() {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/h5/turn_table").navigation()
    }

    fun openCarveUp() {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/h5/carve_up").navigation()
    }

    fun openRegister(formType:Int) {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/user/register").withInt("formType",formType).navigation()
    }

    fun openAccountBind() {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/user/account_bind").navigation()
    }

    fun openWithdrawList() {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/withdraw/list").navigation()
    }

    fun openPasswordLogin() {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/password/login").navigation()
    }

    fun openUserHome(userId: String) {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/user/home").withString("userId", userId).navigation()
    }

    fun openLogin() {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/ws/login").withString("id", "123").navigation()
    }

    fun openGoldDetailList() {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/withdraw/gold_detail_list").navigation()
    }

    fun openTagSearch(activity: Activity) {
        if (FastClickGuard.isFastClick()) return
        // Opens tag search for a result with request code 111.
        ARouter.getInstance().build("/tag/search").navigation(activity, 111)
    }

    fun openTopicSearch(activity: Activity, tag: String) {
        if (FastClickGuard.isFastClick()) return
        // isSelect comes from TextUtils.isEmpty, so it is true for a null or zero-length tag. For
        // example, tag "travel" sends false and tag "" sends true. The result comes back under
        // request code 114.
        ARouter.getInstance().build("/topic/search").withBoolean("isSelect", TextUtils.isEmpty(tag)).navigation(activity, 114)
    }


    fun openIncome() {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/my/income").navigation()
    }


    /**
     * 跳转发布界面
     */
    @JvmOverloads fun openPublish(draftBean: DraftBean? = null) {
        // @JvmOverloads also gives Java callers a version with no arguments, in which draftBean is
        // null. The draft, whether present or null, is turned into JSON by ParseJsonUtils and sent
        // under "draft".
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/publish/publish")
            .withString("draft", ParseJsonUtils.toJson(draftBean)).navigation()
    }



    fun openSearch() {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/global/search")
            .navigation()
    }

    fun openSearchResult(keyword:String) {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/global/search_result")
            .withString("keyword",keyword)
            .navigation()
    }

    fun openMessageList(type:String) {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/message/list")
            .withString("type",type)
            .navigation()
    }


    /**
     * Shares the /user/fan_list route with openFollowerList; only the "type" extra tells the two
     * lists apart, with 1 used here.
     */
    fun openFanList(userId: String) {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/user/fan_list")
            .withString("userId", userId)
            .withInt("type", 1)
            .navigation()
    }

    fun openFollowerList(userId: String) {
        if (FastClickGuard.isFastClick()) return
        // Sends type 0 on the same route that openFanList uses with type 1.
        ARouter.getInstance().build("/user/fan_list")
            .withString("userId", userId)
            .withInt("type", 0)
            .navigation()
    }


    /**
     * Builds exactly the same route and extras as openWeb.
     */
    fun openWebPage(url: String, title: String) {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/comm/web")
            .withString("url", url)
            .withString("title", title)
            .navigation()
    }


    fun previewAvatar(activity: Activity, avatar: String, view: View) {
        if (FastClickGuard.isFastClick()) return
        // Passes the ViewPosition object itself rather than a packed value, and lets
        // AvatarPreviewActivity.launch build its own intent.
        AvatarPreviewActivity.launch(activity, avatar, ViewPosition.from(view))
    }

    fun showVideoList(activity: Activity, videoJson: String, id: String,position: Int) {
        if (FastClickGuard.isFastClick()) return
        // Nothing happens if the activity is not a BaseActivity, because only that type offers
        // loadRootFragment. The video JSON, id and start position all go to the fragment's
        // newInstance.
        if (activity is BaseActivity) {
            activity.loadRootFragment(DandanVideoListFragment.newInstance(videoJson, id,position))
        }
    }

    fun openInviteInput() {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/user/input_invite").navigation()
    }

    fun openEditInfo() {
        if (FastClickGuard.isFastClick()) return
        ARouter.getInstance().build("/mine/edit_info").navigation()
    }

}
