// Stand-in for the novel SDK's obfuscated base chapter ad line et (extended by the tree's
// OppoExcitingAdLine): the reward-video line shown between chapter pages, with its state.
package com.bytedance.novel.proguard;

import com.bytedance.novel.ad.NovelExcitingAd;
import com.bytedance.novel.ad.NovelPageAd;
import com.bytedance.novel.data.item.NovelChapterDetailInfo;

import g.h.a.a.b;

public class et {
    private final b client;
    private final NovelPageAd pageAd;
    private final NovelExcitingAd excitingAd;
    private final NovelChapterDetailInfo chapter;
    private final int pageIndex;
    private boolean verified;
    private int code;
    private String msg = "";
    private boolean loading;
    private boolean shown;

    public et(b client, NovelPageAd pageAd, NovelExcitingAd excitingAd, NovelChapterDetailInfo chapter, int pageIndex) {
        this.client = client;
        this.pageAd = pageAd;
        this.excitingAd = excitingAd;
        this.chapter = chapter;
        this.pageIndex = pageIndex;
    }

    /** The line was shown on a chapter page. */
    public void a(String chapterId, int index) {
    }

    /** The line was shown on a page. */
    public void b(int index) {
    }

    /** Whether the line shows. */
    public boolean y() {
        return true;
    }

    /** The line was clicked. */
    public void z() {
    }

    public b e() {
        return client;
    }

    public NovelChapterDetailInfo d() {
        return chapter;
    }

    public int b() {
        return pageIndex;
    }

    public NovelExcitingAd A() {
        return excitingAd;
    }

    public NovelPageAd B() {
        return pageAd;
    }

    /** The video is being requested. */
    public void n() {
        loading = true;
    }

    /** The video is showing. */
    public void t() {
        loading = false;
        shown = true;
    }

    /** The show call returned. */
    public void v() {
        loading = false;
    }

    public void a(boolean isVerify) {
        verified = isVerify;
    }

    public void a(int errorCode) {
        code = errorCode;
    }

    public void a(String errorMsg) {
        msg = errorMsg;
    }

    public boolean j() {
        return verified;
    }

    public int l() {
        return code;
    }

    public String m() {
        return msg;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isLoading() {
        return loading;
    }

    /** The result of a watched video. */
    public void a(boolean isVerify, int errorCode, String errorMsg) {
        verified = isVerify;
        code = errorCode;
        msg = errorMsg == null ? "" : errorMsg;
    }

    /** A failed video. */
    public void a(int errorCode, String errorMsg) {
        a(false, errorCode, errorMsg);
    }
}
