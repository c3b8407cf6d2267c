/*
 * Holds a DetailActivity as the pager listener of the detail view pager adapter, and overrides no
 * listener methods.
 */
package app.detail.adapter;

import com.norrezo.shortvideo.ui.detail.DetailActivity;
import com.norrezo.shortvideo.ui.detail.DetailVPAdapter;

public final class DetailPagerListener implements DetailVPAdapter.PagerListener {
    private final DetailActivity activity;

    public DetailPagerListener(DetailActivity activity) {
        this.activity = activity;
    }
}
