/* Stand-in for the Baidu location SDK (a location device, not served): reports the last known position of Android's LocationManager. */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;

    public void setLocationMode(LocationMode mode) { locationMode = mode; }

    public void setCoorType(String coorType) { this.coorType = coorType; }

    /** Milliseconds between fixes; below 1000 gives a single fix. */
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
}
