/*
 * Holds the MineFragment as the tab listener of the home pager adapter, and overrides no listener
 * methods.
 */
package app.home.income;

import com.norrezo.shortvideo.ui.adapter.HomeVPAdapter;
import com.norrezo.shortvideo.ui.home.MineFragment;

public final class MinePagerListener implements HomeVPAdapter.TabListener {
    private final MineFragment fragment;

    public MinePagerListener(MineFragment fragment) {
        this.fragment = fragment;
    }
}
