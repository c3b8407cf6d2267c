// Stand-in for SocialHelper (net.arvin.socialhelper): the signed-in third-party user.
package net.arvin.socialhelper.entities;

public class ThirdInfoEntity {
    public static final String PLATFORM_WX = "WX";

    private String platform;
    private String openId;
    private String unionId;
    private String nickname;
    private String sex;
    private String avatar;
    private boolean synchronization;

    public ThirdInfoEntity() {
    }

    public ThirdInfoEntity(String platform, String openId, String unionId, String nickname, String sex, String avatar) {
        this.platform = platform;
        this.openId = openId;
        this.unionId = unionId;
        this.nickname = nickname;
        this.sex = sex;
        this.avatar = avatar;
    }

    public String getPlatform() {
        return platform;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isSynchronization() {
        return synchronization;
    }

    public void setSynchronization(boolean synchronization) {
        this.synchronization = synchronization;
    }
}
