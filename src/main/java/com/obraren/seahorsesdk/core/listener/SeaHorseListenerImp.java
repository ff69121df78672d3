/*
 * Adapter for SeaHorseListener that forwards each notify callback, with the same arguments, to an
 * empty hook, so callers override only onSeaHorseLoginResult or onAfResult as needed.
 */
package com.obraren.seahorsesdk.core.listener;

import com.obraren.seahorsesdk.module.login.seahorse.listener.SeaHorseUser;

import java.util.Map;

public class SeaHorseListenerImp implements SeaHorseListener {

    @Override
    public void notifyLoginResult(boolean success, SeaHorseUser user) {
        onSeaHorseLoginResult(success, user);
    }

    public void onSeaHorseLoginResult(boolean success, SeaHorseUser user){

    }

    @Override
    public void notifyAfResult(boolean success, Map<String, Object> afResult) {
        onAfResult(success, afResult);
    }


    public void onAfResult(boolean success, Map<String, Object> afResult){


    }


}
