/*
 * Bridges Flutter method-channel calls to the map engine inherited from BaseMapView. onMethodCall
 * passes every call to a NormalMapCallHandler, which switches on the method name, decodes the
 * String argument with the shared Gson instance into a config object and invokes the matching
 * engine operation. Searches reply later from engine callbacks, sending JSON on success or error
 * code "0" otherwise. Marker calls reply at once with the marker ID, and the location getters
 * reply only when the engine has a position. The drawing, zoom, camera and location-toggle calls
 * never call result.
 */
package app.mapview;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zalvira.map.MAMapConfigures;
import com.zalvira.map.engine.method.callback.GeoCodeSearchCallback;
import com.zalvira.map.engine.method.callback.PoiSearchCallback;
import com.zalvira.map.engine.method.callback.WalkRouteCallback;
import com.zalvira.map.engine.method.config.ArcLineConfig;
import com.zalvira.map.engine.method.config.CameraAtPositionConfig;
import com.zalvira.map.engine.method.config.GeoCodeSearchConfig;
import com.zalvira.map.engine.method.config.MarkerConfig;
import com.zalvira.map.engine.method.config.PoiSearchByAroundConfig;
import com.zalvira.map.engine.method.config.PoiSearchConfig;
import com.zalvira.map.engine.method.config.PolylineConfig;
import com.zalvira.map.engine.method.config.SearchWalkRouteConfig;
import com.zalvira.map.engine.method.config.SmoothMarkerConfig;
import com.zalvira.map.engine.method.config.ZoomToVisibleConfig;
import com.zalvira.map.engine.method.result.PoiSearchResult;
import com.zalvira.map.engine.method.result.SearchWalkRouteResult;
import com.zalvira.map.util.LogUtil;
import com.zalvira.map.util.MALatLong;

