/* Stand-in for the Baidu map SDK (a renderer, not served): keeps the map state the engine sets and reads; nothing is drawn. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** A line through points; an arc is one through its three points. */
public class Polyline extends Overlay {
    private final List<LatLng> points;
    private int color;
    private int width;
    private final boolean dotted;

    Polyline(List<LatLng> points, int color, int width, boolean dotted) {
        this.points = points;
        this.color = color;
        this.width = width;
        this.dotted = dotted;
    }

    public List<LatLng> getPoints() { return points; }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public boolean isDottedLine() { return dotted; }
}
