/*
 * Describes a line through a list of points with color, paint width and a dotted flag.
 */
package com.zalvira.map.engine.method.config;

import com.zalvira.map.util.MALatLong;

import java.util.List;

public class PolylineConfig {
    List<MALatLong> position;
    String color;
    double paintWidth;
    boolean isDottedLine;

    public String getColor() {
        return color;
    }

    public double getPaintWidth() {
        return paintWidth;
    }

    /**
     * Returns the stored list itself, so a caller's edits to it change this config.
     */
    public List<MALatLong> getPosition() {
        return position;
    }

    public boolean isDottedLine() {
        return isDottedLine;
    }

    /**
     * Reports the width, color and dotted flag, but not the point list.
     */
    @Override
    public String toString() {
        return "PolylineConfig{" +
                ", paintWidth=" + paintWidth +
                ", color='" + color + '\'' +
                ", isDottedLine=" + isDottedLine +
                '}';
    }
}
