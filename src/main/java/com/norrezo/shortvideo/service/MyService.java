/*
 * Runs start-up work when the service gets an intent. Three tasks go to a cached thread pool:
 * loading ad views (skipped when the award-guide flag is set), fetching the remote config and
 * preloading video data. The default medal list is seeded on the service's own worker thread. The
 * config response is parsed on the pool again and copied into static fields of MyApplication and
 * AppConfig, and several of those flags are persisted through ApiErrorHandler. The pool is created
 * in onCreate, so every method that submits work depends on onCreate having run first.
 */
package com.norrezo.shortvideo.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.entity.GlobalConfig;
import com.norrezo.shortvideo.entity.MedalEntity;
import com.norrezo.shortvideo.entity.TaskCenterEntity;
import com.norrezo.shortvideo.entity.TurnTableEntity;
import com.zhouyou.http.exception.ApiException;

import app.mediation.AdViewManager;
import app.alipay.ApiErrorHandler;
import app.api.AppConfig;
import app.api.ApiService;
import app.feature.LocalDataStore;
import app.feature.TaskManager;
import modules.http.client.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 执行异步服务
 */
public class MyService extends IntentService {

    /**
     * Holds the pool that both onHandleIntent and applyGlobalConfig submit to. It is null until
     * onCreate runs. A cached pool creates threads as needed and reuses idle ones, so the
     * submitted tasks can run at the same time.
     */
    public ExecutorService executor;

    public MyService() {
        // IntentService uses "task" as the name of its worker thread.
        super("task");
    }

    //按顺序
    public String[] offLogoNames =  {
            "video_1_off",
            "video_10_off",
            "video_30_off",
            "video_50_off",
            "video_100_off",
            "video_200_off",
            "video_min_1_off",
            "video_min_5_off",
            "video_min_10_off",
            "video_min_15_off",
            "video_min_20_off",
            "video_min_30_off"
    };

    //按顺序
    public String[] onLogoNames =  {
            "video_1_on",
            "video_10_on",
            "video_30_on",
            "video_50_on",
            "video_100_on",
            "video_200_on",
            "video_min_1_on",
            "video_min_5_on",
            "video_min_10_on",
            "video_min_15_on",
            "video_min_20_on",
            "video_min_30_on"
    };

    //按顺序
    public String[] taskTitles =  {
            "累计看1个视频",
            "累计看10个视频",
            "累计看30个视频",
            "累计看50个视频",
            "累计看100个视频",
            "累计看200个视频",
            "累计看1分钟视频",
            "累计看5分钟视频",
            "累计看10分钟视频",
            "累计看15分钟视频",
            "累计看20分钟视频",
            "累计看30分钟视频"
    };

    //按顺序
    public int[] processNeeds =  {
            1,
            10,
            30,
            50,
            100,
            200,
            2,
            10,
            20,
            30,
            40,
            60
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Must exist before onHandleIntent submits tasks; the service lifecycle calls onCreate
        // first.
        executor = Executors.newCachedThreadPool();
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // Each execute call returns at once, so the three tasks run alongside each other and
        // alongside initMedalList below. onHandleIntent does not wait for any of them.
        executor.execute(() -> {
            // The flag is read when the task runs, and it is written by applyGlobalConfig. Because
            // the config fetch is submitted concurrently, this usually sees the value from an
            // earlier response or MyApplication's initial value, not the one being fetched now.
            if (!MyApplication.isAwardGuide) {
                loadAdViews();
            }
        });
        executor.execute(() -> fetchGlobalConfig());
        executor.execute(() -> preloadVideoData());

        // Runs synchronously on the IntentService worker thread, not on the pool.
        initMedalList();
    }

