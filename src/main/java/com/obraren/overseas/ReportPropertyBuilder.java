/*
 * Builds the JSON property sets given to analytics. One set holds device, app and SDK details,
 * which ThinkingEventReporter uses as public event properties. The other holds the app and product
 * ids, which it uses as one-time user attributes. Values come from the SDK's static getters and
 * the app utilities.
 */
package com.obraren.overseas;

import android.content.Context;

import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.core.SeaHorseSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPropertyBuilder {

    /**
     * 设备信息
     */
    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("app_version_code", UtilsApi.getAppVersionCode(context));
            // b_channel carries the same id that buildAppInfo stores as app_id.
            properties.put("b_channel", SeaHorseSdk.getShushuAppId());
            // In org.json, putting a null value removes the key, so cur_channel, idfa, idfv and
            // receive_time never appear in the result.
            properties.put("cur_channel", null);
            properties.put("idfa", null);
            properties.put("idfv", null);
            properties.put("prd_id", SeaHorseSdk.getPrdId());
            properties.put("sdk_version", SeaHorseSdk.getSDKVersionName());
            properties.put("sdk_version_code", SeaHorseSdk.getSDKVersionCode());
            properties.put("s_channel", SeaHorseSdk.getChannel());
            properties.put("receive_time", null);
            properties.put("app_name", UtilsApi.getAppName(context));
        } catch (JSONException e) {
            // A failed put is logged, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return properties;
    }


    /**
     * 应用信息
     */
    public static JSONObject buildAppInfo() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("app_id", SeaHorseSdk.getShushuAppId());
            properties.put("prd_id", SeaHorseSdk.getPrdId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }
}
