/*
 * Pairs a center point with a second position; each is read by its own getter and printed by
 * toString.
 */
package com.zalvira.map.engine.method.config;

import com.zalvira.map.util.MALatLong;

public class ZoomToVisibleConfig {
    MALatLong position;
    MALatLong center;

    public MALatLong getCenter() {
        return center;
    }

    public MALatLong getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "ZoomToVisibleConfig{" +
                "center=" + center +
                ", position=" + position +
                '}';
    }
}
