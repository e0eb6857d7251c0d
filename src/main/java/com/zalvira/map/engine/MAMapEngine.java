/*
 * Defines the contract every map backend implements: view creation and lifecycle, camera and zoom
 * control, markers, lines, navigation routes, and geocode, POI and walking-route searches. Most of
 * it is abstract. Subclasses report map events through the single MAMapEngineStatusListener held
 * here, passing MAMapStatus snapshots of the camera. A static counter shared by all engine
 * instances hands out marker group IDs, and a helper builds a styled locate-me button.
 */
package com.zalvira.map.engine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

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
import com.zalvira.map.markermap.navi.listener.ShowNaviListener;
import com.zalvira.map.markermap.navi.model.WayPoint;
import com.zalvira.map.markermap.navi.model.WayPointOutView;
import com.zalvira.map.util.MALatLong;

import plugin.R;

import marker.BaseMarker;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

/**
 * Each engine must implement the required abstract methods and the engine should override superclass methods when necessary.
 */
public abstract class MAMapEngine {

    /**
     * Static, so IDs are unique across all engine instances in the process; stays null until the
     * first getMarkerGroupId call.
     */
    protected static Long markerGroupId;
    private MAMapEngineStatusListener mListener;

    /**
     * Starts the counter at 1 on first use, returns the current value and then advances it, so
     * successive calls give "1", "2", "3". Nothing here ever resets it.
     */
    public static String getMarkerGroupId() {
        if (markerGroupId == null) {
            markerGroupId = 1l;
        }
        Long temp = markerGroupId;
        markerGroupId += 1l;
        return temp.toString();
    }

    /**
     * Builds a new button on each call: black background, 10-pixel padding, and the
     * locate_me_large image scaled to fit while keeping its aspect ratio. The caller attaches it
     * and sets its click handler.
     */
    public ImageButton createLocateMeButton(Context context) {
        ImageButton locateMe = new ImageButton(context);
        locateMe.setBackgroundColor(Color.BLACK);
        locateMe.setImageResource(R.drawable.locate_me_large);
        locateMe.setPadding(10, 10, 10, 10);
        locateMe.setScaleType(ImageView.ScaleType.FIT_CENTER);
        locateMe.setAdjustViewBounds(true);
        return locateMe;
    }

    public abstract void clear(boolean isKeepRoutes);

    /**
     * @param savedInstanceState will be Bundle onSavedInstanceState
     */
    public abstract void onCreate(Context context, Bundle savedInstanceState);
    public abstract View getView();

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract String getMapContentApprovalNumber();

    public abstract void enableLocation(boolean isEnable);

    public abstract void zoomTo(double zoom);

    /**
     * Returns a float while zoomTo takes a double, so a level read back here carries only float
     * precision.
     */
    public abstract float zoomLevel();


    /**
     * @return lat-Long position of the camera.
     */
    public abstract MALatLong getCameraCenterPosition();

    /**
     * Zoom in on the map
     */
    public abstract void zoomIn();

    /**
     * Zoom out on the map
     */
    public abstract void zoomOut();

    /**
     * Move the camera a position by scroll
     */
    public abstract void scrollCamera(Float dx, Float dy);

    public abstract void lifeCycleEvent(String lifeCycle);

    public abstract String renderMarkers(ArrayList<BaseMarker> markers);
    public abstract String renderTargetCPO(BaseMarker target);

    public abstract String updateTargetCPO(BaseMarker target);

    public abstract String addMarker(MarkerConfig markerConfig);
    public abstract String moveMarker(SmoothMarkerConfig config);
    public abstract void removeMarkers(String id);

    public abstract String addPolyline(PolylineConfig config);

    public abstract void addArcLine(ArcLineConfig config);

    public abstract void locateMe();

    /**
     * Like the other navigation and search methods, this declares a checked Exception, so callers
     * must catch or propagate it. Search results arrive through the passed callback, not a return
     * value.
     */
    public abstract void showNaviRoutes(LinkedList<WayPoint> wayPoints, Integer index, Integer strategy, Integer onlyData, ShowNaviListener listener) throws Exception;

