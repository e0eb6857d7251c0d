/*
 * Receives Flutter method-channel calls for a charging-station map view, turns each into a map
 * engine call and replies through MethodChannel.Result. onMethodCall first hands the call to the
 * base handlers and then switches on the method name. Most handlers parse the string argument as
 * JSON with org.json and cast each value; the search handlers instead map it onto config classes
 * with the shared Gson instance. Some replies are sent at once, such as a fixed success JSON
 * string or 0, and others come later from engine callbacks. The marker handlers build CpoMarker
 * objects through CpoMarkerFactory and hand them to the engine to draw.
 */
package app.map.cpo;

import android.util.Log;

import com.google.gson.Gson;
import com.zalvira.map.MAMapConfigures;
import com.zalvira.map.engine.method.callback.GeoCodeSearchCallback;
import com.zalvira.map.engine.method.callback.PoiSearchCallback;
import com.zalvira.map.engine.method.config.CameraAtPositionConfig;
import com.zalvira.map.engine.method.config.GeoCodeSearchConfig;
import com.zalvira.map.engine.method.config.PoiSearchByAroundConfig;
import com.zalvira.map.engine.method.config.PoiSearchConfig;
import com.zalvira.map.engine.method.result.PoiSearchResult;
import com.zalvira.map.markermap.navi.listener.ShowNaviListener;
import com.zalvira.map.markermap.navi.model.WayPoint;
import com.zalvira.map.markermap.navi.model.WayPointOutView;
import com.zalvira.map.util.MALatLong;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.LinkedList;

import marker.BaseMarker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.station.StationMarker;

public class CpoMapMethodHandler extends BaseCpoMapHandler {
    //flutter debug tag
    public static final String LOG_TAG = "__AMAP_CPO_VIEW__";
    /**
     * Shared by every handler to read search configs from argument strings and to write locations
     * and search results back as JSON; it is also used inside callbacks that run after
     * onMethodCall has returned.
     */
    public final Gson gson = new Gson();

