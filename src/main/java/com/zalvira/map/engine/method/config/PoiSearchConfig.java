/*
 * Bundles keyword, city, count, sort rule, a distance-sort flag, a cancel flag and a location for
 * a POI search. The fields are read through getters and printed in full by toString.
 */
package com.zalvira.map.engine.method.config;

import com.zalvira.map.util.MALatLong;

public class PoiSearchConfig {
    String keywords;
    String city;
    int count;
    int sortRule;
    boolean isDistanceSort;
    boolean cancelPreviousRequest;
    MALatLong location;

    public String getCity() {
        return city;
    }

    public int getCount() {
        return count;
    }

    /**
     * This getter is named getIsDistanceSort rather than using an is prefix like
     * isCancelPreviousRequest, so callers must use this exact name.
     */
    public boolean getIsDistanceSort() {
        return isDistanceSort;
    }

    public String getKeywords() {
        return keywords;
    }

    public MALatLong getLocation() {
        return location;
    }

    public int getSortRule() {
        return sortRule;
    }

    public boolean isCancelPreviousRequest() {
        return cancelPreviousRequest;
    }

    /**
     * Includes all seven fields.
     */
    @Override
    public String toString() {
        return "PoiSearchConfig{" +
                "keywords='" + keywords + '\'' +
                ", city='" + city + '\'' +
                ", sortRule=" + sortRule +
                ", count=" + count +
                ", location=" + location +
                ", isDistanceSort=" + isDistanceSort +
                ", cancelPreviousRequest=" + cancelPreviousRequest +
                '}';
    }
}
