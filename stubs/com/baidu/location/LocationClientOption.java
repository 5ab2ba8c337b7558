// Stand-in for the Baidu location SDK's request options: plain fields.
package com.baidu.location;

/**
 * Only the scan span is read back; the other settings, which the SDK acts on, go unused here.
 */
public class LocationClientOption {
    private int scanSpan;
    private boolean isNeedAddress, openGps;
    private String coorType;

    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }

    public void setIsNeedAddress(boolean isNeedAddress) { this.isNeedAddress = isNeedAddress; }

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }

    public void setCoorType(String coorType) { this.coorType = coorType; }

    public int getScanSpan() { return scanSpan; }
}
