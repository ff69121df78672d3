/*
 * Declares the contract for event reporting. It covers set-up, starting and stopping uploads,
 * tracking events with JSON properties, timed events, user and public properties, the device id,
 * the account id and auto-tracking.
 */
package com.obraren.seahorsesdk.module.event;

import org.json.JSONObject;

/**
 * Implemented by StatisticsEventReporter and ThinkingEventReporter, which EventsReportedProvider
 * picks between.
 */
public interface EventsReported {

    void initEventReportedSDK();

    /**
     * 开启Events数据上传
     */
    void launchEventReporting();


    void stopEventReporting();

    /**
     * 上报事件
     */
    void eventsReported(String event, JSONObject properties);

    void trackAppStart();


    /**
     * 资料设置
     */
    void setUserAttributes(JSONObject properties);

    /**
     * 资料设置
     */
    void setUserOnceAttributes(JSONObject properties);

    /**
     * 设置公共事件属性
     */
    void setPublicProperty(JSONObject properties);

    /**
     * 设置公共动态属性
     */
    void setDynamicPublicProperties(JSONObject properties);

    /**
     * 记录事件时长
     *
     * @param event log eventName
     */
    void timeEvent(String event);

    void timeStopEvent(String event, JSONObject properties);

    /**
     * 获取设备id
     */
    String getDeviceId();

    /**
     * 设置账号id
     */
    void setAccountId(String accountId);

    /**
     * 开启自动采集
     */
    void enableAutoTrack();

}