    public abstract void showNaviPoints(LinkedList<WayPointOutView> wayPoints, Integer index, String routeId) throws Exception;

    public abstract void onPause();
    public abstract void onResume();
    public abstract void onDestroy();


    public abstract void selectRouteID(String id) throws Exception;



    public abstract void clearAllNaviRoutes() throws Exception;

    public abstract void geoCodeSearch(GeoCodeSearchConfig geoCodeSearchConfig, GeoCodeSearchCallback geoCodeSearchCallback) throws Exception;

    public abstract MALatLong getMyLocation();

    public abstract void poiSearch(PoiSearchConfig poiSearchConfig, PoiSearchCallback poiSearchCallback) throws Exception;

    public abstract void poiSearchByAround(PoiSearchByAroundConfig poiSearchByAroundConfig, PoiSearchCallback poiSearchCallback) throws Exception;

    public abstract void searchWalkRoute(SearchWalkRouteConfig searchWalkRouteConfig, WalkRouteCallback walkRouteCallback) throws Exception;

    public abstract void cameraAtPosition(CameraAtPositionConfig config);



    // Configures the zoom level so that all positions in poses fit into the visible region.
    public abstract void zoomToVisible(ZoomToVisibleConfig config);

    /**
     * Returns null until setListener is called, so engines reporting events must allow for that.
     */
    public MAMapEngineStatusListener getListener() {
        return mListener;
    }

    /**
     * Only one listener is kept; each call replaces the previous one, and null removes it.
     */
    public void setListener(MAMapEngineStatusListener mListener) {
        this.mListener = mListener;
    }


    /**
     * A non-static inner class, so every instance is created through an enclosing engine. All its
     * fields are final, which makes it a fixed snapshot of the camera after a change.
     */
    public class MAMapStatus{
        public final float rotate;
        /**
         * 地图change后的目标位置。
         */
        public final MALatLong target;
        /**
         * change后的缩放级别
         */
        public final float zoom;
        /**
         * change后的目标位置的经度跨度
         */
        public final double spanLon;
        /**
         * change后的目标位置的纬度跨度
         */
        public final double spanLat;
        public final Point targetScreen;
        public final boolean wasUserAction;
        public final float visualRadius;

        /**
         * Takes spanLat before spanLon, the reverse of the field order, so callers must pass the
         * latitude span first.
         */
        public MAMapStatus(float rotate, MALatLong target, float zoom, double spanLat, double spanLon, Point targetScreen, boolean wasUserAction, float visualRadius) {
            this.rotate = rotate;
            this.target = target;
            this.zoom = zoom;
            this.spanLon = spanLon;
            this.spanLat = spanLat;
            this.targetScreen = targetScreen;
            this.wasUserAction = wasUserAction;
            this.visualRadius = visualRadius;
        }
    }



    /**
     * Engines invoke these callbacks through getListener. The REASON constants are the values for
     * the reason argument of the two-argument onMapStatusChangeStart.
     */
    public interface MAMapEngineStatusListener {
        public static final int REASON_GESTURE = 1;
        public static final int REASON_API_ANIMATION = 2;
        public static final int REASON_DEVELOPER_ANIMATION = 3;

        public void updateUserLocation(Map<String, Double> position);

        public void onMarkerClick(String markerId);

        public void onMapDraggedByUserFinish(MAMapStatus status);

        public void onMapWillDraggedByUser(MAMapStatus status);

        public void onMapStatusChange(MAMapStatus status);

        void onMapStatusChangeStart(MAMapStatus status);

        void onMapStatusChangeFinish(MAMapStatus status);

        /**
         * Overload of the one-argument start callback that adds a REASON code, such as
         * REASON_GESTURE for a user drag.
         */
        void onMapStatusChangeStart(MAMapStatus status, int reason);

        void onMapDidTap();

        void returnReGeocode(String json);
    }


}
