// Stand-in for the ThinkingData analytics SDK's TDConfig.
package cn.thinkingdata.android;

import android.content.Context;

/**
 * Settings of one analytics project: its context and mode.
 */
public class TDConfig {

    /**
     * How the project reports events.
     */
    public enum ModeEnum {
        DEBUG,
        NORMAL
    }

    final Context context;
    ModeEnum mode = ModeEnum.NORMAL;

    /**
     * The instance made from this config by ThinkingAnalyticsSDK.sharedInstance.
     */
    ThinkingAnalyticsSDK instance;

    private TDConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns a new config. The server can't be reached here, so only the context is kept.
     */
    public static TDConfig getInstance(Context context, String appId, String serverUrl, String name) {
        // Here appId, serverUrl and name are ignored; the real TDConfig keeps the project's app id
        // and server URL.
        return new TDConfig(context);
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }
}
