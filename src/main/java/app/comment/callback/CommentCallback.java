/*
 * Reward-video callback for the video comment list: once a reward arrives, it records the comment
 * task through TaskManager and shows a coin dialog with the profit, while close and error do
 * nothing.
 */
package app.comment.callback;

import com.norrezo.shortvideo.ui.comment.VideoCommentListFragment;

import app.dialog.CoinProfitDialog;
import app.feature.TaskManager;
import ads.mediation.RewardVideoManager;

public class CommentCallback implements RewardVideoManager.RewardCallback {
    public final VideoCommentListFragment fragment;

    public CommentCallback(VideoCommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReward(int profit) {
        // A fragment that no longer has an activity or context skips both the task update and the
        // dialog, because both are built from the activity.
        if (fragment.getActivity() == null || fragment.getContext() == null) {
            return;
        }
        TaskManager.getInstance()
                .setCommVideoComment(fragment.getActivity());
        CoinProfitDialog dialog = new CoinProfitDialog(fragment.getActivity(), profit);
        dialog.show();
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onError() {

    }
}
