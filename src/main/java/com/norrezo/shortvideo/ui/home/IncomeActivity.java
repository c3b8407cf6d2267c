/*
 * Shows the user's coin income and lets them withdraw it to Alipay or WeChat, driven by two server
 * calls made on every resume: the wallet call fills the balance, and the withdraw-list call fills
 * the amount grid, rule link, daily flag and exchange card. loadData wires the click handlers and
 * restores the last payment method; selectPaymentMethod sets payType, which the withdraw button
 * reads. Tapping a grid item runs updateWithdrawHint, which stores a blocked flag in layoutDesc's
 * tag. The withdraw button checks selection, authorization, that tag, a 5 s throttle and device
 * risk in that order before sending a single request.
 */
package com.norrezo.shortvideo.ui.home;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.svideo.common.utils.image.GlideRoundedCornersTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.BaseApplication;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.entity.UserInfoEntity;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.dorbero.base.mei.widget.radius.RadiusFrameLayout;
import com.dorbero.base.mei.widget.radius.RadiusLinearLayout;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.norrezo.shortvideo.entity.ExchangeSo;
import com.norrezo.shortvideo.entity.IncomeEntity;
import com.norrezo.shortvideo.entity.WithdrawEntity;
import com.norrezo.shortvideo.entity.WithdrawResponseEntity;
import com.norrezo.shortvideo.ui.withdraw.WithDrawListAdapter;
import com.norrezo.shortvideo.utils.SocialUtil;
import com.norrezo.shortvideo.widget.VerticalScrollTextView;
import com.zhouyou.http.exception.ApiException;

import ads.mediation.InterstitialAdLoader;
import app.api.ApiService;
import app.api.Router;
import app.feature.LocalDataStore;
import app.feature.TaskManager;
import lib.app.core.dialog.ExchangeRuleDialog;
import app.dialog.LoadingDialog;
import lib.app.core.dialog.RiskWarningDialog;
import lib.app.core.dialog.WithdrawSubmitDialog;
import app.alipay.AlipayHelper;
import app.alipay.ApiErrorHandler;
import app.home.income.WithdrawRequestCallback;
import app.api.AppConfig;
import lib.base.core.common.risk.RiskDetector;
import app.base.util.FastClickGuard;
import common.statusbar.StatusBarUtil;
import util.BitmapSaver;
import common.util.toast.ToastUtil;
import modules.http.client.callback.HttpCallback;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

import net.arvin.socialhelper.callback.SocialLoginCallback;
import net.arvin.socialhelper.entities.ThirdInfoEntity;

/**
 * Registered with ARouter under this path so that Router can open the screen by path rather than
 * by class.
 */