    /**
     * Seeds the medal list only when TaskManager returns no stored JSON. An already saved list,
     * with whatever status it holds, is left untouched, so this is safe to call on every intent.
     */
    public final void initMedalList(){
        String json = TaskManager.getInstance().getMedalListJson(getApplication().getApplicationContext());
        if (TextUtils.isEmpty(json)) {
            List<MedalEntity> medalEntities = new ArrayList<>();
            int taskId = 1;
            // The four arrays are parallel, and index i gives one medal's off logo, on logo, title
            // and required progress. The loop runs zero times if the two logo arrays differ in
            // length. taskTitles and processNeeds must be at least as long as onLogoNames or
            // indexing fails. For example, index 6 yields task_id 7, the one-minute title and
            // process_need 2.
            for (int i = 0; i < onLogoNames.length && onLogoNames.length == offLogoNames.length; i++) {
                MedalEntity m = new MedalEntity();
                // process_logo is built from the off name and finish_logo from the on name, both
                // as PNG files under the same base path.
                m.process_logo = "http://assets.example/" + offLogoNames[i] + ".png";
                m.finish_logo = "http://assets.example/" + onLogoNames[i] + ".png";
                m.title = taskTitles[i];
                m.process_need = processNeeds[i];
                m.task_id = taskId;
                taskId++;
                // Every seeded medal starts with status 0, whatever its task.
                m.task_status = 0;
                medalEntities.add(m);
            }

            // An empty list is not saved, so a later call finds no JSON and tries to seed again.
            if (!medalEntities.isEmpty()) {
                TaskManager.getInstance().saveMedalList(getApplication().getApplicationContext(), medalEntities);
            }
        }

    }

