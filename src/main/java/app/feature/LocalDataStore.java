/*
 * Persists app switches, per-user task counters and cached lists in the default MMKV instance,
 * with lists stored as JSON strings through ParseJsonUtils. Most per-user keys are made by
 * appending AppConfig's current user id to a fixed prefix, so each user keeps separate counts and
 * records. The boolean switches and the discovery tabs use plain keys and are shared by all users.
 * List getters return a new empty list when nothing is stored. List updates load the whole list,
 * change it in memory, and write the full JSON back.
 */
package app.feature;

import android.text.TextUtils;

import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.entity.CarveUpGoldEntity;
import com.norrezo.shortvideo.entity.TurnTableEntity;
import com.norrezo.shortvideo.ui.topic.TopicEntity;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import app.api.AppConfig;

/**
 * 本地数据持久化管理类
 * 
 * 使用MMKV高性能键值对存储实现本地数据的存储和管理
 */
public class LocalDataStore {

    /**
     * 设置xposed插件开关状态
     * 
     * @param isEnable true表示开启，false表示关闭
     */
    public static void setXposedPlugin(boolean isEnable) {
        MMKV.defaultMMKV().encode("xposed_plugin", isEnable);
    }

    /**
     * 获取xposed插件开关状态
     * 
     * @return true表示已开启，false表示未开启，默认值为false
     */
    public static boolean isXposedPlugin() {
        MMKV mmkv = MMKV.defaultMMKV();

        // A missing key reads as false, so the plugin switch is off until it is set.
        return mmkv.decodeBool("xposed_plugin", false);
    }

    /**
     * 设置模拟器热启动广告开关
     * 
     * @param isEnable true表示开启，false表示关闭
     */
    public static void setEmulatorHotAd(boolean isEnable) {
        MMKV.defaultMMKV().encode("emulator_hot_ad", isEnable);
    }

    /**
     * 设置是否允许权限合规化调整开屏广告
     *
     * @param isAllow true表示允许 false表示禁用
     */
    public static void setPermissionComplianceSplash(boolean isAllow) {
        // Uses the same key that isPermissionComplianceSplash reads, which defaults to false.
        MMKV.defaultMMKV().encode("oppp_permission_compliance_splash", isAllow);
    }

    /**
     * 是否允许权限合规化调整开屏广告
     * @return  true表示允许 false表示禁用
     */
    public static boolean isPermissionComplianceSplash() {
        return MMKV.defaultMMKV().decodeBool("oppp_permission_compliance_splash", false);
    }

    /**
     * 设置打开/关闭内容合作
     *
     * @param open true表示开启, false表示关闭
     */
    public static void setOpenContentCooperate(boolean open) {
        MMKV.defaultMMKV().encode("open_content_cooperate", open);
    }
    /**
     * 是否打开了内容合作
     *
     * @return true表示开启，false表示关闭，默认值为关闭
     */
    public static boolean isOpenContentCooperate() {
        return MMKV.defaultMMKV().decodeBool("open_content_cooperate", false);
    }


    // ============================= 瓜分金币相关方法 =============================

    /**
     * 初始化瓜分金币数据
     * 创建5条默认的任务数据并保存
     */
    public static void initCarveUpGoldData() {
        // Fills the list with five default entities, so positions 0 to 4 exist for the click
        // checks. Index 0 also holds the totals that completeCarveUpGold updates.
        List<CarveUpGoldEntity> initChuangGuan = new ArrayList<>();

        for (int i = 0; i < 5; i++) {
            initChuangGuan.add(new CarveUpGoldEntity());
        }

        // Overwrites any list already saved for the current user, including its click times and
        // totals.
        saveCarveUpGoldList(initChuangGuan);
    }

    /**
     * 保存瓜分金币任务数据列表
     * 
     * @param list 任务数据列表
     */
    public static void saveCarveUpGoldList(List<CarveUpGoldEntity> list) {
        // The key ends with the current user id, so a user change makes both the save and
        // getCarveUpGoldList point at a different list.
        MMKV.defaultMMKV().encode("crave_up_gold_data" + AppConfig.getInstance().getUserId(),
                ParseJsonUtils.toJson(list));
    }

    /**
     * 获取瓜分金币任务数据列表
     * 如果不存在则返回空列表
     * 
     * @return 瓜分金币任务数据列表
     */
    public static List<CarveUpGoldEntity> getCarveUpGoldList() {
        String data = MMKV.defaultMMKV().decodeString("crave_up_gold_data" + AppConfig.getInstance().getUserId());
        List<CarveUpGoldEntity> data_list;

        // A missing or empty stored string gives an empty list. With an empty list,
        // checkCarveUpGoldClickable returns false for every position.
        if (!TextUtils.isEmpty(data)) {
            data_list = ParseJsonUtils.parseListData(data,
                    CarveUpGoldEntity.class);
        } else {
            data_list = new ArrayList<>();
        }
        return data_list;
    }