@Route(path = "/my/income")
public class IncomeActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_alipay_header)
    ImageView ivAlipayHeader;
    @BindView(R.id.tv_alipay_name)
    TextView tvAlipayName;
    @BindView(R.id.tv_bind_alipay)
    RadiusTextView tvBindAlipay;

    @BindView(R.id.fl_wechat)
    RadiusFrameLayout flWechat;
    @BindView(R.id.fl_alipay)
    RadiusFrameLayout flAlipay;

    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_alipay)
    TextView tvAlipay;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.layout_desc)
    RadiusLinearLayout layoutDesc;

    @BindView(R.id.bar_amount)
    ProgressBar barAmount;

    @BindView(R.id.exchange_coin)
    LinearLayout exchangeCoin;


    @BindView(R.id.tv_exchange_title)
    TextView tvExchangeTitle;

    @BindView(R.id.iv_exchange)
    ImageView ivExchange;

    @BindView(R.id.tv_exchange_rule)
    RadiusTextView tvExchangeRule;

    @BindView(R.id.tv_withdraw)
    RadiusTextView tvWithdraw;

    @BindView(R.id.tv_right_next)
    RadiusTextView tvRightNext;

    @BindView(R.id.tv_task_center)
    RadiusTextView tvTaskCenter;

    @BindView(R.id.tv_scroll_notice)
    VerticalScrollTextView scrollTextView;

    @BindView(R.id.tv_money)
    TextView tvMoney;

    @BindView(R.id.view_line_task)
    View lineTaskView;

    @BindView(R.id.tv_reminder)
    TextView tvReminder;

    @BindView(R.id.tv_last_coins)
    TextView tvLastCoins;

    @BindView(R.id.tv_withdraw_rule)
    RadiusTextView rtvWithdrawRule;


    private WithDrawListAdapter withDrawAdapter;
    /**
     * -1 means no method chosen yet, and the withdraw button refuses to proceed until
     * selectPaymentMethod replaces it.
     */
    private int payType = -1;// 0 支付宝 1微信

    /**
     * Set just before the withdraw request is sent; while it is true, further taps show the submit
     * dialog instead of sending again. This class only sets it to true; the static setWithdrawing
     * helper is the only other writer.
     */
    private boolean withdrawing = false;
    /**
     * Copied from the wallet response and compared with an item's withdrawCoin in
     * updateWithdrawHint for every grid position except the first.
     */
    private int coinBalance;// 当前金币数
    /**
     * Coins earned today according to the withdraw-list response; only the first grid item's hint
     * uses it.
     */
    private int todayGettingCoin;
    private LoadingDialog loadingDialog;
    /**
     * Time of the last withdraw tap that got past the earlier checks, used for the 5 s throttle.
     */
    private long lastWithdrawClickTime = 0;
    /**
     * Pixel value of 16 dp, set in loadData and read by the grid's item decoration.
     */
    private int gridSpacing = 0;

    /**
     * Comes from the server on each withdraw-list load; when true the withdraw button stops at a
     * toast.
     */
    private boolean withdrawnToday = false;//是否已经提过

    /**
     * Default rules page; loadWithdrawInfo replaces it whenever the response carries a non-empty
     * rule address.
     */
    private String withdrawRuleUrl = "http://image.app.example/html/withdrawal_rule.html";

    /**
     * Becomes true the first time a withdraw list arrives and never goes back; onResume uses it to
     * decide whether to fetch again.
     */
    private boolean hasWithdrawList = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_income2;
    }

    @Override
    public void loadData() {
        // Title and the right-hand button are set in code rather than in the layout, and the right
        // button opens the coin detail list.
        tvTitle.setText("我的收益");
        tvRightNext.setText("金币明细");
        tvRightNext.setVisibility(View.VISIBLE);

        tvRightNext.setOnClickListener(view -> Router.instance.openGoldDetailList());

        // nextInt(5) returns 0 to 4, so this branch runs on about one load in five and clears the
        // withdraw-interaction flag that onAdShown below sets.
        if (new Random().nextInt(5)==1){
            TaskManager.getInstance().setShowWithdrawInteraction(activity, false);
        }
        //先自动选择上一次支付方式
        if (!TextUtils.isEmpty(AppConfig.getInstance().getAlipayUserId())) {
            selectPaymentMethod(true);
        } else if (!TextUtils.isEmpty(AppConfig.getInstance().getWechatOpenId())) {
            selectPaymentMethod(false);
        }

        // A tap on an unbound method starts its authorization, and the method is only selected
        // after that succeeds; a bound method is selected at once.
        flAlipay.setOnClickListener(view -> {
            if (TextUtils.isEmpty(AppConfig.getInstance().getAlipayUserId())) {
                authorizeAlipay();
            } else {
                selectPaymentMethod(true);
            }
        });

        flWechat.setOnClickListener(view -> {
            if (TextUtils.isEmpty(AppConfig.getInstance().getWechatOpenId())) {
                authorizeWechat();
            } else {
                selectPaymentMethod(false);

            }
        });

        tvWithdraw.setOnClickListener(v -> {
            // The checks below run in a fixed order, and each failure returns with one toast, so
            // the first unmet condition is the one the user sees.
            if (FastClickGuard.isFastClick()) {
                return;
            }
            if (payType == -1) {
                showToast("请选择支付宝/微信");
                return;
            }
            // Reads the isSelected flag from the adapter's data; it is null before the list has
            // loaded.
            WithdrawEntity entity = getSelectedWithdrawEntity();
            if (entity == null) {
                showToast("请选择提现金额~");
                return;
            }

            if (withdrawnToday) {
                showToast("今日已提现，请明日再来~");
                return;
            }
            if (payType == 0 && TextUtils.isEmpty(AppConfig.getInstance().getAlipayUserId())) {
                showToast("未授权支付宝");
                return;
            }
            if (payType == 1 && TextUtils.isEmpty(AppConfig.getInstance().getWechatOpenId())) {
                showToast("未授权微信");
                return;
            }
            // The tag holds the Boolean written by updateWithdrawHint; true means the chosen
            // amount is not yet unlocked, and the hint text itself is shown as the toast.
            if (layoutDesc.getTag() != null && (boolean) layoutDesc.getTag()) {
                showToast(tvLastCoins.getText().toString());
                return;
            }
            // A tap inside the window also moves the timestamp forward, so repeated taps keep
            // pushing the allowed time back: taps at 0 s, 3 s and 6 s are all refused, and the
            // next tap must wait until 11 s.
            if (System.currentTimeMillis() - lastWithdrawClickTime < 5000) {
                lastWithdrawClickTime = System.currentTimeMillis();
                showToast("请5s后再试~");
                return;
            }
            // The throttle is stamped before the device checks, so a tap refused for root or cheat
            // risk still starts a new 5 s window.
            lastWithdrawClickTime = System.currentTimeMillis();

            if (ApiErrorHandler.isRooted() || ApiErrorHandler.isEmulator(activity)) {
                showToast("root版本或模拟器存在风险~");
                return;
            }
            if (ApiErrorHandler.hasCheatRisk(activity)) {
                showToast("检测到当前设备存在作弊风险~");
                return;
            }
            // Any exception from the detector is swallowed, and the flow then falls back to the
            // isXposed check below.
            try {
                RiskDetector riskDetector = new RiskDetector();
                riskDetector.collectDeviceInfo();
                riskDetector.checkEnvironment();
                riskDetector.analyzeSignals();
                if (riskDetector.getResult().isRisky()) {
                    // The risk flag is stored in LocalDataStore and nothing in this class clears
                    // it, so once set, every later tap stops at the warning dialog.
                    LocalDataStore.setXposedPlugin(true);
                }
            } catch (Exception ignore) {
            }

            if (ApiErrorHandler.isXposed(this)) {
                LocalDataStore.setXposedPlugin(true);
            }
            if (LocalDataStore.isXposedPlugin()) {
                new RiskWarningDialog(this).show();
                return;
            }
            // The loading dialog is shown before the withdrawing check, so it also appears when
            // only the submit dialog follows.
            showLoadingDialog(activity);
            if (!withdrawing) {
                withdrawing = true;
                // The chosen amount is sent as entity.option, and the boolean passed is true for
                // WeChat and false for Alipay.
                ApiService.getInstance().withdraw(activity, entity.option, payType == 1, new WithdrawRequestCallback(this, entity));
            } else {
                new WithdrawSubmitDialog(activity).show();
            }
        });

        // The notice text stays still for 3000 ms and each scroll animation takes 800 ms.
        scrollTextView.setTextStillTime(3000);
        scrollTextView.setAnimTime(800);

        // Must be set before the grid draws, because the item decoration reads it on every layout.
        gridSpacing = BitmapSaver.dpToPx(16);

        // Both the hint panel and the rule button open the address held at click time, so a rule
        // address loaded later takes effect without re-binding.
        layoutDesc.setOnClickListener(view -> {
            Router.instance.openWebPage(withdrawRuleUrl, "提现规则");
        });
        rtvWithdrawRule.setOnClickListener(view -> {
            Router.instance.openWebPage(withdrawRuleUrl, "提现规则");
        });


        tvBindAlipay.setOnClickListener(view -> {
            if (TextUtils.isEmpty(AppConfig.getInstance().getAlipayUserId())) {
                //支付宝授权
                authorizeAlipay();
            }
        });
        // The button's look is computed once here from the stored Alipay id; requestAlipayBinding
        // later switches it to the authorized look.
        boolean authorize = !TextUtils.isEmpty(AppConfig.getInstance().getAlipayUserId());

        tvBindAlipay.getDelegate().setBackgroundColor(getResources().getColor(authorize ? R.color.btn_done_gray : R.color.btn_blue));
        tvBindAlipay.getDelegate().setBackgroundPressedColor(getResources().getColor(authorize ? R.color.btn_done_gray : R.color.btn_blue));
        tvBindAlipay.setText(authorize ? "已授权" : "支付宝授权");

        // onError does nothing, so a failed ad leaves the interaction flag as it was; only an ad
        // that is shown sets it to true.
        InterstitialAdLoader.getInstance().loadInterstitialAd(activity, new InterstitialAdLoader.InterstitialCallback() {

            @Override
            public void onError() {

            }

            @Override
            public void onAdShown() {
                TaskManager.getInstance().setShowWithdrawInteraction(activity, true);
            }
        });

    }

    /**
     * Success hands the auth token to requestAlipayBinding, and failure is silent, leaving the
     * selection unchanged.
     */
    public void authorizeAlipay() {
        AlipayHelper.getInstance().auth(activity, new AlipayHelper.AuthCallback() {
            @Override
            public void onSuccess(String authToken) {
                // 使用 authToken 调用后端 API 获取用户信息
                requestAlipayBinding(authToken);
            }

            @Override
            public void onFail() {

            }
        });
    }

    private void authorizeWechat() {
        // A null ThirdInfoEntity on success is silently ignored and no request is sent.
        SocialUtil.INSTANCE.socialHelper.loginWX(activity, new SocialLoginCallback() {
            @Override
            public void loginSuccess(ThirdInfoEntity thirdInfoEntity) {
                if (thirdInfoEntity != null) {
                    // Synchronization is turned off on the social-login entity before it is passed
                    // to wxLogin.
                    thirdInfoEntity.setSynchronization(false);
                    ApiService.getInstance().wxLogin(thirdInfoEntity, new HttpCallback<String>() {

                        @Override
                        public void onRequestError(ApiException e) {
                            ToastUtil.show("授权失败~");
                        }

                        @Override
                        public void onRequestSuccess(String response) {
                            Result<UserInfoEntity> result = ParseJsonUtils.parseDataToResult(response, UserInfoEntity.class);
                            if (result.isOk() && result.data != null) {
                                // The open id stored is the one from the WeChat login, not from
                                // the server response; the token is replaced, and the HTTP header
                                // rebuilt, only when the server returns a non-empty one.
                                AppConfig.getInstance().setWechatOpenId(thirdInfoEntity.getOpenId());
                                if (!TextUtils.isEmpty(result.data.token)) {
                                    AppConfig.getInstance().setToken(result.data.token);
                                    BaseApplication.addHttpTokenHeader();
                                }
                                selectPaymentMethod(false);
                                ToastUtil.show("授权成功");
                            } else {
                                ToastUtil.show(result.msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void socialError(String data) {
                ToastUtil.show("授权失败~");
            }
        });
    }

    private void requestAlipayBinding(String authCode) {
        // The auth code goes to the server, which answers with the Alipay user id and possibly a
        // new token; the second argument is false.
        ApiService.getInstance().loginByAliAuth(authCode, false, new HttpCallback<String>() {

            @Override
            public void onRequestError(ApiException e) {
                Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(String response) {
                Result<UserInfoEntity> result = ParseJsonUtils.parseDataToResult(response, UserInfoEntity.class);
                if (result.isOk() && result.getData() != null) {
                    if (!TextUtils.isEmpty(result.getData().alipayUserId)) {
                        // An empty user id leaves the stored id unchanged, and the grid's Alipay
                        // tile will still start authorization on its next tap.
                        AppConfig.getInstance().setAlipayUserId(result.getData().alipayUserId);
                    }
                    if (!TextUtils.isEmpty(result.data.token)) {
                        AppConfig.getInstance().setToken(result.data.token);
                        BaseApplication.addHttpTokenHeader();
                    }
                    tvBindAlipay.getDelegate().setBackgroundColor(getResources().getColor(R.color.btn_done_gray));
                    tvBindAlipay.getDelegate().setBackgroundPressedColor(getResources().getColor(R.color.btn_done_gray));
                    tvBindAlipay.setText("已授权");
                    selectPaymentMethod(true);
                } else {
                    ToastUtil.show("绑定失败");
                }
            }
        });
    }

    /**
     * Paints the chosen tile red with white text and resets the other to white with a gray stroke
     * and dark text; update() is called on each delegate so the new colors are applied.
     */
    private void selectPaymentMethod(boolean isAlipay) {
        if (isAlipay) {
            flAlipay.getDelegate().setBackgroundColor(activity.getResources().getColor(R.color.select_red));
            flAlipay.getDelegate().setBackgroundPressedColor(activity.getResources().getColor(R.color.select_red));
            flAlipay.getDelegate().setStrokeColor(activity.getResources().getColor(R.color.select_red));
            flAlipay.getDelegate().update();
            tvAlipay.setTextColor(activity.getResources().getColor(R.color.white));
            flWechat.getDelegate().setBackgroundColor(activity.getResources().getColor(R.color.white));
            flWechat.getDelegate().setBackgroundPressedColor(activity.getResources().getColor(R.color.white));
            flWechat.getDelegate().setStrokeColor(activity.getResources().getColor(R.color.stroke_gray));
            flWechat.getDelegate().update();
            tvWechat.setTextColor(activity.getResources().getColor(R.color.text_dark));
            payType = 0;
        } else {
            flWechat.getDelegate().setBackgroundColor(activity.getResources().getColor(R.color.select_red));
            flWechat.getDelegate().setBackgroundPressedColor(activity.getResources().getColor(R.color.select_red));
            flWechat.getDelegate().setStrokeColor(activity.getResources().getColor(R.color.select_red));
            flWechat.getDelegate().update();
            tvWechat.setTextColor(activity.getResources().getColor(R.color.white));
            flAlipay.getDelegate().setBackgroundColor(activity.getResources().getColor(R.color.white));
            flAlipay.getDelegate().setBackgroundPressedColor(activity.getResources().getColor(R.color.white));
            flAlipay.getDelegate().setStrokeColor(activity.getResources().getColor(R.color.stroke_gray));
            flAlipay.getDelegate().update();
            tvAlipay.setTextColor(activity.getResources().getColor(R.color.text_dark));
            payType = 1;
        }

    }

    /**
     * Returns the first item flagged as selected, or null when nothing is selected or no adapter
     * exists yet.
     */
    private WithdrawEntity getSelectedWithdrawEntity() {
        if (withDrawAdapter != null && withDrawAdapter.getData() != null) {
            for (WithdrawEntity entity : withDrawAdapter.getData()) {
                if (entity.isSelected) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * Returns 0 both when the first item is selected and when nothing is selected, so onResume
     * cannot tell those cases apart.
     */
    private int getSelectedIndex() {
        if (withDrawAdapter != null && withDrawAdapter.getData() != null) {
            for (int i = 0; i < withDrawAdapter.getData().size(); i++) {
                WithdrawEntity entity = withDrawAdapter.getData().get(i);
                if (entity.isSelected) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void initView() {
        // Binding must run before any @BindView field is read; the ARouter inject call fills any
        // route-annotated fields.
        StatusBarUtil.setStatusBarColor(this, false, Color.parseColor("#2E2E2E"));
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
    }

    public void onBack(View view) {
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks guard against these callbacks running before the views were bound.
        if (scrollTextView != null) {
            scrollTextView.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scrollTextView != null) {
            scrollTextView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        // The wallet is fetched on every resume so the balance shown reflects coins earned
        // elsewhere.
        loadIncomeInfo();
        if (scrollTextView != null) {
            scrollTextView.start();
        }

        int index = getSelectedIndex();
        // Example: on the first resume hasWithdrawList is false, so the list loads; later, with
        // item 2 selected, it loads again, but with item 0 or nothing selected it is skipped.
        if (index != 0 || !hasWithdrawList) {
            loadWithdrawInfo();
        }
    }

    /**
     * pos is the tapped grid position, reward that item's withdrawCoin and invitedCount its
     * invitationUserBalance. Position 0 compares against coins earned today, and other positions
     * compare against the whole balance and an invite quota.
     */
    private void updateWithdrawHint(int pos, int reward, int invitedCount) {
        if (pos == 0) {
            // Example: reward 3000 and todayGettingCoin 1200 give a shortfall of 1800, so the
            // panel shows and asks for 1800 more coins today; at 3000 or more earned, the panel
            // turns invisible.
            layoutDesc.setVisibility(todayGettingCoin >= 0 && reward - todayGettingCoin > 0 ? View.VISIBLE : View.INVISIBLE);
            tvLastCoins.setText("今日还差" + (reward - todayGettingCoin) + "金币开启提现");
        } else {
            int lastCoinsCount = reward - coinBalance;
            // Quotas are 5 for position 1, 50 for 2 and 100 for 3; any other position keeps the
            // starting value of 5.
            int needInviteCount = 5;
            if (pos == 1) {
                needInviteCount = 5;
            } else if (pos == 2) {
                needInviteCount = 50;
            } else if (pos == 3) {
                needInviteCount = 100;
            }

            int needInvite = needInviteCount - invitedCount;
            // Example: pos 2, reward 50000, balance 60000, invited 10 gives lastCoinsCount -10000
            // and needInvite 40, so the panel shows the invite message for 40 people. The coin
            // shortfall is reported first when both apply.
            layoutDesc.setVisibility(lastCoinsCount > 0 || needInvite > 0 ? View.VISIBLE : View.INVISIBLE);
            if (lastCoinsCount > 0) {
                tvLastCoins.setText("还差" + lastCoinsCount + "金币开启提现");
            } else if (needInvite > 0) {
                tvLastCoins.setText("邀请" + needInvite + "人开启提现");
            }
        }
        // Visibility is saved as a Boolean tag so the withdraw button can block without
        // recomputing the hint.
        layoutDesc.setTag(layoutDesc.getVisibility() == View.VISIBLE);
    }

    private void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    private void showLoadingDialog(Activity activity) {
        // Any earlier dialog is dismissed first, so at most one loading dialog from this screen is
        // showing.
        hideLoadingDialog();
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 获取收益信息
     */
    private void loadIncomeInfo() {
        ApiService.getInstance().getWallet(new HttpCallback<String>() {
            @Override
            public void onRequestSuccess(String response) {
                Result<IncomeEntity> result = ParseJsonUtils.parseDataToResult(response, IncomeEntity.class);
                // The amount is the balance divided by 10000, shown with two decimals: 12345 coins
                // becomes 1.2345 and shows as 1.23.
                if (result.isOk()) {
                    DecimalFormat df = new DecimalFormat("#0.00");
                    if (result.data == null) {
                        return;
                    }
                    // coinBalance is updated even when it is 0, but the money text is only
                    // rewritten for a non-zero balance, so a drop to zero leaves the old text.
                    coinBalance = result.data.coinBalance;
                    if (result.data.coinBalance != 0) {
                        try {
                            tvMoney.setText("约" + df.format(result.data.coinBalance / 10000f));
                        } catch (Exception ignore) {
                        }
                    }
                }
            }

            @Override
            public void onRequestError(ApiException e) {
            }
        });
    }

    /**
     * 获取提现信息
     */
    private void loadWithdrawInfo() {
        ApiService.getInstance().getWithdrawList(new HttpCallback<String>() {
            @Override
            public void onRequestSuccess(String response) {
                Result<WithdrawResponseEntity> result = ParseJsonUtils.parseDataToResult(response, WithdrawResponseEntity.class);
                // Each field from the response overwrites the screen's state, so withdrawnToday
                // and todayGettingCoin always follow the latest load.
                if (result.isOk() && result.getData() != null) {
                    if (!TextUtils.isEmpty(result.getData().withdrawalRule)) {
                        withdrawRuleUrl = result.getData().withdrawalRule;
                    }
                    withdrawnToday = result.getData().withdrawToday;
                    todayGettingCoin = result.getData().todayGettingCoin;
                    tvReminder.setText(result.getData().reminder);
                    // A missing list leaves hasWithdrawList and the current adapter untouched, and
                    // onResume then keeps retrying on each resume.
                    if (result.getData().withdrawList != null) {
                        hasWithdrawList = true;
                        showWithdrawList(result.getData().withdrawList);
                    }
                    if (result.getData().exchangeSo != null) {
                        ExchangeSo exchangeSo = result.getData().exchangeSo;
                        // When an exchange offer is present, its card replaces the task divider;
                        // without one, both keep their layout state.
                        lineTaskView.setVisibility(View.GONE);
                        exchangeCoin.setVisibility(View.VISIBLE);
                        String tips = exchangeSo.tips;
                        // The literal string "false" is treated the same as an empty tip, and both
                        // hide the rule button.
                        if (!TextUtils.isEmpty(tips) && !"false".equals(tips)) {
                            tvExchangeRule.setVisibility(View.VISIBLE);
                        } else {
                            tvExchangeRule.setVisibility(View.GONE);
                        }

                        String title = exchangeSo.title;
                        tvExchangeTitle.setText(title);
                        // The listener captures title and tips from this response, so a later load
                        // with different values installs a fresh listener.
                        tvExchangeRule.setOnClickListener(view -> new ExchangeRuleDialog(activity, title, tips).show());
                        // Corners are rounded with radius 12 on all four sides before the image is
                        // placed in ivExchange.
                        RequestOptions options = new RequestOptions().transform(new GlideRoundedCornersTransform(activity, 12, GlideRoundedCornersTransform.CornerType.ALL));
                        Glide.with(activity).asBitmap().load(exchangeSo.image).apply(options).into(ivExchange);

                        ivExchange.setOnClickListener(view -> {
                            Router.instance.openWebPage(exchangeSo.url, title);
                        });
                    }
                }
            }

            @Override
            public void onRequestError(ApiException e) {
            }
        });
    }

    private void showWithdrawList(List<WithdrawEntity> entities) {
        // Every call installs a new two-column layout manager and a new adapter, so the previous
        // adapter and its selection are replaced.
        recycler.setLayoutManager(new GridLayoutManager(activity, 2));
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // Each tap on an item recomputes the hint from that item's coin target and invite count.
        withDrawAdapter = new WithDrawListAdapter((entity, pos) -> {
            updateWithdrawHint(pos, entity.withdrawCoin, entity.invitationUserBalance);
        });
        recycler.setAdapter(withDrawAdapter);
        withDrawAdapter.setNewData(entities);
        barAmount.setVisibility(View.GONE);
        // Decorations pile up on a RecyclerView, so this check keeps the spacing from doubling
        // when the list reloads.
        if (recycler.getItemDecorationCount() == 0) {
            recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int pos = parent.getChildAdapterPosition(view);
                    // Even positions are the left column. With gridSpacing 48 px, a left cell gets
                    // 48 on its outer edge and 16 on its inner edge, and a right cell mirrors
                    // that. Rows after the first also get 24 px of top space.
                    if (pos % 2 == 0) {
                        outRect.left = gridSpacing;
                        outRect.right = gridSpacing / 3;
                    } else {
                        outRect.right = gridSpacing;
                        outRect.left = gridSpacing / 3;
                    }
                    if (pos / 2 > 0) {
                        outRect.top = gridSpacing / 2;
                    }
                }
            });
        }
    }

    /**
     * These static helpers expose the activity reference and private state to holders of an
     * IncomeActivity; the three getters return the same object, and nothing in this class calls
     * them.
     */
    public static BaseActivity getDialogActivity(IncomeActivity incomeActivity) {
        return incomeActivity.activity;
    }

    public static BaseActivity getPayActivity(IncomeActivity incomeActivity) {
        return incomeActivity.activity;
    }

    public static BaseActivity getSocialActivity(IncomeActivity incomeActivity) {
        return incomeActivity.activity;
    }

    /**
     * The remaining helpers forward to private members so outside code can end the loading dialog,
     * reload the wallet, reset the request flags or show a toast.
     */
    public static void hideLoadingDialogFor(IncomeActivity incomeActivity) {
        incomeActivity.hideLoadingDialog();
    }

    public static void refreshIncome(IncomeActivity incomeActivity) {
        incomeActivity.loadIncomeInfo();
    }

    public static void setWithdrawing(IncomeActivity incomeActivity, boolean withdrawing) {
        incomeActivity.withdrawing = withdrawing;
    }

    public static void setWithdrawnToday(IncomeActivity incomeActivity, boolean withdrawnToday) {
        incomeActivity.withdrawnToday = withdrawnToday;
    }

    public static void showToastMessage(IncomeActivity incomeActivity, String msg) {
        incomeActivity.showToast(msg);
    }
}
