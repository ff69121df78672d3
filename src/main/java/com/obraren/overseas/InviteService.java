package com.obraren.overseas;

/**
 * 邀请码接口处理
 */
public interface InviteService {

    /**
     * 清除登录信息
     */
    void clearLoginInfo();

    /**
     * 获取邀请码
     */
    String getInviteCode();

    /**
     * 是否已登录
     * @return true:已登录；false:未登录
     */
    boolean isLogin();

    /**
     * 获取用户ID
     */
    long getUserId();

    /**
     * 启动归因并刷新登录状态
     */
    void startAttributionAndLogin();

    /**
     * 启动归因
     */
    void startAttribution();
}
