/*
 * Drives a Baidu-engine map view through its per-view method channel as Dart would, and checks the
 * results against the engine's own state: overlay groups, zoom, camera centre and the my-location
 * flag. Each test gets a fresh host, plugin and view from createView, which first sets a GPS
 * last-known fix and grants fine location. Every assertion reads the Reply straight after
 * host.call, without running the looper.
 */
package app.mapview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.google.gson.Gson;
import com.zalvira.map.MAMapViewPlugin;
import com.zalvira.map.engine.MABaiduMapEngine;
import com.zalvira.map.util.MALatLong;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import support.Host;
import support.Reply;

@RunWith(RobolectricTestRunner.class)
public class NormalMapViewTest {
    /**
     * Per-view channel; its _3 ending matches the view id 3 that createView passes to the factory.
     */
    static final String CHANNEL = "com.zalvira/ma_map_view_3";
    static final String HERE = "{\"latitude\":39.915,\"longitude\":116.404,\"type\":\"BD09LL\"}";
    Host host;
    NormalMapView view;
    MABaiduMapEngine engine;

    @Before
    public void createView() {
        host = new Host();
        // Only the GPS provider gets a fix. The stub location client picks the newest of the GPS
        // and network fixes by time, so with no network fix set this is the one reported.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(1000);
        // The stub location client swallows a SecurityException and reports nothing, so the
        // permission is granted before any lookup.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        shadowOf((LocationManager) host.context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        new MAMapViewPlugin().onAttachedToEngine(host.binding);
        Map<String, Object> me = new HashMap<>();
        me.put("type", "MALatLongType.BD09LL");
        me.put("latitude", 39.9);
        me.put("longitude", 116.4);
        Map<String, Object> params = new HashMap<>();
        params.put("engineType", "MAMapEngine.BAIDU");
        params.put("meLocation", me);
        view = (NormalMapView) host.registry.getFactory("com.zalvira/ma_map_view").create(host.context, 3, params);
        engine = (MABaiduMapEngine) view.getMapEngine();
    }

    @Test
    public void markersAreAddedMovedAndCleared() {
        String id = (String) host.call(CHANNEL, "addMarker", "{\"maLatLong\":" + HERE + ",\"content\":\"me\"}").value;
        // The marker is expected on the last path point, latitude 39.95, as soon as the call
        // returns, with no looper idling.
        Reply moved = host.call(CHANNEL, "moveMarker", "{\"markerId\":\"" + id + "\",\"duration\":1,\"position\":[" + HERE
                + ",{\"latitude\":39.95,\"longitude\":116.5,\"type\":\"BD09LL\"}]}");
        assertEquals(id, moved.value);
        assertEquals(39.95, ((Marker) engine.markerGroups.get(id).get(0)).getPosition().latitude, 1e-9);
        // An unknown marker id is answered as a success with the value "0", not as an error.
        assertEquals("0", host.call(CHANNEL, "moveMarker", "{\"markerId\":\"nope\",\"position\":[" + HERE + "]}").value);
        host.call(CHANNEL, "addPolyline", "{\"position\":[" + HERE + "," + HERE + "],\"color\":\"#FF0000\",\"paintWidth\":4.0}");
        host.call(CHANNEL, "addArcLine", "{\"startPoint\":" + HERE + ",\"passedPoint\":" + HERE + ",\"endPoint\":" + HERE + ",\"color\":\"#00FF00\"}");
        // One group per add call: the marker, the polyline and the arc.
        assertEquals(3, engine.markerGroups.size());
        // The stub ArcOptions builds a three-point Polyline, so filtering on two points picks out
        // the polyline. "#FF0000" is expected as opaque red, 0xFFFF0000.
        assertEquals(0xFFFF0000, ((Polyline) engine.markerGroups.values().stream().filter(g -> g.get(0) instanceof Polyline
                && ((Polyline) g.get(0)).getPoints().size() == 2).findFirst().get().get(0)).getColor());
        host.call(CHANNEL, "clear", "false");
        assertTrue(engine.markerGroups.isEmpty());
    }

    @Test
    public void cameraStartsAtTheGivenLocationAndZooms() {
        MALatLong center = new Gson().fromJson((String) host.call(CHANNEL, "getCenterPosition", null).value, MALatLong.class);
        assertEquals(39.9, center.getLatitude(), 1e-9);
        host.call(CHANNEL, "zoomTo", "{\"zoomTarget\":30.0}");
        // Zoom 30 is clamped to the stub map's MAX_ZOOM of 21.
        assertEquals(21f, engine.zoomLevel(), 0);
        host.call(CHANNEL, "zoomToVisible", "{\"center\":" + HERE + ",\"position\":{\"latitude\":39.95,\"longitude\":116.45,\"type\":\"BD09LL\"}}");
        // Fitting the centre and a point about 0.05 degrees away has to zoom out from 21.
        assertTrue(engine.zoomLevel() < 21f);
        host.call(CHANNEL, "cameraAtPosition", "{\"position\":{\"latitude\":31.2,\"longitude\":121.5,\"type\":\"GCJ02LL\"},\"zoomLevel\":12}");
        // The latitude is expected about 0.006 above the given 31.2, so the GCJ02 position is not
        // placed exactly as given.
        assertEquals(31.206, engine.getCameraCenterPosition().getLatitude(), 0.001);
        host.call(CHANNEL, "zoomTo", "{\"zoomTarget\":15}");
        assertEquals(15f, engine.zoomLevel(), 0);
    }

    @Test
    public void myLocationComesFromTheDevicesLastFix() {
        MALatLong me = new Gson().fromJson((String) host.call(CHANNEL, "getMyLocation", null).value, MALatLong.class);
        // The 0.01 tolerance leaves room for a coordinate conversion of the 31.23 fix.
        assertEquals(31.23, me.getLatitude(), 0.01);
        host.call(CHANNEL, "disableLocation", null);
        assertFalse(engine.mMapView.getMap().isMyLocationEnabled());
    }

    @Test
    public void keywordSearchAndWalkRouteReply() {
        Reply found = host.call(CHANNEL, "poiSearchByKeywords", "{\"keywords\":\"充电站\",\"city\":\"上海\",\"count\":1}");
        assertTrue(((String) found.value).contains("\"hasMore\":true"));
        assertTrue(((String) found.value).contains("上海市"));
        // Empty keywords here, and a missing endPoint below, both fail with error code "0" rather
        // than a success.
        assertEquals("0", host.call(CHANNEL, "poiSearchByKeywords", "{\"keywords\":\"\"}").code);
        Reply walk = host.call(CHANNEL, "walkRouteSearch", "{\"startPoint\":" + HERE + ",\"endPoint\":{\"latitude\":39.924,\"longitude\":116.404}}");
        assertTrue(((String) walk.value).contains("\"duration\":834"));
        assertEquals("0", host.call(CHANNEL, "walkRouteSearch", "{\"startPoint\":" + HERE + "}").code);
    }
}
