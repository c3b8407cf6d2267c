/*
 * Tab listener for HomeVPAdapter that holds the UserFragment it was built with and overrides no
 * methods.
 */
package app.user;

import com.norrezo.shortvideo.ui.adapter.HomeVPAdapter;
import com.norrezo.shortvideo.ui.user.UserFragment;

public final class UserTabListener implements HomeVPAdapter.TabListener {
    private final UserFragment fragment;

    public UserTabListener(UserFragment fragment) {
        this.fragment = fragment;
    }

}
