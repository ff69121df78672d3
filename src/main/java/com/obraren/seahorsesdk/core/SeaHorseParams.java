package com.obraren.seahorsesdk.core;

import com.obraren.seahorsesdk.core.listener.SeaHorseListener;

import org.json.JSONObject;

import lombok.Builder;
import lombok.Getter;

/**
 * 初始化参数实体类，使用lombok自动生成getter与builder
 */
@Getter
@Builder(toBuilder = true)
public class SeaHorseParams {

    /**
     * 是否为debug版本 默认为false，具体以业务为主
     */
    private boolean isDebug;

    /**
     * 产品ID
     */
    private String prdid;

    /**
     * 渠道信息
     */
    private String channel;


    /**
     * 网络环境类型
     */
    @Builder.Default
    private int netMode = 1;

    /**
     * 版本号
     */
    private int appPversionCode;

    /**
     * 接入方提供的af_key
     */
    private String afKey;

    /**
     * SeaHorseListener 回调监听
     */
    private SeaHorseListener seaHorseListener;


    /**
     * 广告源类型
     */
    @Builder.Default
    private int adSourceType = 65536;

    /**
     * 域名
     */
    private String customHost;
    /**
     * Dns 域名
     */
    private String httpDns;


    /**
     * google 服务是否消耗，默认不消耗
     */
    private boolean consumeProduct;


    /**
     * 事件上报是否开启
     * 默认支持上报日志
     */
    @Builder.Default
    private boolean enableEventReporting = true;

    /**
     * 事件上报时是否上报日志到神策，默认不上报
     */
    @Builder.Default
    private boolean eventReportingToSensor = false;
    /**
     * 事件上报时是否上报日志到firebase，默认不上报
     */
    @Builder.Default
    private boolean eventReportingToFirebase = false;

    /**
     * 数数的appId
     */
    private String shushuAppId;
    /**
     * 公用属性
     */
    private JSONObject publicProperty;


}
