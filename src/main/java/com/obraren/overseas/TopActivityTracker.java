/*
 * Lifecycle callbacks that keep a weak reference to the activity most recently created, started or
 * resumed, and clear it when that activity is destroyed. The first onActivityCreated enables
 * automatic event tracking once. Every onActivityStarted reports an app start event.
 */
package com.obraren.overseas;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obraren.seahorsesdk.core.SeaHorseSdk;

import java.lang.ref.WeakReference;

public class TopActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Weak, so a tracked activity can still be garbage collected; getTopActivity returns null once
     * it is.
     */
    private WeakReference<Activity> topActivityRef = null;
    private boolean autoTrackPending = true;

    /**
     * Replaces the reference only when it points elsewhere or is empty, e.g. resuming A after A
     * started keeps the reference, while starting B clears A and tracks B.
     */
    private void updateTopActivity(Activity activity) {
        if (topActivityRef != null && topActivityRef.get() != activity) {
            topActivityRef.clear();
        }
        if (topActivityRef == null || topActivityRef.get() == null) {
            topActivityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (autoTrackPending) {
            autoTrackPending = false;
            SeaHorseSdk.getEventsReportedApi().enableAutoTrack();
        }
        updateTopActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        updateTopActivity(activity);
        SeaHorseSdk.getEventsReportedApi().trackAppStart();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        updateTopActivity(activity);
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
        // Clears only when the destroyed activity is the tracked one, so destroying a background
        // activity leaves the top one in place.
        if (topActivityRef != null && topActivityRef.get() == activity) {
            topActivityRef.clear();
        }
    }

    public Activity getTopActivity() {
        return topActivityRef != null ? topActivityRef.get() : null;
    }
}
