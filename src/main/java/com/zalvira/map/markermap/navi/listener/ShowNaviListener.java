/*
 * Reports whether showing navigation worked; a success carries a JSON string.
 */
package com.zalvira.map.markermap.navi.listener;

public interface ShowNaviListener {
    void onShowNaviSuccess(String jsonString);

    void onShowNaviFail();
}
