/* Stand-in for the Baidu location SDK (a location device, not served): reports the last known position of Android's LocationManager. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            requestLocation();
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /** Reports a first fix at once, then one every scan span. */
    public void start() {
        if (!started) {
            started = true;
            scan.run();
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    public boolean isStarted() {
        return started;
    }

    /** Reports the newest last known GPS or network fix, in the option's coordinate type. */
    public void requestLocation() {
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // With no permission or no fix, this stub makes no callback at all, whereas the Baidu
            // SDK still calls back with an error location type.
            return;
        }
        if (best == null) {
            return;
        }
        LatLng point = new LatLng(best.getLatitude(), best.getLongitude());
        // Only bd09ll is converted. The default gcj02, or any other type, returns the device's
        // coordinates unchanged, while the Baidu SDK reports in the requested type.
        if ("bd09ll".equalsIgnoreCase(option.coorType)) {
            CoordinateConverter converter = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(point);
            point = converter.convert();
        }
        BDLocation location = new BDLocation(point.latitude, point.longitude, best.getAccuracy(), best.getBearing());
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
