/* Stand-in for the Baidu map SDK (a renderer, not served): keeps the map state the engine sets and reads; nothing is drawn. */
package com.baidu.mapapi.map;

import java.util.function.Function;

/** A change of the camera, applied to the map's current status. */
public final class MapStatusUpdate {
    final Function<BaiduMap, MapStatus> change;

    MapStatusUpdate(Function<BaiduMap, MapStatus> change) {
        this.change = change;
    }
}
