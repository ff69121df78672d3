/*
 * Lazily builds one shared EventsReported and chooses the concrete reporter on the first call from
 * a SeaHorseSdk setting.
 */
package com.obraren.seahorsesdk.module.event;

import com.obraren.overseas.StatisticsEventReporter;
import com.obraren.overseas.ThinkingEventReporter;
import com.obraren.seahorsesdk.core.SeaHorseSdk;

/**
 * 获取统计采集数据提供类
 * PS: 获取实际采集数据的类{@link EventsReported}
 */
public class EventsReportedProvider {


    private static EventsReported instance;


    public static EventsReported getInstance() {
        // Every call takes the class lock. The inner block takes the same monitor again, which
        // Java allows because monitors are re-entrant.
        synchronized (EventsReportedProvider.class) {
            if (instance == null) {
                synchronized (EventsReportedProvider.class) {
                    if (instance == null) {
                        // Read only when the instance is first created. A later change to this
                        // setting does not swap the stored reporter.
                        if (SeaHorseSdk.isEnableEventToSensor()) {
                            instance = new StatisticsEventReporter();
                        } else {
                            instance = new ThinkingEventReporter();
                        }
                    }
                }
            }
        }
        return instance;


    }

}
