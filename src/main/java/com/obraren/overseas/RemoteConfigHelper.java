/*
 * Wraps Firebase Remote Config to place users into an A/B group. Construction loads in-app
 * defaults from an XML resource and sets a one-hour minimum fetch interval. fetchConfig fetches
 * remote values and activates them when the fetch completes, whether or not it succeeded. isGroupA
 * reads the group key from whatever values are active at that moment, so before activation it sees
 * the defaults.
 */
package com.obraren.overseas;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.Logger2;

public class RemoteConfigHelper {

    private static volatile RemoteConfigHelper instance;

    private FirebaseRemoteConfig remoteConfig;

    private static final String TAG = "FirebaseRemoteConfigHelper";

    /**
     * 用户所属群组对应字段key
     */
    private static final String USER_TYPE_KEY = "sea_horse_sdk_ab_user_type";

    /**
     * 用户分群值：A
     */
    private static final String USER_TYPE_A = "A";

    /**
     * 用户分群值：B
     */
    private static final String USER_TYPE_B = "B";


    public RemoteConfigHelper() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // 3600 seconds: fetches within an hour of the last one are served from cached values.
        builder.setMinimumFetchIntervalInSeconds(3600);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig.setConfigSettingsAsync(builder.build());
    }

    public static synchronized RemoteConfigHelper getInstance() {
        if (instance == null) {
            synchronized (FirebaseRemoteConfig.class) {
                if (instance == null) {
                    instance = new RemoteConfigHelper();
                }
            }
        }
        return instance;
    }


    public void fetchConfig() {
        // Completion triggers activation, not only success.
        remoteConfig.fetch().addOnCompleteListener(this::onFetchComplete);
    }


    /**
     * 是否为A组用户
     *
     * @return true：A组；false：其他值
     */

    public boolean isGroupA() {
        String abUserType = remoteConfig.getString(USER_TYPE_KEY);
        Logger2.info(TAG, "Firebase Remote Config userType" + abUserType);
        // Only an exact "A" counts; "B", an empty string or any other value returns false.
        return USER_TYPE_A.equals(abUserType);
    }

    private void onFetchComplete(Task task) {
        Logger2.info(TAG, "Firebase Remote Config fetch isSuccessful = " + task.isSuccessful());
        // Activation is not awaited, so isGroupA called right after this may still read the
        // previous values.
        remoteConfig.activate();
    }
}
