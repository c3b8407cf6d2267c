/*
 * Builds a developer screen that picks the backend base address and assembles a test configuration
 * for the server. initView must run first, because it assigns every view field that loadData and
 * its listeners read. loadData fills some inputs with defaults and with bundled asset text, then
 * wires the buttons. Save stores the chosen base URL in SpUtils and closes the screen. Submit
 * turns each radio group and checkbox into a StoreConfig, serializes it with Gson and posts it
 * through ApiService with the table JSON text; other buttons send a login code, fire a test
 * request or open list fragments.
 */
package com.norrezo.shortvideo.ui.login;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbero.base.mei.base.BaseActivity;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.entity.StoreConfig;

import common.storage.SpUtils;
import common.util.toast.ToastUtil;
import adsdk.AdManager;
import app.base.util.FastClickGuard;
import app.api.ApiService;
import app.login.callback.EnvironmentSuccessCallback;
import app.login.callback.EnvironmentResultCallback;
import app.alipay.AssetUtils;

public class EnvironmentConstantActivity extends BaseActivity {

    public TextView submitText;
    public TextView saveView;
    public TextView longClickText;

    public RadioGroup drawCountGroup;
    public RadioGroup splashTypeGroup;
    public RadioGroup drawFlowGroup;
    public RadioGroup rewardTypeGroup;
    public RadioGroup interTypeGroup;
    public RadioGroup environmentGroup;
    public RadioGroup h5RewardGroup;

    public CheckBox awardGuideBox;

    public EditText shareUrlInput;
    public EditText pluginPackagesInput;
    public EditText phoneInput;
    public Button sendCodeButton;
    public EditText tableJsonInput;
    public EditText guideImageInput;

    public CheckBox ttRewardBox;
    public CheckBox tecentRewardBox;
    public CheckBox floatingRectifyBox;
    public CheckBox checkCheatingBox;
    public CheckBox drawSimulateBox;

