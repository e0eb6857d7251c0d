/* Stand-in for the online place-search service (a server this build can't reach): searches the places in pois.json. */
package mapsearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class LocalPoiSearch {
    /** One place of pois.json; coordinates are GCJ-02, as the search service gives them. */
    static final class Place {
        String id, name, address, type, province, city, district;
        double lat, lng;

        LatLng mapPoint() {
            return new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON).coord(new LatLng(lat, lng)).convert();
        }
    }

    private static Place[] places;

    private static synchronized Place[] places() {
        if (places == null) {
            try (Reader reader = new InputStreamReader(LocalPoiSearch.class.getResourceAsStream("pois.json"), StandardCharsets.UTF_8)) {
                places = new Gson().fromJson(reader, Place[].class);
            } catch (Exception e) {
                throw new IllegalStateException("pois.json unreadable", e);
            }
        }
        return places;
    }

    /**
     * Places whose name, address or type holds the keywords (all when empty), in the city (any
     * when empty), within radius metres of the centre, which is in map (BD-09) coordinates, when
     * radius is above 0, nearest first when asked.
     */
    public static List<PoiItemV2> search(String keywords, String city, LatLng center, int radius, boolean nearestFirst) {
        List<Place> found = new ArrayList<>();
        for (Place place : places()) {
            boolean keywordMatch = keywords == null || keywords.isEmpty() || place.name.contains(keywords)
                    || place.address.contains(keywords) || place.type.contains(keywords);
            boolean cityMatch = city == null || city.isEmpty() || place.city.contains(city) || city.contains(place.city);
            boolean inRange = radius <= 0 || (center != null && DistanceUtil.getDistance(center, place.mapPoint()) <= radius);
            if (keywordMatch && cityMatch && inRange) {
                found.add(place);
            }
        }
        if (nearestFirst && center != null) {
            found.sort(Comparator.comparingDouble(place -> DistanceUtil.getDistance(center, place.mapPoint())));
        }
        List<PoiItemV2> items = new ArrayList<>();
        for (Place place : found) {
            PoiItemV2 item = new PoiItemV2(place.id, new LatLonPoint(place.lat, place.lng), place.name, place.address);
            item.setProvinceName(place.province);
            item.setCityName(place.city);
            item.setAdName(place.district);
            item.setTypeDes(place.type);
            items.add(item);
        }
        return items;
    }
}
