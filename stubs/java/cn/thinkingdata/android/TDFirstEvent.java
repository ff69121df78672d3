// Stand-in for the ThinkingData analytics SDK's TDFirstEvent.
package cn.thinkingdata.android;

import org.json.JSONObject;

/**
 * An event tracked only once per check id.
 */
public class TDFirstEvent {

    final String eventName;
    final JSONObject properties;
    String firstCheckId;

    public TDFirstEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    /**
     * Sets the id the event is counted once for. Without one, the device id is used.
     */
    public void setFirstCheckId(String firstCheckId) {
        this.firstCheckId = firstCheckId;
    }
}