    @Override
    public void loadData() {
        // The guide image and share URL fields only receive fixed defaults here; nothing in this
        // file reads them back.
        guideImageInput.setText("http://assets.example/weishi_award_guide.png");
        shareUrlInput.setText("https://isee.weishi.qq.com/ws/1f9vvea35i/welfare_cash_master_z_16_10/index.html?share_code=SHARE_CODE&share_id=SHARE_ID&channel=wx&pid=SHARE_ID&ptype=0&btype=3&hd_test_type=2409971#/download");
        // The table field is set only after both assets have been read. If either read throws, the
        // catch leaves the table field empty and resets taskJson to an empty string.
        try {
            String tableJson = AssetUtils.readAsset(activity, "table.json");
            taskJson = AssetUtils.readAsset(activity, "task.json");
            tableJsonInput.setText(tableJson);
        } catch (Exception e) {
            tableJsonInput.setText("");
            taskJson = "";
        }
        saveView.setOnClickListener(view -> {
            if (environmentGroup.getCheckedRadioButtonId() == R.id.localhost) {
                SpUtils.putString(activity, "environment_url", "http://192.168.7.104:8082");
            }
            if (environmentGroup.getCheckedRadioButtonId() == R.id.remote_test) {
                SpUtils.putString(activity, "environment_url", "http://test-server.example:53001");
            }
            String customUrl = customUrlInput.getText().toString().trim();
            if (!TextUtils.isEmpty(customUrl)) {
                SpUtils.putString(activity, "environment_url", "http://" + customUrl);
            }
            finish();
        });
        promoteText.setOnClickListener(view -> {
            showRootFragment(PromoteListFragment.newInstance());
        });

        // Shows the ad SDK version as a short toast each time this method runs.
        Toast.makeText(activity, AdManager.get().getSDKVersion() + "", Toast.LENGTH_SHORT).show();

        submitText.setOnClickListener(view -> {
            // Each group maps the index of its checked option to a type flag
            int splashType = 8;
            // The loop has no break and casts every child to RadioButton, so any other view type
            // inside a group throws ClassCastException. A checked index beyond the listed ones
            // keeps the group's default.
            for (int i = 0; i < splashTypeGroup.getChildCount(); i++) {
                RadioButton childAt = (RadioButton) splashTypeGroup.getChildAt(i);
                if (childAt.isChecked()) {
                    if (i == 0) {
                        splashType = 1;
                    } else if (i == 1) {
                        splashType = 2;
                    } else if (i == 2) {
                        splashType = 4;
                    } else if (i == 3) {
                        splashType = 8;
                    } else if (i == 4) {
                        splashType = 16;
                    } else if (i == 5) {
                        splashType = 32;
                    }
                }
            }
            // Draw flow: index 0 to 3 gives 1, 2, 4 or 8; with nothing checked it stays 2.
            int flowType = 2;
            for (int i = 0; i < drawFlowGroup.getChildCount(); i++) {
                RadioButton childAt = (RadioButton) drawFlowGroup.getChildAt(i);
                if (childAt.isChecked()) {
                    if (i == 0) {
                        flowType = 1;
                    } else if (i == 1) {
                        flowType = 2;
                    } else if (i == 2) {
                        flowType = 4;
                    } else if (i == 3) {
                        flowType = 8;
                    }
                }
            }
            // Reward: index i from 0 to 5 gives 1 << i; the default of 2 equals choosing index 1.
            int rewardType = 2;
            for (int i = 0; i < rewardTypeGroup.getChildCount(); i++) {
                RadioButton childAt = (RadioButton) rewardTypeGroup.getChildAt(i);
                if (childAt.isChecked()) {
                    if (i == 0) {
                        rewardType = 1;
                    } else if (i == 1) {
                        rewardType = 2;
                    } else if (i == 2) {
                        rewardType = 4;
                    } else if (i == 3) {
                        rewardType = 8;
                    } else if (i == 4) {
                        rewardType = 16;
                    } else if (i == 5) {
                        rewardType = 32;
                    }
                }
            }
            // This group is shifted one place further: index 0, 1, 2 gives 2, 4, 8, so index 0 and
            // no selection both yield 2.
            int interType = 2;
            for (int i = 0; i < interTypeGroup.getChildCount(); i++) {
                RadioButton childAt = (RadioButton) interTypeGroup.getChildAt(i);
                if (childAt.isChecked()) {
                    if (i == 0) {
                        interType = 2;
                    } else if (i == 1) {
                        interType = 4;
                    } else if (i == 2) {
                        interType = 8;
                    }
                }
            }
            // Unlike the other groups, an unchecked result here sets no bit (0); otherwise index i
            // gives 1 << i, e.g. index 3 gives 8.
            int h5RewardType = 0;
            for (int i = 0; i < h5RewardGroup.getChildCount(); i++) {
                RadioButton childAt = (RadioButton) h5RewardGroup.getChildAt(i);
                if (childAt.isChecked()) {
                    if (i == 0) {
                        h5RewardType = 1;
                    } else if (i == 1) {
                        h5RewardType = 2;
                    } else if (i == 2) {
                        h5RewardType = 4;
                    } else if (i == 3) {
                        h5RewardType = 8;
                    } else if (i == 4) {
                        h5RewardType = 16;
                    } else if (i == 5) {
                        h5RewardType = 32;
                    }
                }
            }
            // Checkbox states and the computed flags are copied field by field. taskCenterJson
            // carries the task.json text read in loadData, or an empty string if that read failed.
            StoreConfig storeConfig = new StoreConfig();
            storeConfig.h5RewardType = h5RewardType;
            storeConfig.isHuaweiVerify = huaweiVerifyBox.isChecked();
            storeConfig.isOppoVerify = oppoVerifyBox.isChecked();
            storeConfig.isVivoVerify = vivoVerifyBox.isChecked();
            storeConfig.isXiaomiVerify = xiaomiVerifyBox.isChecked();
            storeConfig.isTaskVersion = taskVersionBox.isChecked();
            storeConfig.isOpenSmsVerify = smsVerifyBox.isChecked();
            storeConfig.isOpenCJBSmsVerify = cjbSmsVerifyBox.isChecked();
            storeConfig.isOpenTaskCenter = taskCenterBox.isChecked();
            storeConfig.drawFlowType = flowType;
            storeConfig.interType = interType;
            storeConfig.rewardType = rewardType;
            storeConfig.splashType = splashType;
            storeConfig.pluginPackageNames = pluginPackagesInput.getText().toString();
            storeConfig.ifDownloadAuto = autoDownloadBox.isChecked();
            storeConfig.isStoreReview = storeReviewBox.isChecked();
            storeConfig.isOpenTTReward = ttRewardBox.isChecked();
            storeConfig.isOpenTecenTReward = tecentRewardBox.isChecked();
            storeConfig.isFloatingRectify = floatingRectifyBox.isChecked();
            storeConfig.isCheckCheating = checkCheatingBox.isChecked();
            storeConfig.isDrawSimulate = drawSimulateBox.isChecked();
            storeConfig.taskCenterJson = taskJson;
            // drawCount is 1-based: the first checked child at index i gives i + 1, e.g. the third
            // button gives 3. With none checked, the field keeps whatever value StoreConfig starts
            // with.
            for (int i = 0; i < drawCountGroup.getChildCount(); i++) {
                RadioButton drawCountBtn = (RadioButton) drawCountGroup.getChildAt(i);
                if (drawCountBtn.isChecked()) {
                    storeConfig.drawCount = i + 1;
                    break;
                }
            }
            storeConfig.isAwardGuide = awardGuideBox.isChecked();
            // The config goes out as one Gson JSON string, and the table field is sent exactly as
            // typed. The outcome is handled by EnvironmentResultCallback, which is given this
            // activity.
            ApiService.getInstance().createConfig(new Gson().toJson(storeConfig), tableJsonInput.getText().toString(), new EnvironmentResultCallback(this));
        });
        // Returning false leaves the long press unconsumed. The toast appears as soon as
        // sendTestRequest returns; nothing here waits for a reply.
        longClickText.setOnLongClickListener(view -> {
            ApiService.getInstance().sendTestRequest(3000);
            ToastUtil.show("成功");
            return false;
        });
        // FastClickGuard drops repeated taps, and an empty field sends nothing. The number is not
        // trimmed, so a field holding only spaces is still sent.
        sendCodeButton.setOnClickListener(view -> {
            if (FastClickGuard.isFastClick()) {
                return;
            }
            String phone = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                return;
            }
            ApiService.getInstance().sendLoginMsg(phone, new EnvironmentSuccessCallback(this));
        });
    }

    public TextView promoteText;
    public CheckBox taskCenterBox;
    public CheckBox huaweiVerifyBox;
    public CheckBox xiaomiVerifyBox;
    public CheckBox oppoVerifyBox;
    public CheckBox vivoVerifyBox;
    public CheckBox taskVersionBox;
    public CheckBox smsVerifyBox;
    public CheckBox cjbSmsVerifyBox;
    public CheckBox storeReviewBox;
    public CheckBox autoDownloadBox;
    public EditText customUrlInput;
    /**
     * Holds the task.json asset text read in loadData and is sent as taskCenterJson on submit. It
     * starts as an empty string, so a failed read still sends a string rather than null.
     */
    public String taskJson = "";

    @Override
    public void initView() {
        // A missing id leaves its field null, and the first use in loadData or a listener then
        // throws NullPointerException.
        drawCountGroup = findViewById(R.id.draw_count_group);
        environmentGroup = findViewById(R.id.environment_group);
        customUrlInput = findViewById(R.id.et_custom);
        saveView = findViewById(R.id.save);
        promoteText = findViewById(R.id.promote_text);
        checkCheatingBox = findViewById(R.id.check_cheating);
        splashTypeGroup = findViewById(R.id.splash_type_group);
        huaweiVerifyBox = findViewById(R.id.huawei_verify);
        xiaomiVerifyBox = findViewById(R.id.xiaomi_verify);
        vivoVerifyBox = findViewById(R.id.vivo_verify);
        oppoVerifyBox = findViewById(R.id.oppo_verify);
        autoDownloadBox = findViewById(R.id.auto_download);
        submitText = findViewById(R.id.submit);
        drawFlowGroup = findViewById(R.id.draw_flow_type);
        rewardTypeGroup = findViewById(R.id.reward_type);
        taskVersionBox = findViewById(R.id.task_version);
        longClickText = findViewById(R.id.long_click_text);
        smsVerifyBox = findViewById(R.id.sms_verify);
        cjbSmsVerifyBox = findViewById(R.id.cjb_sms_verify);
        storeReviewBox = findViewById(R.id.store_review);
        guideImageInput = findViewById(R.id.iv_guide_image);
        awardGuideBox = findViewById(R.id.award_guide);
        shareUrlInput = findViewById(R.id.et_share_url);
        pluginPackagesInput = findViewById(R.id.et_plugin_package_names);
        phoneInput = findViewById(R.id.et_test_phone);
        sendCodeButton = findViewById(R.id.btn_send_code);
        tableJsonInput = findViewById(R.id.et_table_json);
        ttRewardBox = findViewById(R.id.open_tt_reward);
        tecentRewardBox = findViewById(R.id.open_tecent_reward);
        floatingRectifyBox = findViewById(R.id.floating_rectify);
        interTypeGroup = findViewById(R.id.inter_type);
        drawSimulateBox = findViewById(R.id.draw_simulate);
        h5RewardGroup = findViewById(R.id.h5_reward);
        taskCenterBox = findViewById(R.id.task_center);
        // This is the one clickable view not kept in a field. Its click opens
        // WithdrawAuditFragment through showRootFragment, as promoteText does for
        // PromoteListFragment.
        findViewById(R.id.tv_withdraw).setOnClickListener(view -> showRootFragment(WithdrawAuditFragment.newInstance()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_environment_constant;
    }
}
