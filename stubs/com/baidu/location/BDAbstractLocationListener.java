/* Stand-in for the Baidu location SDK (a location device, not served): reports the last known position of Android's LocationManager. */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
