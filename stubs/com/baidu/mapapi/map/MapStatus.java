/* Stand-in for the Baidu map SDK (a renderer, not served): keeps the map state the engine sets and reads; nothing is drawn. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
    public final float rotate;
    public final LatLng target;
    public final float zoom;
    public final Point targetScreen;
    public final LatLngBounds bound;

    MapStatus(float rotate, LatLng target, float zoom, Point targetScreen, LatLngBounds bound) {
        this.rotate = rotate;
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
        this.bound = bound;
    }

    public static final class Builder {
        private float rotate;
        private LatLng target;
        private float zoom = -1;

        public Builder() {
        }

        public Builder(MapStatus status) {
            rotate = status.rotate;
            target = status.target;
            zoom = status.zoom;
        }

        public Builder target(LatLng target) { this.target = target; return this; }

        public Builder zoom(float zoom) { this.zoom = zoom; return this; }

        public MapStatus build() {
            // Here build() always leaves targetScreen and bound null, and Builder(MapStatus)
            // copies neither, whereas the Baidu SDK's MapStatus carries them.
            return new MapStatus(rotate, target, zoom, null, null);
        }
    }
}