    /**
     * 检查指定位置的瓜分金币任务是否可点击
     * 
     * @param position 任务位置索引
     * @return true表示可以点击，false表示不可点击
     */
    public static boolean canClickCarveUpGold(int position) {
        List<CarveUpGoldEntity> list = getCarveUpGoldList();
        return checkCarveUpGoldClickable(position, list);
    }

    /**
     * 检查指定位置的瓜分金币任务是否可点击
     * 距上次点击超过99秒才可再次点击
     * 
     * @param position 任务位置索引
     * @param list 任务数据列表
     * @return true表示可以点击，false表示不可点击
     */
    public static boolean checkCarveUpGoldClickable(int position, List<CarveUpGoldEntity> list) {
        // Positions at or beyond the list size are reported as not clickable instead of being
        // read.
        if (list.size() <= position) {
            return false;
        }
        
        CarveUpGoldEntity entity = list.get(position);
        
        long interval = System.currentTimeMillis() - entity.clickTime;
        // Elapsed milliseconds are truncated to whole seconds, and the check needs strictly more
        // than 99. For example, 99,999 ms gives 99, which returns false; 100,000 ms gives 100,
        // which returns true.
        int seconds = (int) (interval / 1000);
        
        return seconds > 99;
    }

    /**
     * 完成指定位置的瓜分金币任务
     * 更新点击时间和完成统计
     * 
     * @param position 任务位置索引
     * @param goldNum 获得的金币数量
     */
    public static void completeCarveUpGold(int position, int goldNum) {
        List<CarveUpGoldEntity> list = getCarveUpGoldList();

        // The list loaded above is used for both the check and the update, so both see the same
        // data. If the cooldown has not passed, nothing is saved and the gold is not added.
        if (checkCarveUpGoldClickable(position, list)) {
            // 更新当前任务的点击时间
            list.get(position).clickTime = System.currentTimeMillis();
            
            // 更新第一个任务作为全局统计（任务完成数和总金币）
            list.get(0).completeCount++;
            // Totals always go into index 0, whatever position was clicked. A position that passed
            // the size check means the list is non-empty, so index 0 exists here.
            list.get(0).todayGoldNum += goldNum;

            // Writes the changed list back; the edits above only touch the loaded copy.
            saveCarveUpGoldList(list);
        }
    }

    // ============================= 上传视频次数统计相关方法 =============================

    /**
     * 增加今日视频上传次数
     */
    public static void increaseVideoUploadCount() {
        MMKV mmkv = MMKV.defaultMMKV();
        
        // MMKV's decodeInt returns 0 for a missing key, so the first call stores 1.
        int count = mmkv.decodeInt("video_daily_upload_count" + AppConfig.getInstance().getUserId()) + 1;
        
        mmkv.encode("video_daily_upload_count" + AppConfig.getInstance().getUserId(), count);
    }

    /**
     * 判断今日上传视频次数是否已达上限（3次）
     * 
     * @return true表示已达上限
     */
    public static boolean isDailyUploadLimitReached() {
        // With a limit of three, counts 0 to 2 allow another upload and 3 or more report the limit
        // as reached. increaseVideoUploadCount does not stop at 3 by itself.
        return MMKV.defaultMMKV().decodeInt("video_daily_upload_count" + AppConfig.getInstance().getUserId()) >= 3;
    }

    /**
     * 重置视频上传次数统计
     */
    public static void resetVideoUploadCount() {
        // Clears only the current user's counter, unlike resetTurnTableDailyCount, which clears
        // every user's.
        MMKV.defaultMMKV().encode("video_daily_upload_count" + AppConfig.getInstance().getUserId(), 0);
    }

    // ============================= 转盘玩法相关方法 =============================

    /**
     * 计算每日转盘次数上限
     * 公式：goldCircle * 4 / 20 + 1
     * 
     * @return 每日转盘最大次数
     */
    public static int getTurnTableLimit() {
        // Uses integer arithmetic, multiplying before dividing. A goldCircle of 10 gives 40 / 20 =
        // 2, plus 1, for a limit of 3. A goldCircle of 4 gives 16 / 20 = 0, for a limit of 1. The
        // limit follows whatever value the config currently holds.
        return AppConfig.getInstance().getConfig().goldCircle * 4 / 20 + 1;
    }

    /**
     * 获取今日已使用的转盘次数
     * 
     * @return 今日转盘使用次数，默认为0
     */
    public static int getTurnTableDailyCount() {
        return MMKV.defaultMMKV().decodeInt("turn_table_daily_count" + AppConfig.getInstance().getUserId(), 0);
    }

