/* Stand-in for the Baidu map SDK (a renderer, not served): keeps the map state the engine sets and reads; nothing is drawn. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int color = 0xFF0000FF;
    private int width = 5;
    private boolean dotted;

    public PolylineOptions points(List<LatLng> points) { this.points = points; return this; }

    public PolylineOptions color(int color) { this.color = color; return this; }

    public PolylineOptions width(int width) { this.width = width; return this; }

    public PolylineOptions dottedLine(boolean dotted) { this.dotted = dotted; return this; }

    @Override
    Overlay createOverlay() {
        return new Polyline(points, color, width, dotted);
    }
}