import mapbase.BaseMapView;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalMapView extends BaseMapView {

    /**
     * Tag used for the error logs written when parsing or engine calls fail.
     */
    public static final String TAG = "MANormalMapView";

    /**
     * One instance serves both directions: it parses incoming argument strings into configs and
     * turns engine results into the JSON replies, including inside the async search callbacks.
     */
    public Gson gson = new Gson();
    /**
     * An inner-class instance, so its methods can reach this view's getMapEngine and gson
     * directly.
     */
    public NormalMapCallHandler handler = new NormalMapCallHandler();

    public NormalMapView(MAMapConfigures configures) {
        super(configures);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Channel traffic for this view always goes through the inner handler.
        handler.onMethodCall(call, result);
    }

    /**
     * Every helper casts call.arguments to String, so a non-String argument throws
     * ClassCastException before any engine call is made.
     */
    public class NormalMapCallHandler implements MethodChannel.MethodCallHandler {
        @Override
        public void onMethodCall(MethodCall call, @NonNull MethodChannel.Result result) {
            LogUtil.d("call from flutter, method = " + call.method);
            // The four search cases sit in try blocks because their helpers declare throws
            // Exception; a failure before the engine takes the request, such as malformed JSON,
            // replies error "0" with empty message and details. Names not listed fall through to
            // default with no reply.
            switch (call.method) {
                case "zoomTo":
                    zoomTo(call, result);
                    break;
                case "zoomIn":
                    zoomIn();
                    break;
                case "clear":
                    clear(call, result);
                    break;
                case "addArcLine":
                    addArcLine(call, result);
                    break;
                case "zoomOut":
                    zoomOut();
                    break;
                case "addPolyline":
                    addPolyline(call, result);
                    break;
                case "getCenterPosition":
                    getCameraCenterPosition(call, result);
                    break;
                case "geoCodeSearch":
                    try {
                        geoCodeSearch(call, result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        result.error("0", "", "");
                    }
                    break;
                case "cameraAtPosition":
                    cameraAtPosition(call, result);
                    break;
                case "addMarker":
                    addMarker(call, result);
                    break;
                case "walkRouteSearch":
                    try {
                        searchWalkRoute(call, result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        result.error("0", "", "");
                    }
                    break;
                case "poiSearchByKeywords":
                    try {
                        poiSearch(call, result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        result.error("0", "", "");
                    }
                    break;
                case "zoomToVisible":
                    zoomToVisible(call, result);
                    break;
                // enableLocation and disableLocation share one helper, differing only in the flag
                // passed to the engine.
                case "enableLocation":
                    enableLocation(true);
                    break;
                case "getMyLocation":
                    getMyLocation(call, result);
                    break;
                case "poiSearchByAround":
                    try {
                        poiSearchByAround(call, result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        result.error("0", "", "");
                    }
                    break;
                case "disableLocation":
                    enableLocation(false);
                    break;
                case "moveMarker":
                    moveMarker(call, result);
                    break;
                default:
                    break;
            }
        }

        public final void enableLocation(boolean enable) {
            getMapEngine().enableLocation(enable);
        }

        /**
         * result is final so the anonymous callback can capture it; the reply is sent whenever the
         * engine invokes onGeoCodeSearch, which may be after this method has returned. A result
         * whose isSucceed is false becomes error "0"; otherwise the whole PoiSearchResult is
         * serialised.
         */
        private void geoCodeSearch(MethodCall call, final MethodChannel.Result result) throws Exception {
            String arg = (String) call.arguments;
            GeoCodeSearchConfig config = gson.fromJson(arg, GeoCodeSearchConfig.class);
            getMapEngine().geoCodeSearch(config, new GeoCodeSearchCallback() {
                @Override
                public void onGeoCodeSearch(PoiSearchResult poiSearchResult) {
                    if (poiSearchResult.isSucceed()) {
                        result.success(gson.toJson(poiSearchResult));
                    } else {
                        result.error("0", "", "");
                    }
                }
            });
        }

        /**
         * When the engine returns null no reply is sent; otherwise the MALatLong is serialised as
         * JSON.
         */
        private void getMyLocation(MethodCall call, MethodChannel.Result result) {
            MALatLong maLatLong = getMapEngine().getMyLocation();
            if (maLatLong != null) {
                result.success(gson.toJson(maLatLong));
            }
        }

        /**
         * Follows the same callback pattern as geoCodeSearch, but the success payload is the
         * whole SearchWalkRouteResult serialised by Gson.
         */
        public final void searchWalkRoute(MethodCall call, final MethodChannel.Result result) throws Exception {
            String arg = (String) call.arguments;
            SearchWalkRouteConfig config = gson.fromJson(arg, SearchWalkRouteConfig.class);
            getMapEngine().searchWalkRoute(config, new WalkRouteCallback() {
                @Override
                public void onWalkRouteCallback(SearchWalkRouteResult walkRouteResult) {
                    if (walkRouteResult.isSucceed()) {
                        result.success(gson.toJson(walkRouteResult));
                    } else {
                        result.error("0", "", "");
                    }
                }
            });
        }

        /**
         * Keyword search reports through the same PoiSearchResult type as geocoding, so both
         * replies have the same JSON shape.
         */
        public final void poiSearch(MethodCall call, final MethodChannel.Result result) throws Exception {
            String arg = (String) call.arguments;
            PoiSearchConfig config = gson.fromJson(arg, PoiSearchConfig.class);
            getMapEngine().poiSearch(config, new PoiSearchCallback() {
                @Override
                public void onPoiSearchCallback(PoiSearchResult poiSearchResult) {
                    if (poiSearchResult.isSucceed()) {
                        result.success(gson.toJson(poiSearchResult));
                    } else {
                        result.error("0", "", "");
                    }
                }
            });
        }

        /**
         * An empty or null ID from the engine is sent as a successful reply of "0" rather than as
         * an error. Any exception is logged and answered with error code 0.
         */
        public final void addMarker(MethodCall call, MethodChannel.Result result) {
            try {
                String arg = (String) call.arguments;
                MarkerConfig config = gson.fromJson(arg, MarkerConfig.class);
                String markerID = getMapEngine().addMarker(config);
                if (!TextUtils.isEmpty(markerID)) {
                    result.success(markerID);
                } else {
                    result.success("0");
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "addMarker error ," + e.getMessage());
                result.error("0", "", "");
            }
        }

        /**
         * Same shape as addMarker, but decodes a SmoothMarkerConfig and asks the engine to move a
         * marker; the ID it returns, or "0" when empty, is the reply.
         */
        public final void moveMarker(MethodCall call, MethodChannel.Result result) {
            try {
                String arg = (String) call.arguments;
                SmoothMarkerConfig config = gson.fromJson(arg, SmoothMarkerConfig.class);
                String markerID = getMapEngine().moveMarker(config);
                if (!TextUtils.isEmpty(markerID)) {
                    result.success(markerID);
                } else {
                    result.success("0");
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "addMarker error ," + e.getMessage());
                result.error("0", "", "");
            }
        }

        /**
         * There is no try block here, so a Gson parse failure or a non-String argument propagates
         * out of onMethodCall.
         */
        public final void addArcLine(MethodCall call, MethodChannel.Result result) {
            String arg = (String) call.arguments;
            ArcLineConfig config = gson.fromJson(arg, ArcLineConfig.class);
            getMapEngine().addArcLine(config);
        }

        /**
         * Parse and engine failures are caught and logged.
         */
        public final void addPolyline(MethodCall call, MethodChannel.Result result) {
            try {
                String arg = (String) call.arguments;
                PolylineConfig polylineConfig = gson.fromJson(arg, PolylineConfig.class);
                getMapEngine().addPolyline(polylineConfig);
            } catch (Exception e) {
                LogUtil.e(TAG, "addPolyline error ," + e.getMessage());
            }
        }

        /**
         * Boolean.parseBoolean yields true only for "true" ignoring case: "TRUE" gives true, while
         * "yes", "1" or a null argument give false.
         */
        public final void clear(MethodCall call, MethodChannel.Result result) {
            String arg = (String) call.arguments;
            boolean clearLocation = Boolean.parseBoolean(arg);
            getMapEngine().clear(clearLocation);
        }

        private void zoomOut() {
            getMapEngine().zoomOut();
        }

        /**
         * Parsed with org.json rather than Gson and expects an object such as {"zoomTarget":
         * 15.0}; a missing key or malformed text raises JSONException, which is logged.
         */
        public final void zoomTo(MethodCall call, MethodChannel.Result result) {
            String arg = (String) call.arguments;
            try {
                JSONObject jsonObject = new JSONObject(arg);
                double zoomTarget = jsonObject.getDouble("zoomTarget");
                getMapEngine().zoomTo(zoomTarget);
            } catch (JSONException e) {
                LogUtil.e(TAG, "zoomTo error," + e.getMessage());
            }
        }

        /**
         * Any exception from parsing or from the engine is caught here and logged.
         */
        public final void zoomToVisible(MethodCall call, MethodChannel.Result result) {
            try {
                String arg = (String) call.arguments;
                ZoomToVisibleConfig config = gson.fromJson(arg, ZoomToVisibleConfig.class);
                getMapEngine().zoomToVisible(config);
            } catch (Exception e) {
                LogUtil.e(TAG, "zoomTo error," + e.getMessage());
            }
        }

        private void zoomIn() {
            getMapEngine().zoomIn();
        }

        /**
         * Like getMyLocation, a null camera centre leaves the call unanswered; otherwise the
         * position is sent as JSON.
         */
        public final void getCameraCenterPosition(MethodCall call, MethodChannel.Result result) {
            MALatLong maLatLong = getMapEngine().getCameraCenterPosition();
            if (maLatLong != null) {
                result.success(gson.toJson(maLatLong));
            }
        }

        /**
         * Not wrapped in a try block, so parse errors propagate to the caller of onMethodCall.
         */
        private void cameraAtPosition(MethodCall call, MethodChannel.Result result) {
            String arg = (String) call.arguments;
            CameraAtPositionConfig config = gson.fromJson(arg, CameraAtPositionConfig.class);
            getMapEngine().cameraAtPosition(config);
        }

        /**
         * Uses the same PoiSearchCallback as keyword search, so success and failure replies match
         * poiSearch's; only the config type, PoiSearchByAroundConfig, differs.
         */
        private void poiSearchByAround(MethodCall call, final MethodChannel.Result result) throws Exception {
            String arg = (String) call.arguments;
            PoiSearchByAroundConfig config = gson.fromJson(arg, PoiSearchByAroundConfig.class);
            getMapEngine().poiSearchByAround(config, new PoiSearchCallback() {
                @Override
                public void onPoiSearchCallback(PoiSearchResult poiSearchResult) {
                    if (poiSearchResult.isSucceed()) {
                        result.success(gson.toJson(poiSearchResult));
                    } else {
                        result.error("0", "", "");
                    }
                }
            });
        }

    }


}
