/*
 * Callback that receives a geocode search's result as a PoiSearchResult.
 */
package com.zalvira.map.engine.method.callback;

import com.zalvira.map.engine.method.result.PoiSearchResult;

public interface GeoCodeSearchCallback {
    void onGeoCodeSearch(PoiSearchResult result);
}
