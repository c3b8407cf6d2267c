/*
 * Activity built on WXHelperActivity that hands it the shared SocialHelper held by SocialUtil and
 * sets up the status bar after the base onCreate runs.
 */
package com.norrezo.shortvideo.wxapi

import android.os.Bundle
import com.norrezo.shortvideo.utils.SocialUtil
import common.statusbar.StatusBarUtil
import net.arvin.socialhelper.SocialHelper
import net.arvin.socialhelper.WXHelperActivity

class WXEntryActivity : WXHelperActivity() {

    override fun getSocialHelper(): SocialHelper {
        return SocialUtil.socialHelper
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setupStatusBar(this)
    }
}
