/*
 * Handles the response to a withdrawal request from the income screen. On every outcome the
 * loading dialog is hidden first. A network error or a refused result clears the withdrawing flag;
 * success sets it along with the withdrawn-today flag, refreshes the income and opens a success
 * dialog. That dialog's event starts a reward video whose IncomeWithdrawCallback reaches this
 * activity through this object.
 */
package app.home.income;

import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.enums.PositionEnum;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.entity.WithdrawEntity;
import com.norrezo.shortvideo.ui.home.IncomeActivity;
import com.zhouyou.http.exception.ApiException;

import ads.mediation.RewardVideoManager;
import app.dialog.WithdrawSuccessDialog;
import modules.http.client.callback.HttpCallback;

public class WithdrawRequestCallback extends HttpCallback<String> {

    public final IncomeActivity activity;
    public final WithdrawEntity entity;

    public WithdrawRequestCallback(IncomeActivity activity, WithdrawEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onRequestError(ApiException e) {
        IncomeActivity.hideLoadingDialogFor(activity);
        IncomeActivity.setWithdrawing(activity, false);
    }

    @Override
    public void onRequestSuccess(String s) {
        IncomeActivity.hideLoadingDialogFor(activity);
        Result<String> result = ParseJsonUtils.parseDataToResult(s, String.class);
        // Success depends only on the Result being ok; its data is never read.
        if (result.isOk()) {
            IncomeActivity.setWithdrawing(activity, true);
            IncomeActivity.setWithdrawnToday(activity, true);
            IncomeActivity.refreshIncome(activity);
            WithdrawSuccessDialog dialog = new WithdrawSuccessDialog(
                    IncomeActivity.getPayActivity(activity),
                    entity.position, new WithdrawSuccessDialog.Event() {
                @Override
                public void onEvent(WithdrawSuccessDialog dialog) {
                    // The manager's reward count is set from the withdrawal-completed position
                    // before the dialog is dismissed and the video is requested.
                    RewardVideoManager.getInstance().setRewardCount(PositionEnum.WITHDRAWAL_COMPLETED.getPosition());
                    dialog.dismiss();
                    RewardVideoManager.getInstance().showRewardVideo(IncomeActivity.getSocialActivity(activity),
                            new IncomeWithdrawCallback(WithdrawRequestCallback.this));
                }

            });
            dialog.show();
        } else {
            // A refused request shows the server's message and clears the withdrawing flag again.
            IncomeActivity.showToastMessage(activity, result.msg);
            IncomeActivity.setWithdrawing(activity, false);
        }
    }
}