    /**
     * Loads ad views with the application context. On success the list becomes the static
     * AdViewManager.views and is also appended to viewCache, so repeated loads accumulate in the
     * cache. A null list or onError leaves both unchanged.
     */
    public final void loadAdViews(){
        AdViewManager.getInstance().loadViews(getApplication().getApplicationContext(), new AdViewManager.LoadCallback() {
            @Override
            public void onLoaded(List<View> list) {
                if (list != null) {
                    AdViewManager.views = list;
                    AdViewManager.viewCache.addAll(list);
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Passes the raw response body to handleConfigResponse. On error nothing is applied, and every
     * MyApplication field keeps its current value.
     */
    public final void fetchGlobalConfig(){
        ApiService.getInstance().checkAppDownload( new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                handleConfigResponse(MyService.this, data);
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /**
     * Calls getFollowedArticles with false, 0 and 4. A response that is empty or 300 characters or
     * shorter is discarded, so MyApplication.preLoadVideoData keeps any earlier value.
     */
    public final void preloadVideoData(){
        ApiService.getInstance().getFollowedArticles(false, 0, 4, new HttpCallback<String>() {
            @Override
            public void onSuccess(String preLoadVideoData) {
                if (!TextUtils.isEmpty(preLoadVideoData)&&preLoadVideoData.length()>300){
                    MyApplication.preLoadVideoData = preLoadVideoData;
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    /**
     * Static entry point used by fetchGlobalConfig's callback. It forwards the response to the
     * given service instance.
     */
    public static void handleConfigResponse(MyService context, String response) {
        // 统一处理配置响应数据
        context.applyGlobalConfig(response);
    }

    /**
     * Queues the parsing on the executor, so this returns before any field changes. Top-level
     * GlobalConfig fields are applied first and configJson keys after, so a key present in both
     * places ends with the configJson value, as isOpenTaskCenter does. Any exception, such as
     * malformed configJson, stops the task part-way, and fields already assigned keep their new
     * values.
     */
    public final void applyGlobalConfig(String response) {
        executor.execute(() -> {
            try {
                if (!TextUtils.isEmpty(response)) {
                    Result<GlobalConfig> mResult = ParseJsonUtils.parseDataToResult(response, GlobalConfig.class);
                    // Changes happen only when the result is ok and carries data. Other responses
                    // are ignored.
                    if (mResult.isOk()) {
                        if (mResult.data == null) {
                            return;
                        }
                        MyApplication.isOpenTaskCenter = mResult.data.openTaskCenter;
                        MyApplication.isTierCity = mResult.data.tierCity;
                        MyApplication.loadAdType = mResult.data.loadAdType;
                        // The Aliyun key id and secret are copied into AppConfig's static fields
                        // for other code to read.
                        AppConfig.aliyunAccessKey = mResult.data.alivcKeyId;
                        AppConfig.aliyunSecret = mResult.data.alivcKeySecret;
                        MyApplication.isNewTask = mResult.data.isNewTask;

                        // Each key below is applied only when present. A missing key therefore
                        // keeps the current value instead of falling back to optBoolean's or
                        // optInt's default.
                        if (!TextUtils.isEmpty(mResult.data.configJson)) {
                            JSONObject jsonObject = new JSONObject(mResult.data.configJson);
                            if (jsonObject.has("ifDownloadAuto")) {
                                MyApplication.ifDownloadAuto = jsonObject.optBoolean("ifDownloadAuto");
                            }
                            if (jsonObject.has("isDrawSimulate")) {
                                MyApplication.isDrawSimulate = jsonObject.optBoolean("isDrawSimulate");
                            }
                            if (jsonObject.has("isOppoVerify")) {
                                MyApplication.isOppoVerify = jsonObject.optBoolean("isOppoVerify");
                            }
                            if (jsonObject.has("isHuaweiVerify")) {
                                MyApplication.isHuaweiVerify = jsonObject.optBoolean("isHuaweiVerify");
                            }
                            if (jsonObject.has("isVivoVerify")) {
                                MyApplication.isVivoVerify = jsonObject.optBoolean("isVivoVerify");
                            }
                            if (jsonObject.has("isXiaomiVerify")) {
                                MyApplication.isXiaomiVerify = jsonObject.optBoolean("isXiaomiVerify");
                            }
                            if (jsonObject.has("drawFlowType")) {
                                MyApplication.adDrawFlowType = jsonObject.optInt("drawFlowType");
                            }
                            if (jsonObject.has("splashType")) {
                                MyApplication.adSplashType  = jsonObject.optInt("splashType");
                            }
                            if (jsonObject.has("rewardType")) {
                                MyApplication.adRewardType = jsonObject.optInt("rewardType");
                            }
                            if (jsonObject.has("interType")) {
                                MyApplication.adInterType = jsonObject.optInt("interType");
                            }
                            if (jsonObject.has("isTaskVersion")) {
                                MyApplication.isTaskVersion = jsonObject.optBoolean("isTaskVersion");
                            }
                            if (jsonObject.has("isOpenSmsVerify")) {
                                MyApplication.isOpenSmsVerify = jsonObject.optBoolean("isOpenSmsVerify");
                            }
                            if (jsonObject.has("isOpenCJBSmsVerify")) {
                                MyApplication.isOpenCJBSmsVerify = jsonObject.optBoolean("isOpenCJBSmsVerify");
                            }
                            if (jsonObject.has("isStoreReview")) {
                                MyApplication.isStoreReview = jsonObject.optBoolean("isStoreReview");
                            }
                            if (jsonObject.has("isOpenTTReward")) {
                                MyApplication.isOpenTTReward = jsonObject.optBoolean("isOpenTTReward");
                            }
                            if (jsonObject.has("isOpenTecenTReward")) {
                                MyApplication.isOpenTecenTReward = jsonObject.optBoolean("isOpenTecenTReward");
                            }
                            jsonObject.has("drawCount");
                            if (jsonObject.has("isAwardGuide")) {
                                MyApplication.isAwardGuide = jsonObject.optBoolean("isAwardGuide");
                                // The award-guide flag is also stored through LocalDataStore, so
                                // it is available outside this in-memory field.
                                LocalDataStore.setOpenContentCooperate(MyApplication.isAwardGuide);
                            }
                            // This uses the flag as just updated. The award URLs are read only
                            // while the guide is on; when it is off, the old URLs stay in place.
                            if (MyApplication.isAwardGuide) {
                                if (jsonObject.has("awardPicUrl")) {
                                    MyApplication.awardPicUrl = jsonObject.optString("awardPicUrl");
                                }
                                if (jsonObject.has("awardJumpUrl")) {
                                    MyApplication.awardJumpUrl = jsonObject.optString("awardJumpUrl");
                                }
                            }

                            if (jsonObject.has("pluginPackageNames")) {
                                MyApplication.pluginPackageNames = jsonObject.optString("pluginPackageNames");
                            }

                            if (jsonObject.has("isFloatingRectify")) {
                                MyApplication.isFloatingRectify = jsonObject.optBoolean("isFloatingRectify");
                            }

                            if (jsonObject.has("isCheckCheating")) {
                                MyApplication.isCheckCheating = jsonObject.optBoolean("isCheckCheating");
                            }

                            if(jsonObject.has("isOpenTaskCenter")){
                                MyApplication.isOpenTaskCenter = jsonObject.optBoolean("isOpenTaskCenter");
                            }

                            // These saves use the current static values whether or not this
                            // response contained the key. A flag untouched by this response is
                            // re-saved with its previous value.
                            ApiErrorHandler
                                    .saveDownloadAuto(
                                            getApplicationContext(),
                                            MyApplication.ifDownloadAuto
                                    );

                            ApiErrorHandler
                                    .saveOppoVerify(
                                            getApplicationContext(),
                                            MyApplication.isOppoVerify
                                    );

                            ApiErrorHandler
                                    .saveHuaweiVerify(
                                            getApplicationContext(),
                                            MyApplication.isHuaweiVerify
                                    );

                            ApiErrorHandler
                                    .saveVivoVerify(
                                            getApplicationContext(),
                                            MyApplication.isVivoVerify
                                    );

                            ApiErrorHandler
                                    .saveXiaomiVerify(
                                            getApplicationContext(),
                                            MyApplication.isXiaomiVerify
                                    );
                            ApiErrorHandler
                                    .saveTaskVersion(
                                            getApplicationContext(),
                                            MyApplication.isTaskVersion
                                    );

                            ApiErrorHandler
                                    .saveOpenSmsVerify(
                                            getApplicationContext(),
                                            MyApplication.isOpenSmsVerify
                                    );

                            // The CJB SMS flag goes through the generic saveBoolean under the
                            // explicit key "open_cjb_sms_verify", not a dedicated saver.
                            ApiErrorHandler.saveBoolean(
                                    getApplicationContext(),"open_cjb_sms_verify",
                                    MyApplication.isOpenCJBSmsVerify
                            );


                            if (jsonObject.has("h5RewardType")) {
                                // Falls back to 0 when the value cannot be read as an int.
                                MyApplication.adH5RewardType = jsonObject.optInt("h5RewardType", 0);
                            }

                            if (jsonObject.has("taskCenterJson")) {
                                // taskCenterJson inside configJson is parsed as a TaskCenterEntity
                                // list.
                                MyApplication.taskCenterList = ParseJsonUtils.parseArrayListData(jsonObject.optString("taskCenterJson"), TaskCenterEntity.class);
                            }

                            if (jsonObject.has("privacyVersion")) {
                                MyApplication.privacyVersion = jsonObject.optInt("privacyVersion");
                            }

                            if (jsonObject.has("downloadUrl")) {
                                MyApplication.downloadUrl = jsonObject.optString("downloadUrl");
                            }

                            if (jsonObject.has("inviteText")) {
                                MyApplication.inviteText = jsonObject.optString("inviteText");
                            }
                            if (jsonObject.has("messagePageFragment")) {
                                // Unlike optInt, getInt and getDouble throw JSONException when the
                                // value is not numeric. That ends the task through the catch, and
                                // later keys and turnTableList are not applied.
                                MyApplication.messagePageFragment = jsonObject.getInt("messagePageFragment");
                            }
                            if (jsonObject.has("findPageFragment")) {
                                MyApplication.findPageFragment = jsonObject.getInt("findPageFragment");
                            }
                            if (jsonObject.has("lottieSpeed")) {
                                MyApplication.lottieSpeed = jsonObject.getDouble("lottieSpeed");

                            }
                        }

                        // This reads GlobalConfig's own taskCenterJson field, not the configJson
                        // key, and parses it as TurnTableEntity. It runs even when configJson is
                        // empty.
                        if (mResult.data != null && !TextUtils.isEmpty(mResult.data.taskCenterJson)) {
                            MyApplication.turnTableList = ParseJsonUtils.parseArrayListData(mResult.data.taskCenterJson, TurnTableEntity.class);
                        }
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        });

    }


}
