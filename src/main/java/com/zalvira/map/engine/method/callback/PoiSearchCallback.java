/*
 * Callback that receives the result of a point-of-interest search.
 */
package com.zalvira.map.engine.method.callback;

import com.zalvira.map.engine.method.result.PoiSearchResult;

public interface PoiSearchCallback {
    void onPoiSearchCallback(PoiSearchResult result);
}
