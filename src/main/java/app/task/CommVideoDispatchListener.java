/*
 * Dispatch listener for DispatchFrameLayout that keeps the CommVideoListFragment it was created
 * for and overrides no methods.
 */
package app.task;

import com.norrezo.shortvideo.ui.task.CommVideoListFragment;
import com.norrezo.shortvideo.widget.DispatchFrameLayout;

public final class CommVideoDispatchListener implements DispatchFrameLayout.OnDispatchListener {
    private final CommVideoListFragment fragment;

    public CommVideoDispatchListener(CommVideoListFragment fragment) {
        this.fragment = fragment;
    }

}
