package com.obraren.seahorsesdk.base.network;

import android.content.Context;

import com.obraren.sceneadsdk.encode.AESUtils;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.Logger2;
import com.obraren.seahorsesdk.base.utils.UtilsApi;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one prepared request asynchronously, retries transport failures, then passes the JSON
 * reply to the builder's success or error listener.
 */
public class NetRequest {

    private final String tag = "NetRequest";

    private static final int DEFAULT_FLAG = 0;

    private OkHttpClient client;

    private int retryCount;

    private NetRequestBuilder builder;

    /**
     * The retry budget is read from the builder once, here, and counts down across every resend
     * made by this instance.
     */
    public NetRequest(Context application, NetRequestBuilder builder) {
        this.builder = builder;
        this.retryCount = builder.getRetry();
        client = new OkHttpClient.Builder()
                .dns(HttpDnsResolver.getInstance(application.getApplicationContext()))
                .build();
    }

    public void send(final Request request) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // With retry 2, a failing host is tried three times in all before the error
                // listener is called with a null error.
                if (retryCount <= 0) {
                    e.printStackTrace();
                    dispatchError(null);
                } else {
                    Logger2.debug(tag, UtilsApi.getRString(R.string.sceneAdSdk_net_work_retry) + retryCount);
                    // Decrement before resending so the budget always reaches zero and the resends
                    // stop.
                    retryCount--;
                    send(request);
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A non-2xx status, like a reply cut off while it is read, goes to the error
                // listener with a null error. The response is closed either way.
                if (!response.isSuccessful()) {
                    response.close();
                    dispatchError(null);
                    return;
                }
                DataInputStream input = new DataInputStream(response.body().byteStream());
                byte[] bytes = new byte[1024 * 4];
                int len;
                // collect raw bytes so multi-byte characters split across reads decode correctly
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                try {
                    while ((len = input.read(bytes)) != -1) {
                        output.write(bytes, 0, len);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    dispatchError(null);
                    return;
                } finally {
                    response.close();
                }
                // The platform default charset decodes the body, and only after all of it has been
                // collected.
                parseResponse(output.toString());
            }
        });
    }

    /**
     * Decrypts first when the builder asks for it. A reply needs a "code" equal to the configured
     * success code to count as success. A missing or different code sends the whole reply to the
     * error listener, and a reply that can't be decrypted or read as JSON sends it a null error.
     */
    private void parseResponse(String responseStr) {
        JSONObject response = null;
        try {
            if (builder.isEncryption()) {
                responseStr = AESUtils.decrypt(responseStr);
            }
            response = new JSONObject(responseStr);
            if (!response.has("code")) {
                dispatchError(response);
            } else if (response.optInt("code") == builder.getSuccessCode()) {
                dispatchSuccess(response);
            } else {
                dispatchError(response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dispatchError(null);
        } catch (Exception e) {
            e.printStackTrace();
            // Only a reply that could not be read: a listener's own failure is not passed on.
            if (response == null) {
                dispatchError(null);
            }
        }
    }

    private void dispatchSuccess(JSONObject response) throws JSONException {
        Logger2.debug(tag, "Response:" + (response != null ? response.toString() : ""));
        Logger2.debug(tag, "============================");
        NetRequest.SuccessCallback successListener = builder.getSuccessListener();
        if (successListener != null) {
            successListener.onSuccess(response);
        }
    }

    /**
     * A null error comes from a transport failure, a non-2xx status or a reply that can't be read.
     * It is replaced by {"msg": network error text}, so the error listener never receives null.
     */
    private void dispatchError(JSONObject error) {
        try {
            Logger2.debug(tag, "Response:" + (error != null ? error.toString() : UtilsApi.getRString(R.string.sceneAdSdk_net_work_error)));
            Logger2.debug(tag, "============================");
            NetRequest.ErrorCallback errorListener = builder.getErrorListener();
            if (errorListener != null) {
                if (error == null) {
                    error = new JSONObject();
                    error.put("msg", UtilsApi.getRString(R.string.sceneAdSdk_net_work_error));
                }
                errorListener.onError(error);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public interface ErrorCallback {

        /**
         * 错误时的回调
         */
        void onError(JSONObject error);
    }

    public interface SuccessCallback {

        void onSuccess(JSONObject response);
    }

    /**
     * Per-request settings. successCode and retry both start at 0, so a reply with code 0 counts
     * as success and failures are not retried.
     */
    public static class NetRequestBuilder {

        private String url;

        private JSONObject requestData;

        private boolean encryption;

        private int successCode = 0;

        /**
         * 请求失败时的重试次数，最大10次
         */
        private int retry = 0;

        private ErrorCallback errorListener;

        private SuccessCallback successListener;

        public ErrorCallback getErrorListener() {
            return errorListener;
        }

        public int getRetry() {
            return retry;
        }

        public JSONObject getRequestData() {
            return requestData;
        }

        public String getUrl() {
            return url;
        }

        public int getSuccessCode() {
            return successCode;
        }

        public SuccessCallback getSuccessListener() {
            return successListener;
        }

        public boolean isEncryption() {
            return encryption;
        }

        public NetRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public NetRequestBuilder setSuccessCode(int successCode) {
            this.successCode = successCode;
            return this;
        }

        public NetRequestBuilder setRequestData(JSONObject requestData) {
            this.requestData = requestData;
            return this;
        }

        public NetRequestBuilder setSuccessListener(SuccessCallback successListener) {
            this.successListener = successListener;
            return this;
        }

        public NetRequestBuilder setErrorListener(ErrorCallback errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public NetRequestBuilder setEncryption(boolean encryption) {
            this.encryption = encryption;
            return this;
        }

        /**
         * Capped at 10, so setRetry(15) stores 10. Smaller values, negatives included, are kept as
         * given, and any value of 0 or less means no retry.
         */
        public NetRequestBuilder setRetry(int retry) {
            this.retry = retry >= 10 ? 10 : retry;
            return this;
        }
    }
}
