package com.obraren.overseas;

import org.json.JSONException;

/**
 * boolean回调
 */
public interface BooleanCallback {
    /**
     * boolean参数回调
     *
     * @param enabled true or false
     * @throws JSONException       json解析异常
     */
    void setEnabled(boolean enabled) throws JSONException;
}
