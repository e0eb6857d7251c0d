/*
 * Drives a CPO map view through its channel the way Flutter would, then checks the engine's state.
 * Each test gets a new Host whose binding carries MAMapViewPlugin, and a view with id 7 built by
 * the registered factory with mapType 1. host.call returns a Reply whose kind, value and code the
 * tests read: value 0 marks a handled render call, and code "0" marks an error reply. The tests
 * cover station markers, the target station, driving routes and callouts, camera moves, lifecycle
 * events and place searches.
 */
package app.map;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.zalvira.map.MAMapViewPlugin;
import com.zalvira.map.engine.MABaiduMapEngine;

import app.map.cpo.CpoMapMethodHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import support.Host;
import support.Reply;

@RunWith(RobolectricTestRunner.class)
public class CpoMapViewTest {
    /**
     * Matches the view id 7 passed to create in createView.
     */
    static final String CHANNEL = "com.zalvira/ma_map_view_7";
    Host host;
    CpoMapMethodHandler view;
    MABaiduMapEngine engine;

    /**
     * Builds one station as JSON. Only latitude, isCams, beyondDistance, aggType and the two stub
     * counts vary; longitude is always 116.4, so stations differ in position only by latitude.
     */
    static String station(String id, double lat, boolean cams, boolean beyond, int aggType, int useful, int count) {
        return "{\"latitude\":" + lat + ",\"longitude\":116.4,\"dcAvailableCnt\":5,\"dcTotalCnt\":8,\"acAvailableCnt\":3,"
                + "\"acTotalCnt\":4,\"isCams\":" + cams + ",\"index\":1,\"id\":\"" + id + "\",\"isReserved\":false,"
                + "\"isDiscount\":false,\"beyondDistance\":" + beyond + ",\"redEnvelope\":false,\"isVinPlugandcharge\":true,"
                + "\"isVipMemberStation\":true,\"currentPrice\":\"1.20\",\"isStarStation\":false,\"aggType\":" + aggType
                + ",\"stubUsefulCount\":" + useful + ",\"stubCount\":" + count + ",\"stubGroupCount\":1,\"markerClicked\":true}";
    }

    @Before
    public void createView() {
        host = new Host();
        new MAMapViewPlugin().onAttachedToEngine(host.binding);
        Map<String, Object> params = new HashMap<>();
        // engineType is passed as text; mapType 1 makes the factory return a CpoMapMethodHandler,
        // which the cast relies on.
        params.put("engineType", "MAMapEngine.BAIDU");
        params.put("mapType", 1);
        view = (CpoMapMethodHandler) host.registry.getFactory("com.zalvira/ma_map_view").create(host.context, 7, params);
        engine = (MABaiduMapEngine) view.getMapEngine();
    }

    @Test
    public void renderCpoMarkersDrawsEachStationAndReplacesTheLastBatch() {
        // Station a sets isCams, b sets beyondDistance instead, and c has aggType 1 with
        // stubUsefulCount 12 of stubCount 40.
        String batch = "[" + station("a", 39.9, true, false, 0, 0, 0) + "," + station("b", 39.91, false, true, 0, 0, 0)
                + "," + station("c", 39.92, true, false, 1, 12, 40) + "]";
        // Sent twice; afterwards there is still one marker group of three markers, so a new batch
        // replaces the previous one instead of adding to it.
        assertEquals(0, host.call(CHANNEL, "renderCPOMarkers", batch).value);
        assertEquals(0, host.call(CHANNEL, "renderCPOMarkers", batch).value);
        assertEquals(1, engine.markerGroups.size());
        List<Overlay> markers = new ArrayList<>(engine.markerGroups.values().iterator().next());
        assertEquals(3, markers.size());
        for (Overlay marker : markers) {
            // Each icon must be wider and taller than one pixel; a view measured as empty comes
            // out 1×1 from BitmapUtils.getViewBitmap.
            Bitmap icon = ((Marker) marker).getIcon().getBitmap();
            assertTrue(icon.getWidth() > 1 && icon.getHeight() > 1);
        }
    }

