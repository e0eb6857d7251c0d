/*
 * Holds the result of a POI search: a success flag, a more-pages flag and the item list, filled
 * through setters. Of the three, only the success flag has a getter.
 */
package com.zalvira.map.engine.method.result;

import com.zalvira.map.engine.model.MaPoiItem;

import java.util.List;

public class PoiSearchResult {
    private boolean isSucceed;
    private boolean hasMore;
    private List<MaPoiItem> list;

    public boolean isSucceed() {
        return isSucceed;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setPoiItems(List<MaPoiItem> list) {
        this.list = list;
    }

    public void setSucceed(boolean succeed) {
        isSucceed = succeed;
    }
}
