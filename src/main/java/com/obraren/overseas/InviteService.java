package com.obraren.overseas;

/**
 * 邀请码接口处理
 */
public interface InviteService {

    /**
     * 刷新邀请码
     */
    void refreshInviteCode();

    /**
     * 获取邀请码
     */
    String getInviteCode();

    /**
     * 邀请注册码是否可用
     * @return true:可用；false:不可用
     */
    boolean isInviteAvailable();

    /**
     * 获取邀请码时间戳
     */
    long getInviteTimestamp();

    /**
     * 绑定邀请码
     */
    void bindInviteCode();

    /**
     * 清除邀请码
     */
    void clearInviteCode();
}
