/*
 * Serializable user profile record that a multi-type list can show; getItemType returns whatever
 * itemType a caller has set.
 */
package com.dorbero.base.mei.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class UserInfoEntity implements Serializable, MultiItemEntity {
    /**
     * String fields up to wxNickname start as empty strings rather than null.
     */
    public String userId = "";
    public String token = "";

    public String headerUrl = ""; // 头像
    public String nickName = "";// 昵称
    public String briefIntroduction = "";// 简介
    public String sex = "";// 性别
    public String birthday = "";// 生日
    public String provinces = "";// 省,直辖市
    public String city = "";// 市
    public String school = "";// education
    public String account = "";// 用户账户
    public String mobile = "";// 手机号
    public String createTime = "";// 注册时间
    public String wxOpenId = "";
    public String alipayNickname = "";
    public String wxNickname = "";
    public int goldCircle = 0;

    /**
     * Fields from here on have no initializer, so they start at 0, false or null.
     */
    public int withdrawalTimes;
    public boolean isFollow;
    public int articleQuantity;
    public int followers;
    public int active;
    public int masters;
    public String backPageUrl;
    /**
     * id
     */
    public String id;
    /**
     * 是否需要绑定手机号
     */
    public boolean isNeedBindMobile;
    /**
     * 支付宝用户id
     */
    public String alipayUserId;
    /**
     * 图片
     */
    public List<String> picUrls;

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Defaults to 0 until assigned; read through getItemType.
     */
    public int itemType;
}
