/*
 * Tracks the sign-in treasure cooldown, the calendar reminder switch and a daily reminder event in
 * the system calendar, and formats countdown seconds for display. The treasure timestamp saved
 * through SpUtils is read by both isSignTreasureExpired and getRemainingSignTime. Both compare the
 * current time with that timestamp against the static remindIntervalMs, so changing that field
 * changes both results. addCalendarRemind adds the event and shows a toast for the result code;
 * the stored reminder switch is read and written separately and is not consulted here.
 */
package app.feature;

import android.content.Context;
import android.widget.Toast;

import base.calendar.CalendarEvent;
import base.calendar.CalendarHelper;
import common.storage.SpUtils;

import java.util.Calendar;

/**
 * 签到和日历提醒功能管理类
 * 
 * 整合了签到时间管理、日历提醒设置等相关功能
 * 使用单例模式确保全局唯一性
 */
public class SignRemindManager {
    
    // 单例实例，使用volatile确保多线程环境下的可见性
    public static volatile SignRemindManager instance;
    
    // 签到宝箱间隔时间（毫秒）
    public static int remindIntervalMs = 10 * 60 * 1000;

    /**
     * 获取SignRemindManager单例实例
     * 采用双重检查锁定模式确保线程安全的同时提高性能
     * 
     * @return SignRemindManager的唯一实例
     */
    public static SignRemindManager getInstance( ) {
        if (instance == null) {
            if (instance == null) {
                // The lock plus the inner null check stop two threads from both creating an
                // instance. The volatile field makes sure readers outside the lock see a fully
                // assigned reference.
                synchronized (SignRemindManager.class) {
                    if (instance == null) {
                        instance = new SignRemindManager();
                    }
                }
            }
        }
        return instance;
    }

    // ============================= 签到时间管理相关方法 =============================
    
    /**
     * 保存签到领宝箱时间戳
     * 
     * @param context Android应用上下文
     * @param time 签到时间戳
     */
    public void saveSignTreasureTime( Context context, long time) {
        // Writes the key that getSignTreasureTime reads, which drives both the expiry check and
        // the countdown.
        SpUtils.putLong(context, "sign_treasure_time", time);
    }

    /**
     * 获取上次签到领宝箱时间戳
     * 
     * @param context Android应用上下文
     * @return 签到时间戳，未设置（存储值为-1）时返回0
     */
    public long getSignTreasureTime( Context context) {
        long time = SpUtils.getLong(context, "sign_treasure_time");
        // A stored -1 means no sign-in has been recorded and is mapped to 0. The elapsed time is
        // then the full time since the epoch, so the treasure counts as expired.
        return time == -1 ? 0 : time;
    }

    /**
     * 判断签到宝箱是否已过期（可以重新领取）
     * 
     * @param context Android应用上下文
     * @return true表示已过期可以领取，false表示未过期需要等待
     */
    public boolean isSignTreasureExpired( Context context) {
        long oldSign = getSignTreasureTime(context);
        long timeDifference = System.currentTimeMillis() - oldSign;
        // With the default interval of 600,000 ms, the treasure is expired only after strictly
        // more than ten minutes.
        return timeDifference > remindIntervalMs;
    }
    
    // ============================= 日历提醒设置相关方法 =============================
    
    /**
     * 获取日历提醒开关状态
     * 
     * @param context Android应用上下文
     * @return true表示已开启日历提醒，false表示未开启
     */
    public boolean isCalendarRemindOpen( Context context) {
        return SpUtils.getBoolean(context, "is_open_calendar_remind");
    }
    
    /**
     * 设置日历提醒开关状态
     * 
     * @param context Android应用上下文
     * @param isOpen true表示开启日历提醒，false表示关闭
     */
    public void setCalendarRemindOpen( Context context, boolean isOpen) {
        // Writes the same key that isCalendarRemindOpen reads.
        SpUtils.putBoolean(context, "is_open_calendar_remind", isOpen);
    }
    
