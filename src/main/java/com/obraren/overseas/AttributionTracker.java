/*
 * Contract for an attribution backend: start it with a key and login server, read the conversion
 * data it collected, and upload that data.
 */
package com.obraren.overseas;

import android.content.Context;

import java.util.Map;

public interface AttributionTracker {

    void init(Context context, String afKey,LoginNetServer netServer);

    /**
     * AF 获取的转化数据
     */
    Map<String, Object> getConversionData();

    /**
     * 上报 AF 归因数据
     */
    void uploadConversion(LoginNetServer netServer);
}
