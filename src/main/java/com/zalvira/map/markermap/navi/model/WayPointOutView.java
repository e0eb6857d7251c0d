/*
 * Adds six callout figures to WayPoint and passes the position and station id up to it. All fields
 * are boxed and final and are set once in the constructor, so each figure can be null.
 * CpoMapViewTest sends such a point, with no counts and a null distance, in its showCallOutView
 * call.
 */
package com.zalvira.map.markermap.navi.model;

/**
 * A route point with the station figures shown in its callout; they are null for non-station points.
 */
public class WayPointOutView extends WayPoint {
    public final Integer acAvailableCount;
    public final Integer dcAvailableCount;
    public final Integer acTotalCount;
    public final Integer dcTotalCount;
    public final Double distance;
    public final Integer chargeIndex;

    public WayPointOutView(Double latitude, Double longitude, String stationId,
                           Integer acAvailableCount, Integer dcAvailableCount, Integer acTotalCount,
                           Integer dcTotalCount, Double distance, Integer chargeIndex) {
        super(latitude, longitude, stationId);
        this.acAvailableCount = acAvailableCount;
        this.dcAvailableCount = dcAvailableCount;
        this.acTotalCount = acTotalCount;
        this.dcTotalCount = dcTotalCount;
        this.distance = distance;
        this.chargeIndex = chargeIndex;
    }
}
