/*
 * Sets one SpUtils-stored boolean to true; nothing here reads or clears it, and repeated calls
 * write the same value.
 */
package lib.video.app.privacy;

import common.storage.SpUtils;
import app.helper.ContextHelper;

/**
 * Records that the user agreed to the privacy terms (the same flag the welcome dialog sets).
 */
public class PrivacyManager {
    private static final PrivacyManager INSTANCE = new PrivacyManager();

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    public void onAgreed() {
        SpUtils.putBoolean(ContextHelper.get(), "is_show_welcome_dialog", true);
    }
}
