package com.obraren.overseas;

import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.Logger2;
import com.obraren.seahorsesdk.base.utils.UtilsApi;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class GoogleConnectChecker {

    /**
     * Shared by the ping thread and the HTTP callbacks; the HTTP failure path reports whatever
     * value it holds then.
     */
    private boolean connected = false;

    private void checkConnectivity(BooleanCallback listener){
        try {
            Process ping = Runtime.getRuntime().exec("ping -c 1 -w 1 www.google.com");
            int code = ping.waitFor();
            // A ping exit status of 0 means a reply came back.
            connected = code == 0;
            Logger2.logInfo("connectGoogle", UtilsApi.getRString(R.string.sceneAdSdk_ping_google) + connected);
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (connected) {
                notifyResult(listener);
            } else {
                checkViaHttp(listener);
            }
        }
    }

    private void notifyResult(BooleanCallback listener) {
        try {
            // setEnabled is declared to throw JSONException, which is printed here.
            listener.setEnabled(connected);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void checkAsync(BooleanCallback listener){
        new Thread(() -> checkConnectivity(listener)).start();
    }

    private void checkViaHttp(BooleanCallback listener) {
        Request request = new Request.Builder().url("https://www.google.com").head().build();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2000, TimeUnit.MILLISECONDS)
                .readTimeout(2000, TimeUnit.MILLISECONDS)
                .build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Logger2.logInfo("connectGoogle", UtilsApi.getRString(R.string.sceneAdSdk_http_google) + connected);
                notifyResult(listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any HTTP response counts as reachable, whatever its status; closing it releases
                // the connection.
                response.close();
                connected = true;
                Logger2.logInfo("connectGoogle", UtilsApi.getRString(R.string.sceneAdSdk_http_google) + connected);
                notifyResult(listener);
            }
        });
    }
}