    @Test
    public void aBadStationDropsTheWholeBatchWithAnErrorReply() {
        // The second station has only a latitude. The reply is an error with code "0", and even
        // the valid first station is not drawn.
        Reply reply = host.call(CHANNEL, "renderCPOMarkers", "[" + station("a", 39.9, true, false, 0, 0, 0) + ",{\"latitude\":1}]");
        assertEquals("0", reply.code);
        assertTrue(engine.markerGroups.isEmpty());
        // The same incomplete station is also rejected by the calls that render and update the
        // target.
        assertEquals("0", host.call(CHANNEL, "renderTargetCPO", "{\"latitude\":1}").code);
        assertEquals("0", host.call(CHANNEL, "updateTargetCPO", "{\"latitude\":1}").code);
    }

    @Test
    public void updateTargetCpoRedrawsTheRenderedTargetInPlace() {
        assertEquals(0, host.call(CHANNEL, "renderTargetCPO", station("t", 39.9, true, false, 0, 0, 0)).value);
        // Kept to prove that the update reuses the same marker and id rather than creating a new
        // target.
        Marker target = engine.targetMarker;
        String id = engine.targetId;
        assertEquals(0, host.call(CHANNEL, "updateTargetCPO", station("t", 39.95, true, false, 0, 0, 0)).value);
        assertSame(target, engine.targetMarker);
        assertEquals(id, engine.targetId);
        // The update moved the existing marker from latitude 39.9 to 39.95.
        assertEquals(39.95, target.getPosition().latitude, 1e-9);
    }

    @Test
    public void drivingRouteIsDrawnSelectedAndCleared() throws Exception {
        // Two waypoints, the first not a station because its stationId is empty; the reply value
        // is a JSON string listing routes.
        Reply route = host.call(CHANNEL, "mapDrivingV2RouteSearch", "{\"index\":0,\"strategy\":1,\"onlyData\":0,\"wayPoints\":["
                + "{\"latitude\":39.9,\"longitude\":116.4,\"stationId\":\"\"},{\"latitude\":39.91,\"longitude\":116.4,\"stationId\":\"s\"}]}");
        assertEquals("success", route.kind);
        // The routeID of the first route is needed to select that route and to place callouts on
        // it.
        String routeId = new org.json.JSONObject((String) route.value).getJSONArray("routes").getJSONObject(0).getString("routeID");
        assertEquals("{\"success\":\"1\"}", host.call(CHANNEL, "selectRouteID", "{\"routeID\":\"" + routeId + "\"}").value);
        // An unknown routeID gets an error reply with code "0".
        assertEquals("0", host.call(CHANNEL, "selectRouteID", "{\"routeID\":\"none\"}").code);
        // The second waypoint has no counts and a null distance and must still be accepted.
        assertEquals("success", host.call(CHANNEL, "showCallOutView", "{\"index\":0,\"routeID\":\"" + routeId + "\",\"wayPoints\":["
                + "{\"latitude\":39.91,\"longitude\":116.4,\"stationId\":\"s\",\"acAvailableCount\":1,\"dcAvailableCount\":2,"
                + "\"acTotalCount\":3,\"dcTotalCount\":4,\"distance\":1.5,\"chargeIndex\":0},"
                + "{\"latitude\":39.9,\"longitude\":116.4,\"stationId\":\"t\",\"distance\":null}]}").kind);
        // One navigation point for each callout waypoint.
        assertEquals(2, engine.naviPoints.size());
        // Clearing removes both the drawn routes and their points.
        host.call(CHANNEL, "clearAllNaviRoutes", null);
        assertTrue(engine.naviRoutes.isEmpty() && engine.naviPoints.isEmpty());
        // A search with no waypoints is refused with code "0".
        assertEquals("0", host.call(CHANNEL, "mapDrivingV2RouteSearch", "{\"index\":0,\"strategy\":1,\"onlyData\":0,\"wayPoints\":[]}").code);
    }

