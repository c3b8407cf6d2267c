/*
 * Dispatch listener for DispatchFrameLayout that stores the DandanVideoListFragment it was built
 * with and overrides no methods.
 */
package app.task;

import com.norrezo.shortvideo.ui.task.DandanVideoListFragment;
import com.norrezo.shortvideo.widget.DispatchFrameLayout;

public final class DandanVideoDispatchListener implements DispatchFrameLayout.OnDispatchListener {
    private final DandanVideoListFragment fragment;

    public DandanVideoDispatchListener(DandanVideoListFragment fragment) {
        this.fragment = fragment;
    }

}
