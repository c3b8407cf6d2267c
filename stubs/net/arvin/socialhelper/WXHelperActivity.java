// Stand-in for SocialHelper (net.arvin.socialhelper): base of the app's WXEntryActivity, which the
// WeChat app would open with a result. Without WeChat there is no result to hand on; it closes.
package net.arvin.socialhelper;

import android.app.Activity;
import android.os.Bundle;

public abstract class WXHelperActivity extends Activity {
    protected abstract SocialHelper getSocialHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
