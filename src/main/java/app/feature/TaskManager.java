/*
 * Keeps per-device task and daily-activity state in key-value storage through SpUtils, exposing it
 * as counters, flags and per-slot task completion, and asks the server for a task's coin income so
 * it can be shown in a dialog. A single shared instance comes from getInstance, but every method
 * reads and writes storage directly, so the state lives in storage rather than in fields. Counters
 * treat a stored -1 as zero before adding. resetDailyTasks and resetCommDaily compare the stored
 * day of month with today's and, when they differ, put counters and flags back to their starting
 * values. Keys that carry AppConfig's key suffix keep separate values for each suffix.
 */
package app.feature;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.entity.AdvertEntity;
import com.norrezo.shortvideo.entity.IncomeEntity;
import com.norrezo.shortvideo.entity.MedalEntity;
import com.zhouyou.http.exception.ApiException;

import app.alipay.ApiErrorHandler;
import app.api.ApiService;
import app.dialog.CoinProfitDialog;
import app.api.AppConfig;
import common.storage.SpUtils;
import common.util.toast.ToastUtil;
import modules.http.client.callback.HttpCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

public class TaskManager {

    /**
     * Returns a fixed number; nothing in this class reads it.
     */
    public int getVersion() {
          return 168;
    }

    /**
     * volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed object, not a partly published one.
     */
    public static volatile TaskManager instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each creating one.
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Marks the user as outside China when the code is 40026 or the message contains the given
     * marker text; this method only ever sets the flag to true and never clears it.
     */
    public void onRequestError(Context context, int code, String errorMessage) {
        if (code == 40026 || (!TextUtils.isEmpty(errorMessage) && errorMessage.contains("海外"))) {
            getInstance().setUnChinaUser(context, true);
        }
    }

    /**
     * Adds one to the daily video-play count, taking a stored -1 as zero, so the first call stores
     * 1; resetCommDaily sets it back to 0.
     */
    public void incrementPlayVideoCount(Context context) {
        int count = SpUtils.getInt(context, "task_play_video_count");
        if (count == -1) {
            count = 0;
        }
        count++;
        SpUtils.put(context, "task_play_video_count", count);
    }

