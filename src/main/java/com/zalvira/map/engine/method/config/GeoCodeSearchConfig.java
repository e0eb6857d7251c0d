/*
 * Pairs a position with a float radius, read back through two getters only.
 */
package com.zalvira.map.engine.method.config;

import com.zalvira.map.util.MALatLong;

public class GeoCodeSearchConfig {
    MALatLong position;
    float radius;

    public MALatLong getPosition() {
        return position;
    }

    public float getRadius() {
        return radius;
    }
}
