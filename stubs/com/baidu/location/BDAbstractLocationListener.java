// Stand-in for the Baidu location SDK's listener base.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    public void onConnectHotSpotMessage(String ssid, int type) {}

    public void onLocDiagnosticMessage(int type, int error, String diagnostic) {}
}
