/*
 * Forwards each call to one location client built from the application context. Callers register a
 * listener, set an option (usually the default built below) and then start the client. Stopping it
 * ends the fixes without removing listeners.
 */
package com.dallavex.kxx.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/** Wraps the location client: one per app, started and stopped by the home screen. */
public class LocationService {
    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        // One fix every 3000 ms, which is about 20 per minute while the client runs.
        option.setScanSpan(3000);
        // Asks for address text with each fix, not just coordinates.
        option.setIsNeedAddress(true);
        // Allows GPS alongside network positioning.
        option.setOpenGps(true);
        return option;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }

    public boolean isStart() {
        return client.isStarted();
    }

    public String getSDKVersion() {
        return client.getVersion();
    }
}