    /**
     * 添加签到日历提醒事件
     * 在系统日历中创建每日签到提醒事件，包含重复规则
     * 
     * @param context Android应用上下文
     */
    public void addCalendarRemind( Context context) {
        // 获取当前日期信息
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so February is 1 and the rule below adds 1 when writing
        // the month.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // The rule's UNTIL is the same month and day in the following year, with month and day
        // padded to two digits. In February, a day of 28 or more is clamped to 28. For example, a
        // start on February 29 of year Y gives UNTIL=(Y+1)0228T000000Z, a date that always exists.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        // 设置提醒时间为每日11:30
        Calendar beginTime = Calendar.getInstance();
        // This five-argument set does not touch seconds or milliseconds, so those keep their
        // current values.
        beginTime.set(year, month, day, 11, 30);

        // 生成重复规则，持续一年，处理2月份特殊情况
        String rule = "FREQ=DAILY;INTERVAL=1;UNTIL=" + (year + 1) +
                ((month + 1) < 10 ? "0" + (month + 1) : (month + 1) + "") +
                ((month == 1 && day >= 28 ? 28 : day) < 10 ? "0" + (month == 1 && day >= 28 ? 28 : day) : (month == 1 && day >= 28 ? 28 : day) + "") +
                "T000000Z";
        
        // 创建日历事件对象
        CalendarEvent calendarEvent = new CalendarEvent(
                "【示例应用】签到！上万金币领导你手软！",
                "【示例应用】快来提现~每日提现可赚更多现金！！",
                "",
                beginTime.getTime().getTime(),
                beginTime.getTime().getTime(),
                0,
                rule);
        
        // 尝试添加事件到系统日历
        int state = CalendarHelper.addEvent(context, calendarEvent);
        
        // 根据结果显示相应提示
        if (state == 0) {
            // Result codes from CalendarHelper.addEvent map to toasts: 0 means added, -1 means
            // failure, and -2 means no calendar permission. Any other value shows nothing.
            Toast.makeText(context, "已开启日程提醒", Toast.LENGTH_SHORT).show();
        } else if (state == -1) {
            Toast.makeText(context, "开启失败", Toast.LENGTH_SHORT).show();
        } else if (state == -2) {
            Toast.makeText(context, "没有日历权限", Toast.LENGTH_SHORT).show();
        }
    }

    // ============================= 签到倒计时相关方法 =============================
    
    /**
     * 格式化签到倒计时显示
     * 
     * @param time 剩余时间（秒）
     * @return 格式化后的倒计时字符串，如"2时30分15秒"或"0时15分30秒"
     */
    public final String formatDuration(int time) {
        // For example, 9015 seconds gives a second of 15 and a minute of 150. The split below then
        // makes hour 2 and minute 30, producing 2时30分15秒.
        int second = time % 60;   // 计算秒
        int minute = time / 60;   // 计算总分钟数
        int hour = 0;             // 计算小时数

        // 处理小时级别的时间
        if (minute >= 60) {
            hour = minute / 60;
            // Only seconds are padded to two digits below; minutes and hours are written as they
            // are.
            minute = minute % 60;
        }

        String strHour = hour + "";
        String strMinute = minute + "";
        String strSecond = "";

        // 格式化秒数，确保两位数显示
        if (second < 10) {
            strSecond = "0" + second;
        } else {
            strSecond = second + "";
        }

        // 构造显示字符串
        String times;
        // When hour is 0, the literal "0" produces the same text that strHour would, so the hour
        // part always appears.
        if (hour != 0) {
            // 有小时的情况
            times = strHour + "时" + strMinute + "分" + strSecond + "秒";
        } else {
            // 无小时的情况，显示0时
            times = "0" + "时" + strMinute + "分" + strSecond + "秒";
        }
        
        return times;
    }

    /**
     * 格式化签到倒计时显示（公开接口）
     * 
     * @param time 剩余时间（秒）
     * @return 格式化后的倒计时字符串
     */
    public String formatCountdown(int time) {
        // Delegates directly, so both methods format the same way.
        return this.formatDuration(time);
    }

    /**
     * 获取距离下次签到的剩余时间（毫秒）
     * 
     * @param context Android应用上下文
     * @return 剩余时间（毫秒），小于0表示可以签到
     */
    public long getRemainingSignTime( Context context) {
        long oldSign = getSignTreasureTime(context);

        long timeDifference = System.currentTimeMillis() - oldSign;
        
        // Positive while the cooldown is running, and zero or negative once it has passed. For
        // example, with the 600,000 ms interval and a sign-in 450,000 ms ago, it returns 150,000.
        // isSignTreasureExpired is true exactly when this value is below zero.
        return remindIntervalMs - timeDifference;
    }
}
