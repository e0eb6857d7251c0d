package com.zalvira.map.markermap.navi.model;

/**
 * A point of a driving route; stationId is empty for points that are not stations.
 */
public class WayPoint {
    public final Double latitude;
    public final Double longitude;
    public final String stationId;

    public WayPoint(Double latitude, Double longitude, String stationId) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.stationId = stationId;
    }
}
