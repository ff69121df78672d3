/*
 * Asks the backend for its current time by sending an empty JSON body to a fixed time path, with a
 * retry count of 3, and hands the outcome to the caller's success or error callback.
 */
package com.obraren.overseas;

import android.content.Context;

import com.obraren.seahorsesdk.base.network.BaseNetServer;
import com.obraren.seahorsesdk.base.network.NetRequest;
import com.obraren.seahorsesdk.base.network.NetRequest.NetRequestBuilder;

import org.json.JSONObject;

/**
 * 请求后端时间同步接口
 */
public final class ExtraNowRequest extends BaseNetServer {

    private final String path = "/v1/extra/now";

    public ExtraNowRequest(Context context) {
        super(context);
    }

    /**
     * 请求当前时间
     */
    public void requestNow(final NetRequest.SuccessCallback successListener, NetRequest.ErrorCallback errorListener) {
        // The time endpoint takes no parameters, so the request body is an empty JSON object.
        JSONObject data = new JSONObject();
        NetRequestBuilder builder = new NetRequestBuilder();
        builder.setUrl(buildUrl(path)).setRequestData(data);
        builder.setSuccessListener(successListener).setErrorListener(errorListener);
        builder.setRetry(3);
        sendRequest(builder, true);
    }

    @Override
    protected String getServicePath() {
        return "/overseas_account_service";
    }
}
