// Stand-in for the IronSource SDK (com.ironsource.mediationsdk.*): impression callback.
package com.ironsource.mediationsdk.impressionData;

/**
 * Called on the main Looper for each impression of any unit.
 */
public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}
