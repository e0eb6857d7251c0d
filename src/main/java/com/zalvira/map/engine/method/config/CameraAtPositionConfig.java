/*
 * Pairs a map position with a float zoom level, either given to the two-argument constructor or
 * left at defaults.
 */
package com.zalvira.map.engine.method.config;

import com.zalvira.map.util.MALatLong;

public class CameraAtPositionConfig {
    MALatLong position;
    float zoomLevel;

    /**
     * Leaves position null and zoomLevel at 0.0f.
     */
    public CameraAtPositionConfig() {
    }

    public MALatLong getPosition() {
        return position;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    @Override
    public String toString() {
        return "CameraAtPositionConfig{" +
                "position=" + position +
                ", zoomLevel=" + zoomLevel +
                '}';
    }

    public CameraAtPositionConfig(MALatLong position, float zoomLevel) {
        this.position = position;
        this.zoomLevel = zoomLevel;
    }
}
