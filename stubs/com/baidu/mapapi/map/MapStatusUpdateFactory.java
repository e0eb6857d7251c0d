/* Stand-in for the Baidu map SDK (a renderer, not served): keeps the map state the engine sets and reads; nothing is drawn. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(map -> status);
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(map -> new MapStatus.Builder(map.getMapStatus()).target(target).build());
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(map -> new MapStatus.Builder(map.getMapStatus()).zoom(zoom).build());
    }

    public static MapStatusUpdate zoomBy(float amount) {
        return new MapStatusUpdate(map -> new MapStatus.Builder(map.getMapStatus()).zoom(map.getMapStatus().zoom + amount).build());
    }

    /** Moves the centre by the given screen pixels. */
    public static MapStatusUpdate scrollBy(int x, int y) {
        return new MapStatusUpdate(map -> {
            MapStatus status = map.getMapStatus();
            double degrees = map.degreesPerPixel(status.zoom);
            LatLng target = new LatLng(status.target.latitude - y * degrees, status.target.longitude + x * degrees);
            return new MapStatus.Builder(status).target(target).build();
        });
    }

    /** Centres on the bounds at the largest zoom that shows them whole. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate(map -> {
            double lngSpan = Math.max(1e-6, bounds.northeast.longitude - bounds.southwest.longitude);
            double latSpan = Math.max(1e-6, bounds.northeast.latitude - bounds.southwest.latitude);
            double perPixel = Math.max(lngSpan / map.width(), latSpan / map.height());
            float zoom = (float) Math.floor(Math.log(map.degreesPerPixel(0) / perPixel) / Math.log(2));
            return new MapStatus.Builder(map.getMapStatus()).target(bounds.getCenter()).zoom(zoom).build();
        });
    }
}
