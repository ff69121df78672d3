// Stand-in for blankj utilcode's ActivityUtils.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the live activities of the application with lifecycle callbacks, registered when this
 * class is first loaded.
 */
public final class ActivityUtils {

    /**
     * Live activities, the most recently created or resumed last.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private static Application registeredOn;

    static {
        application();
    }

    private ActivityUtils() {
    }

    /**
     * The resumed or last created activity still alive, or null when there is none.
     */
    public static Activity getTopActivity() {
        application();
        synchronized (ACTIVITIES) {
            return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
        }
    }

    /**
     * The current application, from ActivityThread.currentApplication. When it is not the one the
     * callbacks are on (a new one, as in each Robolectric test), they are registered on it and the
     * list starts empty.
     */
    static synchronized Application application() {
        Application app;
        try {
            app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (app != null && app != registeredOn) {
            synchronized (ACTIVITIES) {
                ACTIVITIES.clear();
            }
            app.registerActivityLifecycleCallbacks(new Tracker());
            registeredOn = app;
        }
        return app;
    }

    /**
     * Moves an activity to the top when created or resumed and drops it when destroyed.
     */
    private static final class Tracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            toTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            toTop(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (ACTIVITIES) {
                ACTIVITIES.remove(activity);
            }
        }

        private static void toTop(Activity activity) {
            synchronized (ACTIVITIES) {
                ACTIVITIES.remove(activity);
                ACTIVITIES.add(activity);
            }
        }
    }
}
