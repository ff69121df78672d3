/*
 * Sends SDK analytics to ThinkingData through the EventsReported interface. initEventReportedSDK
 * must run before any other method, because it creates the analytics instance they all use. It
 * configures the project id, server and debug mode, calibrates time by NTP, and pauses tracking if
 * reporting is disabled. It then sets identity, public properties and one-time app attributes,
 * asks the backend for its clock, and records a first-install event. The other methods map
 * directly onto ThinkingData tracking, identity and property calls.
 */
package com.obraren.overseas;

import android.content.Context;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.TDFirstEvent;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.Logger2;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.module.event.EventsReported;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ThinkingEventReporter implements EventsReported {

    private final String tag = "ShuShuEvent";

    /**
     * Null until initEventReportedSDK runs; calling other methods earlier throws
     * NullPointerException.
     */
    private ThinkingAnalyticsSDK analytics;
    private static ThinkingEventReporter instance;

    // 时间同步
    private ExtraNowRequest extraNowRequest;

    public ThinkingEventReporter() {
    }


    private static void calibrateTime(JSONObject jsonObject) {
        // When the backend response has a "data" field, event time is calibrated to it; the device
        // clock is used only if that value cannot be read as a long.
        if (jsonObject.has("data")) {
            ThinkingAnalyticsSDK.calibrateTime(jsonObject.optLong("data", System.currentTimeMillis()));
        }
    }

    /**
     * Time request failures are ignored, and no calibration happens for them.
     */
    private static void ignoreResponse(JSONObject jsonObject) {

    }

    @Override
    public void enableAutoTrack() {
        // Four automatic events are collected: install, start, end and crash.
        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
        analytics.enableAutoTrack(eventTypeList);

        Logger2.debug(tag, "数数开启自动采集");
    }

    @Override
    public void eventsReported(String evenName, JSONObject properties) {
        Logger2.debug(tag, UtilsApi.getRString(R.string.Shu_Report));
        Logger2.debug(tag, "evenName：" + evenName);
        Logger2.debug(tag, "properties: " + properties.toString());
        Logger2.debug(tag, "===== END ======");
        analytics.track(evenName, properties);
    }

    @Override
    public String getDeviceId() {
        return analytics.getDeviceId();
    }

    @Override
    public void initEventReportedSDK() {
        extraNowRequest = new ExtraNowRequest(SeaHorseSdk.getApplication().getApplicationContext());
        TDConfig config = TDConfig.getInstance(SeaHorseSdk.getApplication().getApplicationContext(), SeaHorseSdk.getShushuAppId(), "https://thinkingtrans.example", "SeaHorse");

        if (SeaHorseSdk.isDebug()) {
            ThinkingAnalyticsSDK.enableTrackLog(true);
            config.setMode(TDConfig.ModeEnum.DEBUG);
        }

        analytics = ThinkingAnalyticsSDK.sharedInstance(config);
        // 把apple date server 时间作为时间基准
        ThinkingAnalyticsSDK.calibrateTimeWithNtp("time.apple.com");

        // This runs after sharedInstance, so analytics exists; tracking is paused, and
        // launchEventReporting can turn it back on.
        if (!SeaHorseSdk.isEnableEventReporting()) {
            stopEventReporting();
        }

        initPublicProperties(SeaHorseSdk.getApplication().getApplicationContext());
        // 应用信息作为用户属性只需设置一次
        setUserOnceAttributes(ReportPropertyBuilder.buildAppInfo());

        Logger2.debug(tag, UtilsApi.getRString(R.string.Shu_DeviceId) + getDeviceId());

        // 同步时间
        extraNowRequest.requestNow(ThinkingEventReporter::calibrateTime, ThinkingEventReporter::ignoreResponse);
        // Runs last, after identity and public properties are set, so the first-install event is
        // tracked with them in place.
        trackFirstInstall();
    }

    @Override
    public void launchEventReporting() {
        analytics.enableTracking(true);
        Logger2.debug(tag, UtilsApi.getRString(R.string.Shu_Start_Report));
    }

    @Override
    public void setAccountId(String accountId) {
        analytics.login(accountId);
    }

    /**
     * Returns its argument unchanged, so the tracker in setDynamicPublicProperties yields the same
     * JSONObject on every event, and later changes to that object appear in later events.
     */
    private static JSONObject currentProperties(JSONObject jsonObject) {
        return jsonObject;
    }

    @Override
    public void setDynamicPublicProperties(JSONObject properties) {
        analytics.setDynamicSuperPropertiesTracker(() -> currentProperties(properties));
    }

    @Override
    public void setPublicProperty(JSONObject properties) {
        analytics.setSuperProperties(properties);
    }

    @Override
    public void setUserAttributes(JSONObject properties) {
        analytics.user_set(properties);
    }

    @Override
    public void setUserOnceAttributes(JSONObject properties) {
        analytics.user_setOnce(properties);
    }

    @Override
    public void stopEventReporting() {
        analytics.enableTracking(false);
        Logger2.debug(tag, UtilsApi.getRString(R.string.Shu_Stop_Report));

    }

    @Override
    public void timeEvent(String evenName) {
        analytics.timeEvent(evenName);
    }

    @Override
    public void timeStopEvent(String evenName, JSONObject properties) {
        // Null properties become an empty object. Tracking under a name passed earlier to
        // timeEvent closes that timer.
        if (properties == null) {
            properties = new JSONObject();
        }
        analytics.track(evenName, properties);
    }

    @Override
    public void trackAppStart() {
    }

    private void trackFirstInstall() {
        if (UtilsApi.isFirstLoad()) {
            // The check id joins the product id and the Android id, for example "123" and "abc"
            // give "123-abc", so ThinkingData records the first install once per device and
            // product.
            String checkId = String.format("%s-%s", SeaHorseSdk.getPrdId(), UtilsApi.getAndroidId(SeaHorseSdk.getApplication().getApplicationContext()));
            JSONObject properties = new JSONObject();
            TDFirstEvent event = new TDFirstEvent("first_install", properties);
            event.setFirstCheckId(checkId);
            analytics.track(event);
        }
    }

    private void initPublicProperties(Context context) {
        // Sets the distinct id from the SDK before any public property is applied.
        analytics.identify(SeaHorseSdk.getDistinctId());
        setPublicProperty(ReportPropertyBuilder.buildDeviceInfo(context));
        JSONObject property = SeaHorseSdk.getSeaHorseParams().getPublicProperty();
        if (null != property) {
            // Custom public properties are applied after the device info, so on a shared key the
            // custom value replaces the built-in one.
            setPublicProperty(property);
        }
    }
}
