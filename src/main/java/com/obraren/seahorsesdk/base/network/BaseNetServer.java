/*
 * Holds the context and sends requests for subclasses. buildUrl joins the host from the SDK's
 * params, the subclass's service path and the request's path. sendRequest marks the builder's
 * encryption flag, builds the HTTP request with RequestFactory and hands it to a new NetRequest.
 * The SDK's params must be set before any URL is built.
 */
package com.obraren.seahorsesdk.base.network;

import android.content.Context;

import com.obraren.seahorsesdk.core.SeaHorseSdk;

/**
 * Base of the backend clients. A request goes to the base URL, then the client's service path,
 * then the request's own path.
 */
public abstract class BaseNetServer {

    protected Context context;

    public BaseNetServer(Context context) {
        this.context = context;
    }

    /**
     * The host the SDK was given as SeaHorseParams.customHost, e.g. "https://api.example.com".
     */
    protected String getBaseUrl() {
        return SeaHorseSdk.getSeaHorseParams().getCustomHost();
    }

    /**
     * The service's path prefix, e.g. "/overseas_account_service".
     */
    protected abstract String getServicePath();

    protected String buildUrl(String path) {
        return getBaseUrl() + getServicePath() + path;
    }

    /**
     * Sends the request as plain JSON.
     */
    protected void sendRequest(NetRequest.NetRequestBuilder builder) {
        sendRequest(builder, false);
    }

    /**
     * With encryption the body goes out encrypted and the reply is decrypted before it is read.
     */
    protected void sendRequest(NetRequest.NetRequestBuilder builder, boolean encryption) {
        // The flag is set on the builder as well as passed to RequestFactory, so NetRequest and
        // the built request see the same setting.
        builder.setEncryption(encryption);
        new NetRequest(context, builder)
                .send(new RequestFactory().buildRequest(builder.getUrl(), builder.getRequestData(), encryption));
    }
}
