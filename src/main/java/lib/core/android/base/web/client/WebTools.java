/*
 * Two stateless helpers: one builds an HTML page that plays a URL in a video element, and the
 * other decides whether a WebView link stays in the page or opens in another app.
 */
package lib.core.android.base.web.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Web page helpers: a video wrapper page, and opening non-web links in other apps.
 */
public class WebTools {

    public static String buildVideoPage(String url) {
        // & is escaped first so the entities added afterwards are not escaped twice; a"b becomes
        // a&quot;b, and null gives an empty src.
        String src = url == null ? "" : url.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"></head>"
                + "<body style=\"margin:0;background:#000\">"
                + "<video src=\"" + src + "\" controls autoplay playsinline style=\"width:100%;height:auto\"></video>"
                + "</body></html>";
    }

    /** http(s) stays in the WebView (false); other schemes open in their app (true). */
    public static boolean handleUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        if (activity == null) return true;
        try {
            Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The browsable category and the cleared component keep a page-supplied intent from
            // naming an explicit target component.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
        // Returns true even when nothing could open the link, so the WebView never tries to load
        // an unknown scheme.
        return true;
    }
}
