package com.norrezo.shortvideo.wxapi

import android.os.Bundle
import com.norrezo.shortvideo.utils.SocialUtil
import lib.ui.core.util.system.statusbar.StatusBarUtil
import net.arvin.socialhelper.SocialHelper
import net.arvin.socialhelper.WXHelperActivity

class WXEntryActivity : WXHelperActivity() {

    /**
     * Gives the base activity the single shared helper held by SocialUtil.
     */
    override fun getSocialHelper(): SocialHelper {
        return SocialUtil.INSTANCE.socialHelper
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setupStatusBar(this)
    }
}
