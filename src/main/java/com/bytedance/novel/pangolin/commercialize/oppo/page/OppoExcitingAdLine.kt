/*
 * Extends et so that its overrides go through the object returned by e().a(fe::class.java): the
 * index methods pass the chapter id and index to its d overloads, y() asks its c with d().itemId
 * and b(), and z() starts the video flow with the current activity. In z() the activity comes from
 * cp.b(e()); when there is none, z() logs and stops. Otherwise it calls n(), hands the activity
 * and a listener to that object, and calls v(). The listener logs each callback under one tag and
 * feeds verify results, error codes and close state back into this line's own methods.
 */
package com.bytedance.novel.pangolin.commercialize.oppo.page

import com.bykv.vk.openvk.TTRdVideoObject
import com.bytedance.novel.ad.NovelExcitingAd
import com.bytedance.novel.ad.NovelPageAd
import com.bytedance.novel.data.item.NovelChapterDetailInfo
import com.bytedance.novel.proguard.cj
import com.bytedance.novel.proguard.cp
import com.bytedance.novel.proguard.et
import com.bytedance.novel.proguard.fe
import com.bytedance.novel.proguard.ix
import g.h.a.a.b

open class OppoExcitingAdLine : et {
    constructor(
        client: b,
        pageAd: NovelPageAd,
        ad: NovelExcitingAd?,
        chapterDetailInfo: NovelChapterDetailInfo,
        pageIndex: Int
    ) : super(client, pageAd, ad, chapterDetailInfo, pageIndex)

    override fun a(chapterId: String, index: Int) {
        e().a(fe::class.java).d(chapterId, index)
    }

    override fun b(index: Int) {
        e().a(fe::class.java).d(index)
    }

    override fun y(): Boolean {
        return e().a(fe::class.java).c(d().itemId, b())
    }

    override fun z() {
        val parent = cp.b(e())
        val activity = parent?.activity
        // A null result from cp.b(e()) and a null activity both end here, so neither n() nor v()
        // is called.
        if (activity == null) {
            cj.a.a("NovelSdk.ad.BaseChapterAdLine", "click exciting video error:activity is null")
            return
        }
        n()
        e().a(fe::class.java).a(activity, object : TTRdVideoObject.RdVrInteractionListener {
            // This five-argument verify callback forwards the error code and the message to the a
            // overloads as well as the flag.
            override fun onRdVerify(isVerify: Boolean, famount: Int, id: String?, code: Int, msg: String) {
                cj.a.b("NovelSdk.ad.BaseChapterAdLine", "onRewardVerify5 $isVerify,error=$code,msg=$msg")
                a(isVerify)
                a(code)
                a(msg)
            }

            override fun onShow() {
                cj.a.b("NovelSdk.ad.BaseChapterAdLine", "onAdShow")
                t()
            }

            override fun onVideoBarClick() {
                cj.a.b("NovelSdk.ad.BaseChapterAdLine", "onAdVideoBarClick")
            }

            override fun onClose() {
                cj.a.b("NovelSdk.ad.BaseChapterAdLine", "onAdClose")
                a(j(), l(), m())
                // The message depends only on s() at close time: true gives the text with
                // A()?.freeDuration minutes, and false gives the failure text. A null A() puts
                // "null" into the first text.
                if (e().a(fe::class.java).s()) {
                    ix.a.a(e().t(), "已开启${A()?.freeDuration}分钟无广告畅读")
                } else {
                    ix.a.a(e().t(), "未看完视频，免广告失败")
                }
            }

            override fun onVideoComplete() {
                cj.a.b("NovelSdk.ad.BaseChapterAdLine", "onVideoComplete")
            }

            override fun onVideoError() {
                cj.a.b("NovelSdk.ad.BaseChapterAdLine", "onVideoError")
                // A video error always reports the fixed code -2 with the text "video error".
                a(-2, "video error")
            }

            override fun onSkippedVideo() {
                cj.a.b("NovelSdk.ad.BaseChapterAdLine", "onSkippedVideo")
            }

            override fun onRdVerify(isVerify: Boolean, famount: Int, id: String?) {
                cj.a.b("NovelSdk.ad.BaseChapterAdLine", "onRewardVerify3 $isVerify")
                a(isVerify)
            }

        })
        // This runs in z() itself, right after the hand-off, and not from any listener callback.
        v()
    }
}
