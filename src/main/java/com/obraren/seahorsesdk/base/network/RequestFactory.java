/*
 * Builds OkHttp POST requests for the SDK backend. Each request gets a JSON body that wraps the
 * caller's data under "data", optionally AES-encrypted, and an Authorization header holding an
 * encrypted, signed set of device and app parameters. The headers and body are rebuilt on every
 * buildRequest call, so each request carries a fresh timestamp and signature. The static parameter
 * builders need a non-null context.
 */
package com.obraren.seahorsesdk.base.network;

import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.GsonUtils;
import com.obraren.sceneadsdk.encode.AESUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.Logger2;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.module.login.seahorse.SeaHorseLoginImpl;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestFactory {

    private final String tag = "NetRequest";

    /**
     * 构建一个Request
     *
     * @param url         接口地址
     * @param requestData 接口数据
     */
    public Request buildRequest(String url, JSONObject requestData) {
        Logger2.debug(tag, "============================");
        Logger2.debug(tag, "RequestUrl:" + url);
        // Same as the three-argument form with encryption off, so the body is {"data":
        // requestData} as plain JSON.
        return new Request.Builder()
                .url(url)
                .headers(buildHeaders())
                .post(buildBody(requestData, false)).build();
    }

    /**
     * 构建一个Request
     *
     * @param url         接口地址
     * @param requestData 接口数据
     */
    public Request buildRequest(String url, JSONObject requestData, boolean encryption) {
        Logger2.debug(tag, "============================");
        Logger2.debug(tag, "RequestUrl:" + url);
        return new Request.Builder()
                .url(url)
                .headers(buildHeaders())
                .post(buildBody(requestData, encryption)).build();
    }

    /**
     * 构建Request Header
     */
    private Headers buildHeaders() {
        Headers.Builder builder = new Headers.Builder();
        try {
            // generateSign receives the parameters with the timestamp already in place. The
            // signature is then added, and the whole object, signature included, is encrypted into
            // the Authorization value.
            JSONObject commonParams = buildCommonParams(SeaHorseSdk.getApplication());
            commonParams.put("timestamp", System.currentTimeMillis());
            commonParams.put("signature", EncodeUtils.generateSign(commonParams));
            String encryptData = EncodeUtils.encryptAuthorization(commonParams.toString());
            Logger2.debug(tag, "请求头加密前: " + commonParams.toString());
            Logger2.debug(tag, "请求头加密后: " + encryptData);
            // addUnsafeNonAscii skips OkHttp's ASCII check on these header values.
            builder.addUnsafeNonAscii("xmC", "1");
            builder.addUnsafeNonAscii("Authorization", encryptData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return builder.build();
    }

    /**
     * 组装请求Body
     *
     * @param content 数据
     */
    private RequestBody buildBody(JSONObject content, boolean isEncryption) {
        String requestData = encodeBody(content, isEncryption);
        // The media type is UTF-8 JSON in both modes. When encrypted, the body is the cipher text
        // serialized as a quoted JSON string.
        RequestBody requestBody = RequestBody.create(requestData, MediaType.parse("application/json; charset=utf-8"));
        Logger2.debug(tag, "RequestData:" + requestData);
        return requestBody;
    }


    /**
     * 创建设备信息
     */
    public static JSONObject buildDeviceInfo(Context application) {
        // Throws with a localized message when no context is given.
        if (application == null) {
            throw new NullPointerException(UtilsApi.getRString(R.string.SeaHorseSdk_Context_Null));
        }

        JSONObject params = new JSONObject();
        try {
            // These keys differ in spelling from buildCommonParams (phoneid against deviceId,
            // prdid against prdId), though they take the same values.
            params.put("phoneid", UtilsApi.getAndroidId(application));
            params.put("prdid", SeaHorseSdk.getPrdId());
            params.put("platform", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * 创建公共参数
     */
    public static JSONObject buildCommonParams(Context application) {
        if (application == null) {
            throw new NullPointerException(UtilsApi.getRString(R.string.SeaHorseSdk_Context_Null));
        }

        JSONObject params = new JSONObject();
        try {
            params.put("deviceId", UtilsApi.getAndroidId(application));
            params.put("platform", "android");
            params.put("prdId", SeaHorseSdk.getPrdId());
            params.put("currentChannel", SeaHorseSdk.getChannel());
            params.put("version", SeaHorseSdk.getSDKVersionName());
            params.put("versionCode", SeaHorseSdk.getSDKVersionCode());
            params.put("appVersion", UtilsApi.getAppVersionName(application));
            params.put("appVersionCode", UtilsApi.getAppVersionCode(application));
            params.put("phone", Build.BRAND);
            params.put("manufacturer", Build.MANUFACTURER);
            params.put("sysVersion", Build.VERSION.RELEASE);
            params.put("pkgName", application.getPackageName());
            // userId is added only for a signed-in user. Any exception, including one from the
            // login check, is logged, and the fields already put are returned.
            if (SeaHorseLoginImpl.getInstance(application.getApplicationContext()).isLogin()) {
                params.put("userId", SeaHorseLoginImpl.getInstance(application).getUserId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 根据模式加密Body
     */
    private String encodeBody(JSONObject data, boolean isEncryption) {
        // Wraps the caller's object, so {"a":1} becomes {"data":{"a":1}}. Encrypted mode returns
        // the AES cipher of that wrapper as a quoted JSON string, and plain mode returns the
        // wrapper's text. If any step throws, data still holds the caller's object, and its own
        // JSON text is returned.
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("data", data);
            if (isEncryption) {
                Logger2.debug(tag, String.format("%s %s", UtilsApi.getRString(R.string.SeaHorseSdk_Raw_String), requestParams.toString()));
                return GsonUtils.toJson(AESUtils.encrypt(requestParams.toString()));
            } else {
                data = requestParams;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }
}
