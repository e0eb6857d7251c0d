/* Stand-in for the Baidu map SDK (a renderer, not served): keeps the map state the engine sets and reads; nothing is drawn. */
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }

    public boolean isRemoved() {
        return map == null;
    }
}
