/*
 * Holds the start and end points of a walking route and hands them out as four separate latitude
 * and longitude doubles.
 */
package com.zalvira.map.engine.method.config;

import com.zalvira.map.util.MALatLong;

public class SearchWalkRouteConfig {
    private MALatLong startPoint;
    private MALatLong endPoint;

    /**
     * Each of the four getters dereferences its point directly, so a null startPoint or endPoint
     * throws NullPointerException.
     */
    public double getDesLat() {
        return endPoint.getLatitude();
    }

    public double getDesLng() {
        return endPoint.getLongitude();
    }

    public double getSrcLat() {
        return startPoint.getLatitude();
    }

    public double getSrcLng() {
        return startPoint.getLongitude();
    }

    @Override
    public String toString() {
        return "SearchWalkRouteConfig{" +
                "startPoint=" + startPoint +
                ", endPoint=" + endPoint +
                '}';
    }
}
