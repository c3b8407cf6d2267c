/*
 * Fixed set of positions, each pairing a numeric code with a display label; the codes are not
 * contiguous and run from 0 to 125.
 */
package com.dorbero.base.mei.enums;

public enum PositionEnum {
    DEFAULT(0, "默认"),
    CARVE_UP_GOLD_COINS(10, "瓜分金币"),
    GIVE_GOLD_COINS(15, "送金币"),
    RECEIVE_GOLD_COINS(20, "收金币"),
    OPEN_TREASURE_CHEST(25, "开宝箱"),
    WITHDRAWAL_COMPLETED(30, "提现完成"),
    OPEN_THE_TREASURE_CHEST(35, "开宝箱得金币"),
    REPORT_IN_CIRCLES(40, "转圈上报"),
    WATCH_VIDEOS(90, "看视频赚钱"),
    MEDAL(100, "勋章"),
    VIDEO_POPUP(110, "视频弹窗"),
    /**
     * Shares its label with VIDEO_POPUP, so only the position code tells the two apart.
     */
    VIDEO_SIX_POPUP(115, "视频弹窗"),
    LUCK_DRAW(120, "抽奖"),
    CALENDAR_REMINDER(125, "日历提醒");
    public int position;
    public String text;

    private PositionEnum(int position, String text) {
        this.position = position;
        this.text = text;
    }

    public int getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }
}