    public CpoMapMethodHandler(MAMapConfigures configures) {
        super(configures);
    }


    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Runs for every method name, including the ones handled below; a name matched by no case
        // gets no reply from this class.
        super.onMethodCall(call, result);
        switch (call.method) {
            case "geoCodeSearch":
                // These try blocks turn any exception, such as a null or non-string argument, a
                // missing key or a failed cast, into result.error with code 0 and an empty message
                // and details, so a failure still gets a reply.
                try {
                    this.handleGeoCodeSearch(call, result);
                } catch (Exception e) {
                    e.printStackTrace();
                    result.error("0", "", "");
                }
                break;
            case "locateMe":
                this.handleLocateMe(call, result);
                break;
            case "scrollCamera":
                this.handleScrollCamera(call, result);
                break;
            case "zoomIn":
                this.handleZoomIn();
                break;
            case "zoomOut":
                this.handleZoomOut();
                break;
            case "lifeCycleEvent":
                this.handleLifeCycleEvent(call, result);
                break;
            case "getMyLocation":
                this.handleGetMyLocation(call, result);
                break;
            case "cameraAtPosition":
                this.handleCameraAtPosition(call, result);
                break;
            // The three marker handlers catch their own exceptions, log them and reply with error
            // code 0, so they are not wrapped in a try block here.
            case "renderCPOMarkers":
                this.handleRenderCpoMarkers(call, result);
                break;
            case "updateTargetCPO":
                this.handleUpdateTargetCpo(call, result);
                break;
            case "renderTargetCPO":
                this.handleRenderTargetCpo(call, result);
                break;
            case "zoomLevel":
                this.handleZoomLevel(call, result);
                break;
            case "poiSearchByAround":
                try {
                    this.handlePoiSearchByAround(call, result);
                } catch (Exception e) {
                    e.printStackTrace();
                    result.error("0", "", "");
                }
                break;
            case "poiSearchByKeywords":
                try {
                    this.handlePoiSearchByKeywords(call, result);
                } catch (Exception e) {
                    e.printStackTrace();
                    result.error("0", "", "");
                }
                break;
            case "mapDrivingV2RouteSearch":
                try {
                    this.handleMapDrivingV2RouteSearch(call, result);
                } catch (Exception e) {
                    e.printStackTrace();
                    result.error("0", "", "");
                }
                break;
            case "showCallOutView":
                try {
                    this.handleShowCallOutView(call, result);
                } catch (Exception e) {
                    e.printStackTrace();
                    result.error("0", "", "");
                }
                break;
            case "selectRouteID":
                try {
                    this.handleSelectRouteId(call, result);
                } catch (Exception e) {
                    e.printStackTrace();
                    result.error("0", "", "");
                }
                break;
            case "clearAllNaviRoutes":
                try {
                    this.handleClearAllNaviRoutes(call, result);
                } catch (Exception e) {
                    e.printStackTrace();
                    result.error("0", "", "");
                }
                break;
            case "getMapContentApprovalNumber":
                try {
                    // Replies with the engine's value as it is; any exception from the engine
                    // becomes the error reply.
                    result.success(getMapEngine().getMapContentApprovalNumber());
                } catch (Exception e) {
                    e.printStackTrace();
                    result.error("0", "", "");
                }
                break;
        }
    }

    /**
     * Expects a JSON string with integer index, strategy and onlyData and a wayPoints array, for
     * example
     * {"index":0,"strategy":1,"onlyData":0,"wayPoints":[{"latitude":31.2,"longitude":121.5,"stationId":"a"}]}.
     * The reply comes later from the ShowNaviListener, not from this method.
     */
    public final void handleMapDrivingV2RouteSearch(MethodCall call, MethodChannel.Result result) throws Exception {
        // A null argument makes getClass throw NullPointerException. That exception, the one
        // thrown below, a missing key (JSONException) and a failed cast all reach the dispatcher's
        // catch, which replies with error code 0.
        if (String.class.equals(call.arguments.getClass())) {
            String fArguments = (String) call.arguments;
            JSONObject fArgumentsJson = new JSONObject(fArguments);
            Integer index = (Integer) fArgumentsJson.get("index");
            Integer strategy = (Integer) fArgumentsJson.get("strategy");
            Integer onlyData = (Integer) fArgumentsJson.get("onlyData");
            JSONArray wayPoints = (JSONArray) fArgumentsJson.get("wayPoints");
            // The list keeps the array order, so the engine receives the points in the same order
            // Flutter sent them.
            LinkedList<WayPoint> targetWayPoints = new LinkedList<>();
            for (int i = 0; i < wayPoints.length(); i++) {
                JSONObject wayPoint = (JSONObject) wayPoints.get(i);
                // org.json reads a number with a fraction part as Double but a whole number such
                // as 31 as Integer. The cast therefore throws unless latitude and longitude are
                // sent with a decimal part, such as 31.0.
                Double latitude = (Double) wayPoint.get("latitude");
                Double longitude = (Double) wayPoint.get("longitude");
                String stationId = (String) wayPoint.get("stationId");
                targetWayPoints.add(new WayPoint(latitude, longitude, stationId));
            }
            // On success the engine's JSON string is forwarded unchanged; on failure the reply is
            // error code 0. Both listener methods reply, and a Result accepts only one reply, so
            // the engine must call at most one of them per request.
            getMapEngine().showNaviRoutes(targetWayPoints, index, strategy, onlyData, new ShowNaviListener() {
                @Override
                public void onShowNaviSuccess(String jsonString) {
                    Log.d(LOG_TAG, "mapDrivingV2RouteSearch onShowNaviSuccess:" + jsonString);
                    result.success(jsonString);
                }

                @Override
                public void onShowNaviFail() {
                    Log.d(LOG_TAG, "mapDrivingV2RouteSearch onShowNaviFail");
                    result.error("0", "", "");
                }
            });
        } else {
            throw new Exception("参数格式不正确");
        }
    }

    /**
     * Builds one WayPointOutView per point for the callouts on route routeID. It replies
     * {"success":"1"} as soon as the points are handed to the engine, without waiting for any
     * engine result.
     */
    public final void handleShowCallOutView(MethodCall call, MethodChannel.Result result) throws Exception {
        if (String.class.equals(call.arguments.getClass())) {
            String fArguments = (String) call.arguments;
            Log.d(LOG_TAG, "showCallOutView " + fArguments);
            JSONObject fArgumentsJson = new JSONObject(fArguments);
            Integer index = (Integer) fArgumentsJson.get("index");
            String routeId = (String) fArgumentsJson.get("routeID");
            JSONArray wayPoints = (JSONArray) fArgumentsJson.get("wayPoints");
            LinkedList<WayPointOutView> targetWayPoints = new LinkedList<>();
            for (int i = 0; i < wayPoints.length(); i++) {
                JSONObject wayPoint = (JSONObject) wayPoints.get(i);
                Double latitude = (Double) wayPoint.get("latitude");
                Double longitude = (Double) wayPoint.get("longitude");
                String stationId = (String) wayPoint.get("stationId");

                Integer acAvailableCount = null;
                Integer dcAvailableCount = null;
                Integer acTotalCount = null;
                Integer dcTotalCount = null;
                Double distance = null;
                Integer chargeIndex = null;
                // Station counts, distance and chargeIndex are read only for points with a
                // non-empty stationId. A point whose stationId is "" keeps all six values as null,
                // and the constructor receives those nulls.
                if (stationId != null && stationId.length() > 0) {
                    if (!wayPoint.isNull("acAvailableCount")) {
                        acAvailableCount = (Integer) wayPoint.get("acAvailableCount");
                    }
                    if (!wayPoint.isNull("dcAvailableCount")) {
                        dcAvailableCount = (Integer) wayPoint.get("dcAvailableCount");
                    }
                    if (!wayPoint.isNull("acTotalCount")) {
                        acTotalCount = (Integer) wayPoint.get("acTotalCount");
                    }
                    if (!wayPoint.isNull("dcTotalCount")) {
                        dcTotalCount = (Integer) wayPoint.get("dcTotalCount");
                    }
                    if (!wayPoint.isNull("distance")) {
                        // distance is cast to Double, so it must carry a decimal part, for example
                        // 1.0 rather than 1.
                        distance = (Double) wayPoint.get("distance");
                    }
                    if (!wayPoint.isNull("chargeIndex")) {
                        chargeIndex = (Integer) wayPoint.get("chargeIndex");
                    }
                }
                WayPointOutView outView = new WayPointOutView(latitude, longitude, stationId,
                        acAvailableCount, dcAvailableCount, acTotalCount, dcTotalCount,
                        distance, chargeIndex);
                targetWayPoints.add(outView);
            }
            getMapEngine().showNaviPoints(targetWayPoints, index, routeId);
            result.success("{\"success\":\"1\"}");
        } else {
            throw new Exception("参数格式不正确");
        }
    }

    /**
     * Reads only routeID from the JSON and replies success right after the engine call returns.
     */
    public final void handleSelectRouteId(MethodCall call, MethodChannel.Result result) throws Exception {
        if (String.class.equals(call.arguments.getClass())) {
            String fArguments = (String) call.arguments;
            JSONObject fArgumentsJson = new JSONObject(fArguments);
            String routeId = (String) fArgumentsJson.get("routeID");
            getMapEngine().selectRouteID(routeId);
            result.success("{\"success\":\"1\"}");
        } else {
            throw new Exception("参数格式不正确");
        }
    }

    /**
     * Takes no arguments; call is not read here.
     */
    public final void handleClearAllNaviRoutes(MethodCall call, MethodChannel.Result result) throws Exception {
        getMapEngine().clearAllNaviRoutes();
        result.success("{\"success\":\"1\"}");
    }

    /**
     * Expects a JSON array of station objects. Every key read below must be present and of the
     * cast type, or the whole batch is dropped.
     */
    public final void handleRenderCpoMarkers(MethodCall call, MethodChannel.Result result) {
        Log.d(LOG_TAG, "MACPOMapView renderCPOMarkers ");
        // This runs before the argument type check and before parsing, so the current markers are
        // removed even when the new list is not a string or fails to parse.
        getMapEngine().removeMarkers(null);
        if (String.class.equals(call.arguments.getClass())) {
            String fArguments = (String) call.arguments;
            try {
                JSONArray fArgumentsJson = new JSONArray(fArguments);
                ArrayList<BaseMarker> fMarkers = new ArrayList<>();
                for (int i = 0; i < fArgumentsJson.length(); i++) {
                    // Each value is cast to the type org.json produces for it: whole numbers
                    // become Integer and numbers with a fraction become Double. So latitude must
                    // be sent as, for example, 22.5, and counts as, for example, 3.
                    Double latitude = (Double) ((JSONObject) fArgumentsJson.get(i)).get("latitude");
                    Double longitude = (Double) ((JSONObject) fArgumentsJson.get(i)).get("longitude");
                    Integer dcAvailableCnt = (Integer) ((JSONObject) fArgumentsJson.get(i)).get("dcAvailableCnt");
                    Integer dcTotalCnt = (Integer) ((JSONObject) fArgumentsJson.get(i)).get("dcTotalCnt");
                    Integer acAvailableCnt = (Integer) ((JSONObject) fArgumentsJson.get(i)).get("acAvailableCnt");
                    Integer acTotalCnt = (Integer) ((JSONObject) fArgumentsJson.get(i)).get("acTotalCnt");
                    Boolean isCams = (Boolean) ((JSONObject) fArgumentsJson.get(i)).get("isCams");
                    Integer index = (Integer) ((JSONObject) fArgumentsJson.get(i)).get("index");
                    String id = (String) ((JSONObject) fArgumentsJson.get(i)).get("id");
                    Boolean isReserved = (Boolean) ((JSONObject) fArgumentsJson.get(i)).get("isReserved");
                    Boolean isDiscount = (Boolean) ((JSONObject) fArgumentsJson.get(i)).get("isDiscount");
                    // The JSON key isVinPlugandcharge is read into isVinPlugAndCharge. These key
                    // spellings must match exactly what Flutter sends.
                    Boolean beyondDistance = (Boolean) ((JSONObject) fArgumentsJson.get(i)).get("beyondDistance");
                    Boolean redEnvelope = (Boolean) ((JSONObject) fArgumentsJson.get(i)).get("redEnvelope");
                    Boolean isVinPlugAndCharge = (Boolean) ((JSONObject) fArgumentsJson.get(i)).get("isVinPlugandcharge");
                    Boolean isVipMemberStation = (Boolean) ((JSONObject) fArgumentsJson.get(i)).get("isVipMemberStation");
                    String currentPrice = (String) ((JSONObject) fArgumentsJson.get(i)).get("currentPrice");
                    Boolean isStarStation = (Boolean) ((JSONObject) fArgumentsJson.get(i)).get("isStarStation");
                    Integer aggType = (Integer) ((JSONObject) fArgumentsJson.get(i)).get("aggType");
                    Integer stubUsefulCount = (Integer) ((JSONObject) fArgumentsJson.get(i)).get("stubUsefulCount");
                    Integer stubCount = (Integer) ((JSONObject) fArgumentsJson.get(i)).get("stubCount");
                    Integer stubGroupCount = (Integer) ((JSONObject) fArgumentsJson.get(i)).get("stubGroupCount");
                    // Markers are always placed as BD09LL coordinates. false is passed in the
                    // isCpoDetailClicked position, and the four aggregation values come from the
                    // JSON.
                    BaseMarker fMarker = CpoMarkerFactory.createCpoMarker(this.getView().getContext()
                            , new MALatLong(latitude, longitude, MALatLong.Type.BD09LL)
                            , dcAvailableCnt, dcTotalCnt, acAvailableCnt, acTotalCnt
                            , isCams, index, id, isReserved, false, isDiscount
                            , beyondDistance, redEnvelope, isVinPlugAndCharge
                            , isVipMemberStation, aggType, stubUsefulCount, stubCount, stubGroupCount, currentPrice, isStarStation);
                    fMarkers.add(fMarker);
                }
                // All markers are rendered in one call, only after every element has parsed. One
                // bad element throws out of the loop, so nothing in the batch is drawn; the message
                // is logged and the reply is error code 0.
                getMapEngine().renderMarkers(fMarkers);
                // Replies 0 as the success value.
                result.success(0);
            } catch (Exception e) {
                Log.e(LOG_TAG, "" + e.getMessage());
                result.error("0", "", "");
            }
        }
    }

    /**
     * Moves the camera to a point given as
     * {"position":{"latitude":..,"longitude":..,"latLongType":n},"zoomLevel":..}.
     */
    public final void handleCameraAtPosition(MethodCall call, MethodChannel.Result result) {
        try {
            String fArguments = (String) call.arguments;
            JSONObject fArgumentsJson = new JSONObject(fArguments);
            JSONObject position = (JSONObject) fArgumentsJson.get("position");
            Double latitude = (Double) position.get("latitude");
            Double longitude = (Double) position.get("longitude");
            Integer latLongType = (Integer) position.get("latLongType");
            MALatLong.Type type;
            // latLongType selects the coordinate system: 1 gives WGS84LL, 2 gives GCJ02LL, and any
            // other integer, for example 0 or 3, falls back to BD09LL.
            if (1 == latLongType) {
                type = MALatLong.Type.WGS84LL;
            } else if (2 == latLongType) {
                type = MALatLong.Type.GCJ02LL;
            } else {
                type = MALatLong.Type.BD09LL;
            }
            MALatLong target = new MALatLong(latitude, longitude, type);
            // Stays at 0f unless a zoomLevel value passes the check below.
            float zoomLevel = 0f;
            if (!fArgumentsJson.isNull("zoomLevel")) {
                Double fZoomLevel = fArgumentsJson.getDouble("zoomLevel");
                // The value is converted through its decimal string, so 15.5 becomes "15.5" and
                // then 15.5f; a whole number such as 15 is read as 15.0.
                zoomLevel = Float.valueOf(String.valueOf(fZoomLevel));
            }
            CameraAtPositionConfig config = new CameraAtPositionConfig(target, zoomLevel);
            getMapEngine().cameraAtPosition(config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serialises the engine's MALatLong with Gson; when the engine returns null, no reply is sent.
     */
    public final void handleGetMyLocation(MethodCall call, MethodChannel.Result result) {
        try {
            Log.d(LOG_TAG, "onMethodCall.getMyLocation");
            MALatLong myLocation = getMapEngine().getMyLocation();
            if (myLocation != null) {
                result.success(gson.toJson(myLocation));
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e.getMessage());
        }
    }

    /**
     * The event value is passed to the engine as a string; because toString is used, a non-string
     * event such as a number is also accepted.
     */
    public final void handleLifeCycleEvent(MethodCall call, MethodChannel.Result result) {
        try {
            Log.d(LOG_TAG, "onMethodCall.lifecycleEvent" + call.arguments.toString());
            String fArguments = (String) call.arguments;
            JSONObject fArgumentsJson = new JSONObject(fArguments);
            String event = fArgumentsJson.get("event").toString();
            getMapEngine().lifeCycleEvent(event);
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e.getMessage());
        }
    }

    public void handleZoomLevel(MethodCall call, MethodChannel.Result result) {
        try {
            result.success(getMapEngine().zoomLevel());
        } catch (Exception e) {
            // failures are ignored and no reply is sent
        }
    }

    public final void handleZoomIn() {
        getMapEngine().zoomIn();
    }

    public final void handleZoomOut() {
        getMapEngine().zoomOut();
    }

    /**
     * dx and dy are cast to Double before being narrowed to float, so they must have a fraction
     * part; for example, 10.0 becomes 10.0f.
     */
    public final void handleScrollCamera(MethodCall call, MethodChannel.Result result) {
        try {
            Log.d(LOG_TAG, "onMethodCall.scrollCamera" + call.arguments.toString());
            String fArguments = (String) call.arguments;
            JSONObject fArgumentsJson = new JSONObject(fArguments);
            Float dx = (((Double) fArgumentsJson.get("dx")).floatValue());
            Float dy = (((Double) fArgumentsJson.get("dy")).floatValue());
            getMapEngine().scrollCamera(dx, dy);
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e.getMessage());
        }
    }

    public final void handleLocateMe(MethodCall call, MethodChannel.Result result) {
        getMapEngine().locateMe();
    }

    /**
     * Maps the argument string onto GeoCodeSearchConfig with Gson. The callback replies with the
     * whole PoiSearchResult as JSON when isSucceed is true, and with error code 0 otherwise.
     */
    public final void handleGeoCodeSearch(MethodCall call, MethodChannel.Result result) throws Exception {
        String fArguments = (String) call.arguments;
        GeoCodeSearchConfig config = gson.fromJson(fArguments, GeoCodeSearchConfig.class);
        // The anonymous callback captures result, so the reply can be sent after onMethodCall has
        // returned.
        getMapEngine().geoCodeSearch(config, new GeoCodeSearchCallback() {
            @Override
            public void onGeoCodeSearch(PoiSearchResult geoCodeSearch) {
                if (geoCodeSearch.isSucceed()) {
                    result.success(gson.toJson(geoCodeSearch));
                } else {
                    result.error("0", "", "");
                }
            }
        });
    }

    /**
     * Uses the same keys and casts as one element of renderCPOMarkers, but for a single object. It
     * passes true for isCpoDetailClicked and 0 for aggType and the three stub counts.
     */
    public final void handleRenderTargetCpo(MethodCall call, MethodChannel.Result result) {
        Log.d(LOG_TAG, "MACPOMapView renderTargetCPO ");
        try {
            String fArguments = (String) call.arguments;
            JSONObject fArgumentsJson = new JSONObject(fArguments);
            Double latitude = (Double) fArgumentsJson.get("latitude");
            Double longitude = (Double) fArgumentsJson.get("longitude");
            Integer dcAvailableCnt = (Integer) fArgumentsJson.get("dcAvailableCnt");
            Integer dcTotalCnt = (Integer) fArgumentsJson.get("dcTotalCnt");
            Integer acAvailableCnt = (Integer) fArgumentsJson.get("acAvailableCnt");
            Integer acTotalCnt = (Integer) fArgumentsJson.get("acTotalCnt");
            Boolean isCams = (Boolean) fArgumentsJson.get("isCams");
            Integer index = (Integer) fArgumentsJson.get("index");
            String id = (String) fArgumentsJson.get("id");
            Boolean isReserved = (Boolean) fArgumentsJson.get("isReserved");
            Boolean isDiscount = (Boolean) fArgumentsJson.get("isDiscount");
            Boolean beyondDistance = (Boolean) fArgumentsJson.get("beyondDistance");
            Boolean redEnvelope = (Boolean) fArgumentsJson.get("redEnvelope");
            Boolean isVinPlugAndCharge = (Boolean) fArgumentsJson.get("isVinPlugandcharge");
            Boolean isVipMemberStation = (Boolean) fArgumentsJson.get("isVipMemberStation");
            String currentPrice = (String) fArgumentsJson.get("currentPrice");
            Boolean isStarStation = (Boolean) fArgumentsJson.get("isStarStation");
            StationMarker fMarker = CpoMarkerFactory.createCpoMarker(this.getView().getContext()
                    , new MALatLong(latitude, longitude, MALatLong.Type.BD09LL), dcAvailableCnt, dcTotalCnt
                    , acAvailableCnt, acTotalCnt, isCams, index, id, isReserved
                    , true, isDiscount, beyondDistance, redEnvelope, isVinPlugAndCharge, isVipMemberStation
                    , 0, 0, 0, 0, currentPrice, isStarStation);
            getMapEngine().renderTargetCPO(fMarker);
            result.success(0);
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e.getMessage());
            result.error("0", "", "");
        }
    }

    /**
     * Differs from renderTargetCPO only in reading markerClicked from the JSON for the
     * isCpoDetailClicked position, and in calling updateTargetCPO.
     */
    public final void handleUpdateTargetCpo(MethodCall call, MethodChannel.Result result) {
        Log.d(LOG_TAG, "MACPOMapView updateTargetCPO ");
        try {
            String fArguments = (String) call.arguments;
            JSONObject fArgumentsJson = new JSONObject(fArguments);
            Double latitude = (Double) fArgumentsJson.get("latitude");
            Double longitude = (Double) fArgumentsJson.get("longitude");
            Integer dcAvailableCnt = (Integer) fArgumentsJson.get("dcAvailableCnt");
            Integer dcTotalCnt = (Integer) fArgumentsJson.get("dcTotalCnt");
            Integer acAvailableCnt = (Integer) fArgumentsJson.get("acAvailableCnt");
            Integer acTotalCnt = (Integer) fArgumentsJson.get("acTotalCnt");
            Boolean isCams = (Boolean) fArgumentsJson.get("isCams");
            Integer index = (Integer) fArgumentsJson.get("index");
            String id = (String) fArgumentsJson.get("id");
            Boolean isReserved = (Boolean) fArgumentsJson.get("isReserved");
            Boolean isDiscount = (Boolean) fArgumentsJson.get("isDiscount");
            Boolean beyondDistance = (Boolean) fArgumentsJson.get("beyondDistance");
            Boolean redEnvelope = (Boolean) fArgumentsJson.get("redEnvelope");
            Boolean isVinPlugAndCharge = (Boolean) fArgumentsJson.get("isVinPlugandcharge");
            Boolean isVipMemberStation = (Boolean) fArgumentsJson.get("isVipMemberStation");
            String currentPrice = (String) fArgumentsJson.get("currentPrice");
            Boolean isStarStation = (Boolean) fArgumentsJson.get("isStarStation");
            Boolean markerClicked = (Boolean) fArgumentsJson.get("markerClicked");
            StationMarker fMarker = CpoMarkerFactory.createCpoMarker(this.getView().getContext()
                    , new MALatLong(latitude, longitude, MALatLong.Type.BD09LL), dcAvailableCnt, dcTotalCnt
                    , acAvailableCnt, acTotalCnt, isCams, index, id, isReserved, markerClicked
                    , isDiscount, beyondDistance, redEnvelope
                    , isVinPlugAndCharge, isVipMemberStation, 0, 0, 0, 0, currentPrice, isStarStation);
            getMapEngine().updateTargetCPO(fMarker);
            result.success(0);
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e.getMessage());
            result.error("0", "", "");
        }
    }


    /**
     * Works like handleGeoCodeSearch but with PoiSearchByAroundConfig and poiSearchByAround. A
     * Gson parse error throws to the dispatcher, which replies with error code 0.
     */
    public final void handlePoiSearchByAround(MethodCall call, MethodChannel.Result result) throws Exception {
        String fArguments = (String) call.arguments;
        PoiSearchByAroundConfig config = gson.fromJson(fArguments, PoiSearchByAroundConfig.class);
        getMapEngine().poiSearchByAround(config, new PoiSearchCallback() {
            @Override
            public void onPoiSearchCallback(PoiSearchResult poiSearch) {
                if (poiSearch.isSucceed()) {
                    result.success(gson.toJson(poiSearch));
                } else {
                    result.error("0", "", "");
                }
            }
        });
    }

    /**
     * Keyword-search variant with the same reply rules as the around search: the serialised result
     * on success, error code 0 otherwise.
     */
    public final void handlePoiSearchByKeywords(MethodCall call, MethodChannel.Result result) throws Exception {
        String fArguments = (String) call.arguments;
        PoiSearchConfig config = gson.fromJson(fArguments, PoiSearchConfig.class);
        getMapEngine().poiSearch(config, new PoiSearchCallback() {
            @Override
            public void onPoiSearchCallback(PoiSearchResult poiSearch) {
                if (poiSearch.isSucceed()) {
                    result.success(gson.toJson(poiSearch));
                } else {
                    result.error("0", "", "");
                }
            }
        });
    }


}
