/*
 * Describes a marker through its point, image descriptor, text content and two flags, all read
 * back through getters.
 */
package com.zalvira.map.engine.method.config;

import com.zalvira.map.util.MALatLong;

public class MarkerConfig {

    private MALatLong maLatLong;
    private BitmapDescriptor bitmapDescriptor;
    private String content;

    /**
     * These start false and true; the class has no setters to change them.
     */
    private boolean canMove = false;
    private boolean offToBottom = true;

    public BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }

    public String getContent() {
        return content;
    }

    public MALatLong getMaLatLong() {
        return maLatLong;
    }

    public boolean isCanMove() {
        return canMove;
    }

    public boolean isOffToBottom() {
        return offToBottom;
    }

    /**
     * Prints only the point, image and content, leaving out both flags.
     */
    @Override
    public String toString() {
        return "MarkerConfig{" +
                "maLatLong=" + maLatLong +
                ", bitmapDescriptor=" + bitmapDescriptor +
                ", content='" + content + '\'' +
                '}';
    }
}
