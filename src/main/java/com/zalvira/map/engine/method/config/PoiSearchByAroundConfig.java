/*
 * Bundles the parameters of a keyword search around a location: radius, page number, page size,
 * city, type filter and two flags. Every field is exposed through a getter only.
 */
package com.zalvira.map.engine.method.config;

import com.zalvira.map.util.MALatLong;

public class PoiSearchByAroundConfig {
    /**
     * Unassigned primitives read as false or 0, so count, radius and pageNum report 0 unless set.
     */
    boolean requireExtension;
    int count;
    int radius;
    int pageNum;
    String keywords;
    String city;
    String types;
    boolean cancelPreviousRequest;
    MALatLong location;


    public String getCity() {
        return city;
    }

    public int getCount() {
        return count;
    }

    public String getKeywords() {
        return keywords;
    }

    public MALatLong getLocation() {
        return location;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getRadius() {
        return radius;
    }

    public String getTypes() {
        return types;
    }

    public boolean isCancelPreviousRequest() {
        return cancelPreviousRequest;
    }

    public boolean isRequireExtension() {
        return requireExtension;
    }
}
