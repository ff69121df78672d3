// Stand-in for the Unity engine's UnityPlayer. No engine runs; the view stays empty.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * The view the game is drawn in, and the way messages reach the game.
 */
public class UnityPlayer extends FrameLayout {

    private static final String TAG = "Unity";

    /**
     * The activity showing the game, set by UnityPlayerActivity.
     */
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Logs what the game would receive, as "gameObject.method(message)" under the tag "Unity".
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Unity calls that method on that GameObject; here nothing reaches the game.
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