    /**
     * 获取今日剩余可用转盘次数
     * 
     * @return 剩余转盘次数
     */
    public static int getTurnTableRemain() {
        // Can be negative if the stored count is above the current limit, for example after
        // goldCircle drops or after extra increments.
        return getTurnTableLimit() - getTurnTableDailyCount();
    }

    /**
     * 检查是否可以使用转盘
     * 
     * @return true表示还有剩余次数，false表示已用完
     */
    public static boolean canTurnTable() {
        // Uses a strict comparison, so with a limit of 3, counts 0, 1 and 2 allow a spin.
        return getTurnTableDailyCount() < getTurnTableLimit();
    }

    /**
     * 重置所有用户的每日转盘次数
     */
    public static void resetTurnTableDailyCount() {
        MMKV mmkv = MMKV.defaultMMKV();
        
        // 遍历所有key，将以"turn_table_daily_count"开头的计数清零
        for (String key : mmkv.allKeys()) {
            // Matching on the prefix catches every user's counter, because each key is the prefix
            // followed by a user id.
            if (key.startsWith("turn_table_daily_count")) {
                mmkv.encode(key, 0);
            }
        }
    }

    /**
     * 增加一次今日转盘使用次数
     * 
     * @return 总是返回true
     */
    public static boolean increaseTurnTableDailyCount() {
        // Increments without checking canTurnTable, so the stored count can pass
        // getTurnTableLimit. The method then returns the constant true.
        int count = getTurnTableDailyCount();
        
        count += 1;

        MMKV.defaultMMKV().encode("turn_table_daily_count" + AppConfig.getInstance().getUserId(), count);

        return true;
    }

    /**
     * 保存转盘抽奖中奖记录
     * 将新的中奖记录添加到列表开头
     * 
     * @param entity 中奖记录实体对象
     */
    public static void saveTurnTableWinRecord(TurnTableEntity entity) {
        // 设置当前时间戳
        entity.date = System.currentTimeMillis();

        // 获取现有记录列表
        List<TurnTableEntity> list = getTurnTableWinRecords();

        // 将新记录添加到列表开头（最新的在前面）
        list.add(0, entity);

        // 保存到MMKV存储
        MMKV.defaultMMKV().encode("turn_table_win_record" + AppConfig.getInstance().getUserId(),
                ParseJsonUtils.toJson(list));
    }

    /**
     * 获取转盘中奖记录列表
     * 如果没有记录则返回空列表
     * 
     * @return 中奖记录列表，最新的在前面
     */
    public static List<TurnTableEntity> getTurnTableWinRecords() {
        // Uses the same per-user key that saveTurnTableWinRecord writes, so records are read in
        // newest-first order.
        String data = MMKV.defaultMMKV().decodeString("turn_table_win_record" + AppConfig.getInstance().getUserId());

        List<TurnTableEntity> data_list;

        if (!TextUtils.isEmpty(data)) {
            data_list = ParseJsonUtils.parseListData(data, TurnTableEntity.class);
        } else {
            data_list = new ArrayList<>();
        }
        return data_list;
    }

    /**
     * 增加当前用户的转盘广告播放次数
     */
    public static void increaseTurnTableAdCount() {
        MMKV mmkv = MMKV.defaultMMKV();
        
        // A missing key reads as 0, so the first increment stores 1 for the current user.
        int count = mmkv.decodeInt("turn_table_ad_count" + AppConfig.getInstance().getUserId()) + 1;
        
        mmkv.encode("turn_table_ad_count" + AppConfig.getInstance().getUserId(), count);
    }

    /**
     * 获取当前用户的转盘广告播放次数
     * 
     * @return 广告播放次数
     */
    public static int getTurnTableAdCount() {
        return MMKV.defaultMMKV().decodeInt("turn_table_ad_count" + AppConfig.getInstance().getUserId());
    }

    // ============================= 发现页顶部tab相关方法 =============================

    /**
     * 保存发现页顶部tab数据到本地
     * 列表为空时不保存
     * 
     * @param list 发现页顶部tab数据列表
     */
    public static void saveDiscoveryTabs(List<TopicEntity> list) {
        // An empty list leaves previously saved tabs in place instead of clearing them.
        if (!list.isEmpty()) {
            String data = ParseJsonUtils.toJson(list);

            MMKV.defaultMMKV().encode("discovery_tab", data);
        }
    }

    /**
     * 读取本地的发现页顶部tab数据
     * 
     * @return 发现页顶部tab数据列表，如果没有数据则返回空列表
     */
    public static List<TopicEntity> getDiscoveryTabs() {
        // The empty-string default sends a missing key into the empty-list branch.
        String data = MMKV.defaultMMKV().decodeString("discovery_tab", "");

        if (TextUtils.isEmpty(data)) {
            return new ArrayList<>();
        } else {
            return ParseJsonUtils.parseListData(data, TopicEntity.class);
        }
    }
}
