/*
 * Builds JSON requests to the overseas account service and sends them through BaseNetServer. Each
 * public method puts one field into a JSONObject and resolves its path with buildUrl. It then
 * attaches the caller's success and error callbacks and calls sendRequest. login sends the
 * device's time zone and, unlike the other two methods, sets a retry count and uses the
 * two-argument sendRequest.
 */
package com.obraren.overseas;

import android.content.Context;

import com.obraren.seahorsesdk.base.network.BaseNetServer;
import com.obraren.seahorsesdk.base.network.NetRequest;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginNetServer extends BaseNetServer {

    private final String loginPath = "/v1/extra/login";
    private final String uploadConversionPath = "/api/appsflyer/uploadTransformInfo";
    private final String updateFieldsPath = "/api/account/updateFields";

    public LoginNetServer(Context context) {
        super(context);
    }

    @Override
    protected String getServicePath() {
        return "/overseas_account_service";
    }

    public void login(NetRequest.SuccessCallback listener, NetRequest.ErrorCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A time zone ID such as "Europe/Berlin"; if the put fails, the request is still sent
            // without it.
            jsonObject.put("timezone", TimeZone.getDefault().getID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetRequest.NetRequestBuilder builder = new NetRequest.NetRequestBuilder();
        builder
                .setUrl(buildUrl(loginPath))
                .setRequestData(jsonObject);
        builder.setSuccessListener(listener).setErrorListener(callback);
        // Only login sets a retry count, here 3; the upload and update requests set none.
        builder.setRetry(3);
        sendRequest(builder, true);
    }

    public void uploadConversionInfo(
            String afData,
            NetRequest.SuccessCallback successListener,
            NetRequest.ErrorCallback errorListener
    ) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The conversion map arrives already serialized, so it travels as a JSON string inside
            // the body, not as a nested object.
            jsonObject.put("conversionInfo", afData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetRequest.NetRequestBuilder builder = new NetRequest.NetRequestBuilder();
        builder.setUrl(buildUrl(this.uploadConversionPath)).setRequestData(jsonObject);
        builder.setSuccessListener(successListener).setErrorListener(errorListener);
        sendRequest(builder);
    }

    public void updateDeviceId(
            String smDeviceId,
            NetRequest.SuccessCallback successListener,
            NetRequest.ErrorCallback errorListener
    ) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The device id is sent under the field name digitalUnionId.
            jsonObject.put("digitalUnionId", smDeviceId);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        NetRequest.NetRequestBuilder builder = new NetRequest.NetRequestBuilder();
        builder.setUrl(buildUrl(this.updateFieldsPath)).setRequestData(jsonObject);
        builder.setSuccessListener(successListener).setErrorListener(errorListener);
        sendRequest(builder);
    }
}
