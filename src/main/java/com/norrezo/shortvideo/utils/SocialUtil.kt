/*
 * Builds one SocialHelper with the WeChat app id and secret when the object is first used;
 * @JvmField lets Java read socialHelper as a static field.
 */
package com.norrezo.shortvideo.utils

import net.arvin.socialhelper.SocialHelper

/**
 * The one WeChat login/share helper of the app (shared with WXEntryActivity).
 */
object SocialUtil {
    private const val WX_APP_ID = "YOUR_WX_APP_ID"
    private const val WX_APP_SECRET = "YOUR_WX_APP_SECRET"

    @JvmField
    val socialHelper: SocialHelper = SocialHelper.Builder()
        .setWxAppId(WX_APP_ID)
        .setWxAppSecret(WX_APP_SECRET)
        .build()
}
