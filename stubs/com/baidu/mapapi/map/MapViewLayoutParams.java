/* Stand-in for the Baidu map SDK (a renderer, not served): keeps the map state the engine sets and reads; nothing is drawn. */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.ViewGroup;

/** Places a child of the map view at a screen point. */
public final class MapViewLayoutParams extends ViewGroup.LayoutParams {
    public enum ELayoutMode { mapMode, absoluteMode }

    public final ELayoutMode layoutMode;
    public final Point point;
    public final int alignX;
    public final int alignY;

    MapViewLayoutParams(int width, int height, ELayoutMode mode, Point point, int alignX, int alignY) {
        super(width, height);
        this.layoutMode = mode;
        this.point = point;
        this.alignX = alignX;
        this.alignY = alignY;
    }

    public static final class Builder {
        private int width = WRAP_CONTENT, height = WRAP_CONTENT, alignX, alignY;
        private ELayoutMode mode = ELayoutMode.absoluteMode;
        private Point point = new Point();

        public Builder layoutMode(ELayoutMode mode) { this.mode = mode; return this; }

        public Builder width(int width) { this.width = width; return this; }

        public Builder height(int height) { this.height = height; return this; }

        public Builder point(Point point) { this.point = point; return this; }

        public Builder align(int alignX, int alignY) { this.alignX = alignX; this.alignY = alignY; return this; }

        public MapViewLayoutParams build() {
            return new MapViewLayoutParams(width, height, mode, point, alignX, alignY);
        }
    }
}
