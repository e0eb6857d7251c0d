/*
 * Groups a marker id, an image descriptor, an int duration and a list of points for one moving
 * marker.
 */
package com.zalvira.map.engine.method.config;

import com.zalvira.map.util.MALatLong;

import java.util.List;

public class SmoothMarkerConfig {
    BitmapDescriptor bitmapDescriptor;
    int duration;
    String markerId;
    List<MALatLong> position;

    public BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }

    public int getDuration() {
        return duration;
    }

    public String getMarkerId() {
        return markerId;
    }

    /**
     * Returns the stored list itself, not a copy. The toString below leaves this list out.
     */
    public List<MALatLong> getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "SmoothMarkerConfig{" +
                "bitmapDescriptor=" + bitmapDescriptor +
                ", duration=" + duration +
                ", markerId='" + markerId + '\'' +
                '}';
    }
}