    /**
     * Asks the server whether task activeId is accomplished, passing 0 as the second argument, and
     * shows the earned coins when the result allows it.
     */
    public void fetchIncomeAndShow(String activeId, Activity activity) {
        ApiService.getInstance().checkTaskAccomplished(activeId, 0, new HttpCallback<String>() {
            @Override
            public void onError(ApiException e) {
                // Transport-level failures go through ParseJsonUtils, which hands back a message
                // that is shown as a toast; onFinish does nothing.
                ParseJsonUtils.handleApiError(e, new ParseJsonUtils.ApiErrorCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.show(msg);

                    }
                });

            }

            @Override
            public void onSuccess(String data) {
                Result<IncomeEntity> result = ParseJsonUtils.parseDataToResult(data, IncomeEntity.class);
                if (result.isOk()) {
                    int coinProfit = result.data.coinProfit;
                    // The dialog appears only when coinProfit is non-zero and the flag stored by
                    // setPopRewardDialog is true; a zero profit shows nothing.
                    if (coinProfit != 0 && getInstance().isPopRewardDialog(activity)) {
                        CoinProfitDialog dialog = new CoinProfitDialog(activity, coinProfit);
                        dialog.show();
                    }
                } else {
                    // A parsed but not-ok result passes its status and message to ApiErrorHandler
                    // along with the activity.
                    ApiErrorHandler.handle(activity, result.status, result.msg);
                }
            }
        });
    }

    /**
     * Runs at most once per change of the stored day: when today's day of month differs from the
     * saved one, it saves today's and clears sign-in doubling, the carve-up count, egg tasks 1 to
     * 4 and activity slots 0 to 3. A second call on the same day does nothing.
     */
    public void resetDailyTasks(Context context) {
        String todayKey = "task_day_of_month" + AppConfig.getInstance().getKeySuffix();
        int savedDay = SpUtils.getInt(context, todayKey);
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (savedDay != currentDay) {
            SpUtils.put(context, todayKey, currentDay);
            setSignInDiaDouble(context, false);
            SpUtils.put(context, "task_carve_up_count" + AppConfig.getInstance().getKeySuffix(), 0);
            setEggTaskDone(context, 1, false);
            setEggTaskDone(context, 2, false);
            setEggTaskDone(context, 3, false);
            setEggTaskDone(context, 4, false);
            setActivityTaskDone(context, 0, false);
            setActivityTaskDone(context, 1, false);
            setActivityTaskDone(context, 2, false);
            setActivityTaskDone(context, 3, false);
        }
    }

    public void setPopRewardDialog(Context context, boolean isPopRewardDialog) {
        SpUtils.put(context, "is_pop_reward_dialog", isPopRewardDialog);
    }

    /**
     * Maps egg-task numbers 1 to 4 to their suffixed storage keys; isEggTaskDone and
     * setEggTaskDone both go through it, so reads and writes hit the same key.
     */
    public final @NotNull String eggKey(int i) {
        String key = "";
        switch (i) {
            case 1:
                key = "task_egg_watch_three" + AppConfig.getInstance().getKeySuffix();
                break;
            case 2:
                key = "task_egg_watch_five" + AppConfig.getInstance().getKeySuffix();
                break;
            case 3:
                key = "task_egg_watch_ten" + AppConfig.getInstance().getKeySuffix();
                break;
            case 4:
                key = "task_egg_give_gold" + AppConfig.getInstance().getKeySuffix();
                break;
        }
        return key;
    }

    public boolean isEggTaskDone(Context context, int taskNum) {
        return SpUtils.getBoolean(context, eggKey(taskNum));
    }

    public void setEggTaskDone(Context context, int taskNum, boolean isTaskDone) {
        SpUtils.put(context, eggKey(taskNum), isTaskDone);
    }

    /**
     * Maps activity slots 0 to 3 to suffixed keys whose names carry 0, 35, 60 and 100, shared by
     * isActivityTaskDone and setActivityTaskDone.
     */
    public final @NotNull String activityKey(int i) {
        String key = "";
        switch (i) {
            case 0:
                key = "task_activity_0" + AppConfig.getInstance().getKeySuffix();
                break;
            case 1:
                key = "task_activity_35" + AppConfig.getInstance().getKeySuffix();
                break;
            case 2:
                key = "task_activity_60" + AppConfig.getInstance().getKeySuffix();
                break;
            case 3:
                key = "task_activity_100" + AppConfig.getInstance().getKeySuffix();
                break;
        }
        return key;
    }

    public boolean isActivityTaskDone(Context context, int position) {
        return SpUtils.getBoolean(context, activityKey(position));
    }

    public void setActivityTaskDone(Context context, int position, boolean isTaskDone) {
        SpUtils.put(context, activityKey(position), isTaskDone);
    }

    public void setCommIsWatchFullDraw(Context context, boolean isWatchFullDraw) {
        SpUtils.put(context, "comm_is_watch_full_draw", isWatchFullDraw);
    }



    public void setCommWatchSplash(Context context, boolean isWatchSplash) {
        SpUtils.put(context, "comm_watch_splash", isWatchSplash);
    }



    public void setAbnormalClickTime(Context context, long time) {
        SpUtils.put(context, "abnormal_click_time", time);
    }


    public void setUnChinaUser(Context context, boolean flag) {
        SpUtils.put(context, "is_un_china_user", flag);
    }

    public boolean isUnChinaUser(Context context) {
        return SpUtils.getBoolean(context, "is_un_china_user");
    }

    public void setShowWithdrawInteraction(Context context, boolean flag) {
        SpUtils.put(context, "is_show_withdraw_interaction", flag);
    }


    /**
     * Follows the same counting rule as the other counters, but any exception from storage is
     * swallowed, leaving the count unchanged.
     */
    public void incrementFullDrawCount(Context context) {
        try {
            int count = SpUtils.getInt(context, "comm_full_draw_count");
            if (count == -1) {
                count = 0;
            }
            count++;
            SpUtils.put(context, "comm_full_draw_count", count);
        } catch (Exception ignored) {
        }

    }

    public void increaseCommRewardCount(Context context) {
        int count = SpUtils.getInt(context, "comm_reward_count");
        if (count == -1) {
            count = 0;
        }
        count++;
        SpUtils.put(context, "comm_reward_count", count);
    }

    public void setCommIsWatchReward(Context context, boolean isWatchReward) {
        SpUtils.put(context, "comm_is_watch_reward", isWatchReward);
    }


    public void clearTaskAwardGuide(Context context) {
        SpUtils.put(context, "task_award_guide", false);
    }


    /**
     * Reads the suffixed carve-up count and clamps anything not positive, including -1, to zero
     * before adding one: -1 becomes 1, and 4 becomes 5. resetDailyTasks stores 0 in the same key.
     */
    public void incrementCarveUpCount(Context context) {
        int count = getCarveUpCount(context);
        count = count > 0 ? count : 0;
        ++count;
        SpUtils.put(context, "task_carve_up_count" + AppConfig.getInstance().getKeySuffix(), count);
    }

    /**
     * True on the first turn-around and on every multiple of 10 above 3: 1, 10 and 20 give true,
     * while 0, 5 and 15 give false. The tar > 3 test is what keeps 0 out.
     */
    public boolean isTurnAroundMilestone(Context context) {
        int tar = getTurnAroundNum(context);
        return tar == 1 || ((tar % 10) == 0 && tar > 3);
    }

    /**
     * Only even counts qualify, and half the count must be one of the listed levels. For example
     * 16 halves to 8 and is a level, 14 halves to 7 and is not, and any odd count is false.
     */
    public boolean isTurnAroundRewardLevel(Context context) {
        boolean isLevel = false;
        int tar = getTurnAroundNum(context);
        if (tar % 2 == 0) {
            int data = tar / 2;
            switch (data) {
                case 1:
                case 3:
                case 5:
                case 8:
                case 10:
                case 15:
                case 20:
                case 25:
                case 30:
                case 45:
                case 60:
                case 75:
                case 90:
                case 105:
                case 120:
                    isLevel = true;
                    break;
                default:
                    break;
            }
        }
        return isLevel;
    }

    public void setCommVideoComment(Context context) {
        SpUtils.put(context, "comm_video_comment", true);
    }

    public void setGuideVideoScroll(Context context) {
        SpUtils.put(context, "guide_video_scroll", true);
    }


    public void setSignInDiaDouble(Context context, boolean flag) {
        SpUtils.put(context, "task_sign_in_dia_double" + AppConfig.getInstance().getKeySuffix(), flag);
    }

    public void setTaskWatchVideoWarm(Context context, boolean flag) {
        SpUtils.put(context, "task_is_watch_video_warm", flag);
    }

    /**
     * Holds the counter behind both turn-around checks; resetCommDaily sets it to 0 each day.
     */
    public void incrementTurnAroundNum(Context context) {
        int count = SpUtils.getInt(context, "task_turn_around_num");
        if (count == -1) {
            count = 0;
        }
        count++;
        SpUtils.put(context, "task_turn_around_num", count);
    }

    /**
     * Null or empty lists are ignored, so the JSON already stored stays in place; otherwise the
     * list is stored as JSON under the key getMedalListJson reads.
     */
    public void saveMedalList(Context context, List<MedalEntity> medalList) {
        if (medalList == null || medalList.isEmpty()) {
            return;
        }
        SpUtils.put(context, "task_medal_list", ParseJsonUtils.toJson(medalList));
    }

    public void incrementLaunchCount(Context context) {
        int launchCount = SpUtils.getInt(context, "comm_launch_count");
        if (launchCount == -1) {
            launchCount = 0;
        }
        launchCount++;
        SpUtils.put(context, "comm_launch_count", launchCount);
    }

    /**
     * Adds coins to the daily home-timer total, taking a stored -1 as zero; hasEnoughHomeCoins
     * tests this total.
     */
    public void addHomeTimerCoins(Context context, int coins) {
        int preCoins = SpUtils.getInt(context, "home_timer_coins");
        if (preCoins == -1) {
            preCoins = 0;
        }
        preCoins += coins;
        SpUtils.put(context, "home_timer_coins", preCoins);
    }

    /**
     * Adds a random step of 6 to 25 (nextInt(20) gives 0 to 19, plus 6) and returns the new total.
     * With no stored value (-1), the start is 2688 plus the step and the step is then added again,
     * so a first draw of 10 stores 2708; later calls add a fresh step.
     */
    public int addEggCompleteCount(Context context) {
        int num = new Random().nextInt(20) + 6;
        int eggNum = SpUtils.getInt(context, "task_egg_complete_count");
        if (eggNum == -1) {
            eggNum = num + 2688;
        }
        eggNum += num;
        SpUtils.put(context, "task_egg_complete_count", eggNum);
        return eggNum;
    }

    public int getCarveUpCount(Context context) {
        return SpUtils.getInt(context, "task_carve_up_count" + AppConfig.getInstance().getKeySuffix());
    }

    /**
     * An empty or missing JSON string gives a new empty list instead of being parsed.
     */
    public List<MedalEntity> getMedalList(Context context) {
        String medalJson = getMedalListJson(context);
        if (TextUtils.isEmpty(medalJson)) {
            return new ArrayList<>();
        } else {
            return ParseJsonUtils.parseListData(medalJson, MedalEntity.class);
        }
    }

    public String getMedalListJson(Context context) {
        return SpUtils.getString(context, "task_medal_list");
    }

    public int getTurnAroundNum(Context context) {
        return SpUtils.getInt(context, "task_turn_around_num");
    }

    /**
     * Uses integer division, so 7 turn-arounds give 3.
     */
    public int getTurnAroundHalf(Context context) {
        return getTurnAroundNum(context) / 2;
    }

    public boolean isCommVideoComment(Context context) {
        return SpUtils.getBoolean(context, "comm_video_comment");
    }

    /**
     * Passes only when the total is strictly above 3000; exactly 3000, or a stored -1, counts as
     * not enough.
     */
    public boolean hasEnoughHomeCoins(Context context) {
        int homeCoins = SpUtils.getInt(context, "home_timer_coins");
        return homeCoins > 3000;
    }

    public boolean isPopRewardDialog(Context context) {
        return SpUtils.getBoolean(context, "is_pop_reward_dialog");
    }

    public boolean isTaskAwardGuide(Context context) {
        return SpUtils.getBoolean(context, "task_award_guide");
    }

    public boolean isGuideVideoScroll(Context context) {
        return SpUtils.getBoolean(context, "guide_video_scroll");
    }

    public boolean isSignInDiaDouble(Context context) {
        return SpUtils.getBoolean(context, "task_sign_in_dia_double" + AppConfig.getInstance().getKeySuffix());
    }

    public boolean isTaskWatchVideoWarm(Context context) {
        return SpUtils.getBoolean(context, "task_is_watch_video_warm");
    }

    /**
     * A static map shared by every caller; isCached tests only key presence, so a key mapped to
     * null still counts as cached.
     */
    public static HashMap<String, String> cache = new HashMap<>();

    public boolean isCached(String key) {
        return cache.containsKey(key);
    }

    /**
     * Runs once per change of the stored day of month. It advances the install-day count by one,
     * saves today's day, resets the daily launch, ad, coin, flow, play, comment and turn-around
     * counters and flags, replaces the stored advert with an empty AdvertEntity, and resets
     * LocalDataStore's daily figures.
     */
    public void resetCommDaily(Context context) {
        int savedDay = SpUtils.getInt(context, "comm_day_of_month");
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (savedDay != currentDay) {
            int installDays = SpUtils.getInt(context, "comm_install_days");
            SpUtils.put(context, "comm_install_days", installDays + 1);
            SpUtils.put(context, "comm_day_of_month", currentDay);
            SpUtils.put(context, "comm_launch_count", 0);
            SpUtils.put(context, "comm_watch_splash", false);
            SpUtils.put(context, "comm_full_draw_count", 0);
            SpUtils.put(context, "comm_is_watch_full_draw", false);
            SpUtils.put(context, "comm_reward_count", 0);
            SpUtils.put(context, "comm_is_watch_reward", false);
            SpUtils.put(context, "comm_is_watch_banner", false);
            SpUtils.put(context, "home_timer_coins", 0);
            SpUtils.put(context, "home_flow_count", 0);
            SpUtils.put(context, "is_show_task_center_dialog", false);
            SpUtils.put(context, "task_play_video_count", 0);
            SpUtils.put(context, "is_show_withdraw_interaction", false);
            SpUtils.put(context, "comm_video_comment", false);
            SpUtils.put(context, "task_turn_around_num", 0);
            saveAdvert(context, new AdvertEntity());
            // Medals stay in the list, but each task_status goes back to 0 before the list is
            // saved again; an empty list is left as it is.
            List<MedalEntity> medalList = getMedalList(context);
            if (!medalList.isEmpty()) {
                for (MedalEntity medalEntity : medalList) {
                    medalEntity.task_status = 0;
                }
                saveMedalList(context, medalList);
            }
            clearTaskAwardGuide(context);
            getInstance().setCommIsWatchFullDraw(context, false);
            getInstance().setCommWatchSplash(context, false);
            getInstance().setAbnormalClickTime(context, 0);
            LocalDataStore.resetVideoUploadCount();
            LocalDataStore.resetTurnTableDailyCount();
            LocalDataStore.initCarveUpGoldData();
            LocalDataStore.setEmulatorHotAd(false);
        }
    }

    /**
     * A null entity is ignored, so the JSON stored earlier stays.
     */
    public void saveAdvert(Context context, AdvertEntity advertEntity) {
        if (advertEntity != null) {
            SpUtils.put(context, "task_advert_json", ParseJsonUtils.toJson(advertEntity));
        }
    }

}