    @Test
    public void cameraCallsMoveTheMapAndReportStatus() {
        List<String> events = new ArrayList<>();
        // Records the method name of every event the view sends toward Flutter.
        host.messenger.setHostListener((channel, call, result) -> events.add(call.method));
        host.call(CHANNEL, "cameraAtPosition", "{\"position\":{\"latitude\":31.2,\"longitude\":121.5,\"latLongType\":0},\"zoomLevel\":15.5}");
        // zoomLevel answers with a Float.
        assertEquals(15.5f, (Float) host.call(CHANNEL, "zoomLevel", null).value, 1e-6);
        host.call(CHANNEL, "zoomIn", null);
        // zoomIn adds one level, taking 15.5 to 16.5.
        assertEquals(16.5f, engine.zoomLevel(), 1e-6);
        host.call(CHANNEL, "scrollCamera", "{\"dx\":100.0,\"dy\":0.0}");
        // A positive dx of 100 moves the centre east, so the longitude grows past 121.5.
        assertTrue(engine.getCameraCenterPosition().getLongitude() > 121.5);
        // At least one of the camera moves must have raised onMapStatusChangeFinish.
        assertTrue(events.contains("onMapStatusChangeFinish"));
        // Without a zoomLevel the camera moves but the zoom stays at 16.5.
        host.call(CHANNEL, "cameraAtPosition", "{\"position\":{\"latitude\":30.0,\"longitude\":120.0,\"latLongType\":0}}");
        assertEquals(30.0, engine.getCameraCenterPosition().getLatitude(), 1e-9);
        assertEquals(16.5f, engine.zoomLevel(), 1e-6);
        // A whole-number zoomLevel such as 14 is accepted as well.
        host.call(CHANNEL, "cameraAtPosition", "{\"position\":{\"latitude\":30.0,\"longitude\":120.0,\"latLongType\":0},\"zoomLevel\":14}");
        assertEquals(14f, engine.zoomLevel(), 1e-6);
    }

    @Test
    public void lifeCycleEventsReachTheMapViewAndDisposeStopsLocation() {
        // The locate-me click is what leaves the location client started, as asserted after the
        // pause.
        engine.mapViewContainer.mLocateMeBtn.performClick();
        // The event names are those of LifeCycleEnum.
        host.call(CHANNEL, "lifeCycleEvent", "{\"event\":\"RESUME\"}");
        assertTrue(engine.mMapView.isResumed());
        host.call(CHANNEL, "lifeCycleEvent", "{\"event\":\"PAUSED\"}");
        assertFalse(engine.mMapView.isResumed());
        assertTrue(engine.locationClient.isStarted());
        // DISPOSE, unlike PAUSED, stops the location client.
        host.call(CHANNEL, "lifeCycleEvent", "{\"event\":\"DISPOSE\"}");
        assertFalse(engine.locationClient.isStarted());
    }

    @Test
    public void searchesAnswerFromThePlaceData() {
        // A 5000 m radius around 39.915, 116.47; the reply must contain the first expected name
        // and not the second.
        Reply around = host.call(CHANNEL, "poiSearchByAround", "{\"keywords\":\"充电站\",\"radius\":5000,\"count\":10,\"pageNum\":1,"
                + "\"location\":{\"latitude\":39.915,\"longitude\":116.47,\"type\":\"BD09LL\"}}");
        assertEquals("success", around.kind);
        assertTrue(((String) around.value).contains("国贸充电站"));
        assertFalse(((String) around.value).contains("中关村"));
        // A point at 0, 0 with radius 100 finds nothing and gets an error with code "0".
        Reply nothing = host.call(CHANNEL, "geoCodeSearch", "{\"position\":{\"latitude\":0.0,\"longitude\":0.0,\"type\":\"BD09LL\"},\"radius\":100}");
        assertEquals("0", nothing.code);
        // Expects the exact text the view returns for the content approval number.
        assertEquals("stand-in map: no content approval number", host.call(CHANNEL, "getMapContentApprovalNumber", null).value);
    }
}
