/*
 * Task action listener for TaskCenterAdapter that stores its TaskCenterListFragment and overrides
 * none of the listener's methods.
 */
package app.withdraw;

import com.norrezo.shortvideo.ui.adapter.TaskCenterAdapter;
import com.norrezo.shortvideo.ui.withdraw.TaskCenterListFragment;

public final class TaskCenterListener implements TaskCenterAdapter.OnTaskActionListener {
    private final TaskCenterListFragment fragment;

    public TaskCenterListener(TaskCenterListFragment fragment) {
        this.fragment = fragment;
    }

}
