/*
 * Holds the result of a walking-route search: a success flag, an int duration and a list of
 * points, filled through setters. Only isSucceed can be read back.
 */
package com.zalvira.map.engine.method.result;

import com.zalvira.map.util.MALatLong;

import java.util.List;

public class SearchWalkRouteResult {
    private boolean isSucceed;
    private int duration;
    private List<MALatLong> list;

    public boolean isSucceed() {
        return isSucceed;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setList(List<MALatLong> list) {
        this.list = list;
    }

    public void setSucceed(boolean succeed) {
        isSucceed = succeed;
    }
}
