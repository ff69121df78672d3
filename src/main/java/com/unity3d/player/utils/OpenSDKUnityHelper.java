/*
 * Builds a two-field JSON message and hands it to UnityPlayer.UnitySendMessage, addressed by the
 * fixed object and method names.
 */
package com.unity3d.player.utils;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends ad events to the game. The game's object GAME_OBJECT receives them in its method
 * CALLBACK_METHOD as {"callId": "...", "event": "OnAdLoaded"}.
 */
public class OpenSDKUnityHelper {

    public static final String GAME_OBJECT = "OpenSDKCallBack";

    public static final String CALLBACK_METHOD = "OnAdCallBack";

    public static void unityCallBack(String callId, String event) {
        JSONObject message = new JSONObject();
        try {
            message.put("callId", callId);
            message.put("event", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(GAME_OBJECT, CALLBACK_METHOD, message.toString());
    }
}
