/*
 * Sends analytics events and user properties to the overseas analytics service through
 * BaseNetServer. Each public method wraps its input in a small JSON body and passes it to
 * postToPath. postToPath builds a request for the path, allows three retries and attaches only the
 * callbacks that are non-null. All user property calls share one body shape, and the Once variants
 * add create set to true. A single shared instance is built lazily from the SDK's application.
 */
package com.obraren.overseas;

import android.content.Context;

import com.obraren.seahorsesdk.base.network.BaseNetServer;
import com.obraren.seahorsesdk.base.network.NetRequest;
import com.obraren.seahorsesdk.core.SeaHorseSdk;

import org.json.JSONException;
import org.json.JSONObject;

class ShenceUploader extends BaseNetServer {

    private static final String EVENT_PATH = "/api/shence/uploadEvent";
    private static final String USER_PROPERTY_PATH = "/api/shence/uploadUserProperty";
    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile ShenceUploader instance;

    public ShenceUploader(Context context) {
        super(context);
    }

    public static ShenceUploader getInstance() {
        // The outer check skips the lock once an instance exists. The inner check stops two
        // threads that both passed the outer one from each building an instance.
        if (instance == null) {
            synchronized (ShenceUploader.class) {
                if (instance == null) {
                    instance = new ShenceUploader(SeaHorseSdk.getApplication());
                }
            }
        }
        return instance;
    }

    public void trackEvent(final String eventName, final JSONObject properties) {
        trackEventWithCallbacks(eventName, properties, null, null);
    }

    public void trackEventWithCallbacks(final String eventName, final JSONObject properties, NetRequest.SuccessCallback successListener, NetRequest.ErrorCallback errorListener) {
        JSONObject param = new JSONObject();
        try {
            // For example, eventName "login" with properties {"a":1} is sent as
            // {"eventName":"login","params":{"a":1}}.
            param.put("eventName", eventName);
            // A null properties object is not stored, so the body then carries no params key.
            param.put("params", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postToPath(EVENT_PATH, param, successListener, errorListener);
    }

    public void setUserProperties(final JSONObject properties) {
        sendUserProperties(false, properties, null, null);
    }

    public void setUserPropertiesWithCallbacks(final JSONObject properties, NetRequest.SuccessCallback successListener, NetRequest.ErrorCallback errorListener) {
        sendUserProperties(false, properties, successListener, errorListener);
    }

    private void sendUserProperties(boolean create, final JSONObject properties, NetRequest.SuccessCallback successListener, NetRequest.ErrorCallback errorListener) {
        JSONObject param = new JSONObject();
        try {
            param.put("params", properties);
            // Only the Once variants pass true. Otherwise the create key is left out rather than
            // sent as false.
            if (create) {
                param.put("create", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postToPath(USER_PROPERTY_PATH, param, successListener, errorListener);
    }

    public void setUserPropertiesOnce(final JSONObject properties) {
        sendUserProperties(true, properties, null, null);
    }

    public void setUserPropertiesOnceWithCallbacks(final JSONObject properties, NetRequest.SuccessCallback successListener, NetRequest.ErrorCallback errorListener) {
        sendUserProperties(true, properties, successListener, errorListener);
    }

    private void postToPath(final String path, final JSONObject requestData, NetRequest.SuccessCallback successListener, NetRequest.ErrorCallback errorListener) {
        NetRequest.NetRequestBuilder requestBuilder = new NetRequest.NetRequestBuilder();
        requestBuilder.setUrl(buildUrl(path)).setRequestData(requestData);
        requestBuilder.setRetry(3);
        // Without a callback the builder keeps its defaults, which is what the plain trackEvent
        // and setUserProperties calls rely on.
        if (successListener != null) {
            requestBuilder.setSuccessListener(successListener);
        }
        if (errorListener != null) {
            requestBuilder.setErrorListener(errorListener);
        }

        sendRequest(requestBuilder);
    }

    @Override
    protected String getServicePath() {
        return "/overseas_shence_service";
    }
}
