// Stand-in for the Unity engine's UnityPlayerActivity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity that shows the game's UnityPlayer as its content.
 */
public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    /**
     * Unlike Unity's, lifecycle calls never reach mUnityPlayer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        UnityPlayer.currentActivity = this;
    }
}
