/*
 * Callback that receives the outcome of a walking route search.
 */
package com.zalvira.map.engine.method.callback;

import com.zalvira.map.engine.method.result.SearchWalkRouteResult;

public interface WalkRouteCallback {
    void onWalkRouteCallback(SearchWalkRouteResult result);
}
