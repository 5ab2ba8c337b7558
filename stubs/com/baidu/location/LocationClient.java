// Stand-in for the Baidu location SDK (a device): fixes from Android's LocationManager, addresses from Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final LocationListener locationListener = this::deliver;
    private LocationClientOption option = new LocationClientOption();
    private LocationManager manager;
    private boolean started;

    public LocationClient(Context context) { this.context = context; }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) { listeners.remove(listener); }

    public void setLocOption(LocationClientOption option) { this.option = option; }

    public void start() {
        if (started) return;
        started = true;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        // The SDK locates once when the scan span is below 1000 ms; this stub clamps it to 1000
        // and keeps requesting updates.
        long span = Math.max(1000, option.getScanSpan());
        try {
            Location last = null;
            for (String provider : providers) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, span, 0f, locationListener, Looper.getMainLooper());
                }
                if (last == null) last = manager.getLastKnownLocation(provider);
            }
            if (last != null) {
                Location fix = last;
                new Handler(Looper.getMainLooper()).post(() -> { if (started) deliver(fix); });
            }
        } catch (SecurityException e) {
            // no permission: deliver nothing
        }
    }

    public void stop() {
        if (manager != null) manager.removeUpdates(locationListener);
        started = false;
    }

    public boolean isStarted() { return started; }

    public String getVersion() { return "stand-in 1.0"; }

    private void deliver(Location location) {
        Address address = null;
        try {
            // An address is looked up on every fix, whatever setIsNeedAddress says; the SDK fills
            // address fields only when asked.
            List<Address> found = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) address = found.get(0);
        } catch (IOException e) {
            // no address
        }
        BDLocation bdLocation = new BDLocation(location, address);
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(bdLocation);
    }
}
