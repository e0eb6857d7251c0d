/* Stand-in for the Baidu map SDK (a renderer, not served): keeps the map state the engine sets and reads; nothing is drawn. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;

public final class ArcOptions extends OverlayOptions {
    private LatLng start, middle, end;
    private int color = 0xFF0000FF;
    private int width = 5;

    public ArcOptions points(LatLng start, LatLng middle, LatLng end) {
        this.start = start;
        this.middle = middle;
        this.end = end;
        return this;
    }

    public ArcOptions color(int color) { this.color = color; return this; }

    public ArcOptions width(int width) { this.width = width; return this; }

    @Override
    Overlay createOverlay() {
        return new Polyline(Arrays.asList(start, middle, end), color, width, false);
    }
}
