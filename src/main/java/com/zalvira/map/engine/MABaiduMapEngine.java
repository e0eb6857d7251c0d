/*
 * Adapts the shared map engine to the Baidu map SDK. It builds a texture map view inside a frame
 * container that also places a locate-me button, and runs a location client whose listener keeps
 * the latest fix for the locate, my-location and route calls. Camera changes go to the engine's
 * status listener as converted statuses. Drawn overlays are kept in groups under string ids so
 * they can be removed later, while the single target marker, navigation polylines and way-point
 * callouts have fields of their own. Searches and routes are answered at once from a local place
 * search and straight-line distances, with every point converted to BD-09 first.
 */
package com.zalvira.map.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.ArcOptions;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.amap.api.services.core.PoiItemV2;
import com.google.gson.Gson;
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
import com.zalvira.map.engine.model.MaPoiItem;
import com.zalvira.map.markermap.navi.listener.ShowNaviListener;
import com.zalvira.map.markermap.navi.model.WayPoint;
import com.zalvira.map.markermap.navi.model.WayPointOutView;
import com.zalvira.map.util.BitmapUtils;
import com.zalvira.map.util.LifeCycleEnum;
import com.zalvira.map.util.MALatLong;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mapsearch.LocalPoiSearch;

import marker.BaseMarker;

/**
 * The constructors must run before any other call, because they create the map view, the container
 * and the location client that every method uses; host lifecycle events then have to be forwarded
 * through the lifecycle methods or lifeCycleEvent.
 */
public class MABaiduMapEngine extends MAMapEngine {
        public final TextureMapView mMapView;
        public final MABaiduMapViewContainer mapViewContainer;
        /**
         * Latest fix from the location client's listener; null until the first fix arrives, and
         * each later fix replaces it.
         */
        public BDLocation myLocation;
        public LocationClient locationClient;
        /**
         * Maps each group id to the overlays drawn under it; removeMarkers and clear read it, and
         * it is created inside createMapView.
         */
        public HashMap<String, ArrayList<Overlay>> markerGroups;
        /** Walking and driving speeds, in metres per second, for route durations. */
        public static final double WALK_SPEED = 1.2;
        public static final double DRIVE_SPEED = 11.1;
        /**
         * The one target marker shown, kept outside markerGroups, so removing a group never
         * removes it; only renderTargetCPO and clear remove it.
         */
        public Marker targetMarker;
        /**
         * Id returned by the last renderTargetCPO and returned again by updateTargetCPO while that
         * target is still shown.
         */
        public String targetId;
        /**
         * Route polylines by route id; the LinkedHashMap keeps the order in which routes were
         * drawn.
         */
        public final LinkedHashMap<String, Polyline> naviRoutes = new LinkedHashMap<>();
        /**
         * Callout markers from the latest showNaviPoints call; each new call and
         * clearAllNaviRoutes remove them first.
         */
        public final ArrayList<Overlay> naviPoints = new ArrayList<>();
        /**
         * Id last passed to selectRouteID, or null after clearAllNaviRoutes.
         */
        public String selectedRouteId;

        /**
         * Frame layout that holds the map view and adds the locate-me button into the map view
         * once, on the first layout pass.
         */
        public class MABaiduMapViewContainer extends FrameLayout {
            public final TextureMapView mMapView;
            public final ImageButton mLocateMeBtn;
            /**
             * False until the first onLayout; it keeps later layout passes from adding the button
             * again, which would add it twice.
             */
            public boolean viewAdded;

            public MABaiduMapViewContainer(Context context, TextureMapView mapView, ImageButton locateMeBtn) {
                super(context);
                mMapView = mapView;
                mLocateMeBtn = locateMeBtn;
                viewAdded = false;
            }

            @Override
            public void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);

                // The button is placed once, after the map view has its height
                if (viewAdded == false) {
                    viewAdded = true;
                    int width = 60;
                    int height = 60;
                    int offset = 20;
                    // The point is the button's top-left corner: 20 px from the left and 20 px
                    // above the bottom edge, so with a 1000 px tall map it lands at (20, 920).
                    Point point = new Point(offset, mMapView.getHeight() - offset - height);
                    MapViewLayoutParams.Builder builder = new MapViewLayoutParams.Builder();
                    builder.layoutMode(MapViewLayoutParams.ELayoutMode.absoluteMode);
                    builder.width(width);
                    builder.height(height);
                    builder.point(point);
                    builder.align(1, 8);
                    mMapView.addView(mLocateMeBtn, builder.build());
                }
            }
        }

        /**
         * The button helper runs first because it also creates and starts the location client;
         * createMapView then creates markerGroups, and the container is built last because it
         * needs both views.
         */
        public MABaiduMapEngine(Context context) {
            locationClient = null;
            ImageButton mLocateMeBtn = _createLocateMeButton(context);
            mMapView = createMapView(context);
            mapViewContainer = createContainerView(context, mMapView, mLocateMeBtn);
        }

        /**
         * Does the same setup as the plain constructor, then seeds the my-location layer with the
         * given point so the map has a position before the first real fix arrives.
         */
        public MABaiduMapEngine(Context context, MALatLong initialCameraPosition) {
            locationClient = null;
            ImageButton mLocateMeBtn = _createLocateMeButton(context);
            mMapView = createMapView(context);
            mapViewContainer = createContainerView(context, mMapView, mLocateMeBtn);

            // The seed has a fixed 100 m accuracy and no direction; the point is read as plain
            // latitude and longitude without toLatLng, so its coordinate type is not converted.
            MyLocationData locationData = new MyLocationData.Builder().latitude(initialCameraPosition.getLatitude()).longitude(initialCameraPosition.getLongitude()).accuracy(100.0F).build();
            mMapView.getMap().setMyLocationData(locationData);
        }

        /**
         * Builds the locate-me button; as a side effect it creates the location client and stores
         * it in locationClient.
         */
        private ImageButton _createLocateMeButton(final Context context) {
            this.locationClient = createLocationClient(context);
            ImageButton locateMeBtn = createLocateMeButton(context);
            locateMeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Uses the fix most recently stored by the location listener, so the point
                    // shown can be up to one scan interval old; before the first fix it does nothing.
                    if (myLocation != null) {
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(myLocation.getRadius())
                                .direction(myLocation.getDirection())
                                .latitude(myLocation.getLatitude())
                                .longitude(myLocation.getLongitude()).build();
                        mMapView.getMap().setMyLocationData(locData);
                    }
                    // The click is reported to the analytics helper whether or not a fix was
                    // shown.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            return locateMeBtn;
        }

        /**
         * Configures high-accuracy mode in BD-09 lat/long, the same system toLatLng converts into,
         * so stored fixes can go to the map without conversion.
         */
        private LocationClient createLocationClient(Context context) {
            LocationClient locationClient = new LocationClient(context);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            // 30 * 1000 ms, so the listener receives a periodic fix about every 30 seconds while
            // the client runs.
            option.setScanSpan(30 * 1000);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // The only writer of myLocation; it keeps just the newest fix.
                    myLocation = bdLocation;
                }
            });

            // The client is started at construction; enableLocation and the destroy paths stop it.
            locationClient.start();
            return locationClient;
        }

        /**
         * The map view is added with WRAP_CONTENT layout params; the locate-me button is added
         * later, by the container's onLayout.
         */
        private MABaiduMapViewContainer createContainerView(Context context, TextureMapView mapView, ImageButton locateMeBtn) {
            MABaiduMapViewContainer mapViewContainer = new MABaiduMapViewContainer(context, mapView, locateMeBtn);

            ViewGroup.LayoutParams mapViewParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            mapView.setLayoutParams(mapViewParams);
            mapViewContainer.addView(mapView);
            return mapViewContainer;
        }

        private TextureMapView createMapView(Context context) {
            TextureMapView mapView = new TextureMapView(context);
            // The map view is created with no saved state here; the host's onCreate passes its
            // bundle to the view again through onCreate below.
            mapView.onCreate(context, null);
            mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
            mapView.showZoomControls(false);
            mapView.showScaleControl(false);

            this.markerGroups = new HashMap<String, ArrayList<Overlay>>();

            BaiduMap baiduMap = mapView.getMap();
            baiduMap.setCompassEnable(true);
            baiduMap.setMyLocationEnabled(true);
            // The my-location layer follows the position, shows direction, and uses no custom icon
            // (the third argument is null).
            baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null));

            this.addMapStatusListener(mapView);
            return mapView;
        }

        /**
         * Each of the four status callbacks reads the engine listener at call time, so a listener
         * set or cleared later takes effect on the next camera change, and nothing is sent while
         * it is null.
         */
        private void addMapStatusListener(TextureMapView mapView) {
            BaiduMap.OnMapStatusChangeListener statusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
                    MAMapEngineStatusListener listener = getListener();
                    if (listener != null) {
                        listener.onMapStatusChangeStart(statusConverter(mapStatus), reason);
                    }
                }

                @Override
                public void onMapStatusChange(MapStatus mapStatus) {
                    MAMapEngineStatusListener listener = getListener();
                    if (listener != null) {
                        listener.onMapStatusChange(statusConverter(mapStatus));
                    }
                }

                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {
                    MAMapEngineStatusListener listener = getListener();
                    if (listener != null) {
                        listener.onMapStatusChangeFinish(statusConverter(mapStatus));
                    }
                }

                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus) {
                    MAMapEngineStatusListener listener = getListener();
                    if (listener != null) {
                        listener.onMapStatusChangeStart(statusConverter(mapStatus));
                    }
                }

                // Turns an SDK map status into the engine's own status: rotation, BD-09 target,
                // zoom, half of the visible latitude and longitude spans, screen target, a false
                // flag, and the distance in metres from target to the north-east corner.
                public MAMapStatus statusConverter(MapStatus baiduMapStatus) {
                    LatLngBounds bound = baiduMapStatus.bound;
                    LatLng southwest = bound.southwest;
                    LatLng northeast = bound.northeast;
                    // With bounds from (39.9, 116.3) south-west to (40.1, 116.5) north-east, both
                    // half spans come to 0.1 degrees; abs keeps them positive whatever the corner
                    // order.
                    double halfLatitudeSpan = Math.abs(southwest.latitude -northeast.latitude) / 2;
                    double halfLongitudeSpan = Math.abs(southwest.longitude - northeast.longitude) / 2;

                    return new MAMapStatus(
                            baiduMapStatus.rotate,
                            new MALatLong(baiduMapStatus.target.latitude, baiduMapStatus.target.longitude, MALatLong.Type.BD09LL),
                            baiduMapStatus.zoom,
                            halfLatitudeSpan,
                            halfLongitudeSpan,
                            baiduMapStatus.targetScreen,
                            false,
                            (float) DistanceUtil.getDistance(baiduMapStatus.target, northeast)
                    );
                }
            };
            mapView.getMap().setOnMapStatusChangeListener(statusChangeListener);

        }

        @Override
        public void poiSearch(PoiSearchConfig config, PoiSearchCallback callback) {
            // The centre is optional here; without it the results carry no distance.
            LatLng center = config.getLocation() == null ? null : toLatLng(config.getLocation());
            // An empty keyword finds nothing, which the callers answer as a failed search.
            boolean noKeywords = config.getKeywords() == null || config.getKeywords().isEmpty();
            // A radius of 0 and page 0 are passed on, so poiResult returns the first page of
            // config.getCount() results, or 20 when the count is 0 or less.
            List<PoiItemV2> items = noKeywords ? new ArrayList<>()
                    : LocalPoiSearch.search(config.getKeywords(), config.getCity(), center, 0, config.getIsDistanceSort());
            callback.onPoiSearchCallback(poiResult(items, center, 0, config.getCount()));
        }

        @Override
        public void poiSearchByAround(PoiSearchByAroundConfig config, PoiSearchCallback callback) {
            LatLng center = toLatLng(config.getLocation());
            // Keywords win over types; types are used only when keywords are null.
            String keywords = config.getKeywords() != null ? config.getKeywords() : config.getTypes();
            // A radius of 0 or less becomes 3000 m, and results are always sorted by distance,
            // whatever the config says.
            int radius = config.getRadius() > 0 ? config.getRadius() : 3000;
            List<PoiItemV2> items = LocalPoiSearch.search(keywords, config.getCity(), center, radius, true);
            callback.onPoiSearchCallback(poiResult(items, center, config.getPageNum(), config.getCount()));
        }

        @Override
        public void locateMe() {
            // requestLocation only asks for a fix; new fixes reach myLocation through the
            // listener, so this call uses the fix stored before it and does nothing before the
            // first one.
            locationClient.requestLocation();
            if (myLocation != null) {
                mMapView.getMap().setMyLocationData(new MyLocationData.Builder().accuracy(myLocation.getRadius())
                        .direction(myLocation.getDirection()).latitude(myLocation.getLatitude())
                        .longitude(myLocation.getLongitude()).build());
                // The camera centres on the fix without changing its zoom.
                mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())));
            }
        }

        @Override
        public MALatLong getMyLocation() {
            // Null until the location listener has stored a fix.
            if (myLocation == null) {
                return null;
            }
            return new MALatLong(myLocation.getLatitude(), myLocation.getLongitude(), MALatLong.Type.BD09LL);
        }

        @Override
        public void enableLocation(boolean enable) {
            // The my-location layer and the location client are switched together, so turning
            // location off also stops the periodic fixes.
            mMapView.getMap().setMyLocationEnabled(enable);
            if (enable) {
                locationClient.start();
            } else {
                locationClient.stop();
            }
        }

        @Override
        public View getView() {
            return mapViewContainer;
        }

        @Override
        public void onCreate(Context context, Bundle savedInstanceState) {
            mMapView.onCreate(context, savedInstanceState);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            mMapView.onSaveInstanceState(outState);
        }

        @Override
        public void onPause() {
            mMapView.onPause();
        }

        @Override
        public void onResume() {
            mMapView.onResume();
        }

        @Override
        public void onDestroy() {
            // The location client is stopped too, since it runs apart from the view;
            // lifeCycleEvent with DISPOSE does the same pair.
            mMapView.onDestroy();
            locationClient.stop();

        }

        @Override
        public MALatLong getCameraCenterPosition() {
            LatLng target = mMapView.getMap().getMapStatus().target;
            return new MALatLong(target.latitude, target.longitude, MALatLong.Type.BD09LL);
        }

        @Override
        public String addMarker(MarkerConfig config) {
            // The icon may be null when loadBitmap cannot load the descriptor; the marker is
            // draggable only when the config allows moving.
            MarkerOptions options = new MarkerOptions().position(toLatLng(config.getMaLatLong()))
                    .icon(BitmapDescriptorFactory.fromBitmap(loadBitmap(config.getBitmapDescriptor())))
                    .title(config.getContent()).draggable(config.isCanMove());
            ArrayList<Overlay> overlays = new ArrayList<>();
            overlays.add(mMapView.getMap().addOverlay(options));
            String groupId = getMarkerGroupId();
            // Every marker becomes a group of one overlay; moveMarker relies on that overlay
            // sitting at index 0.
            markerGroups.put(groupId, overlays);
            return groupId;
        }

        @Override
        public String addPolyline(PolylineConfig config) {
            List<LatLng> points = new ArrayList<>();
            for (MALatLong position : config.getPosition()) {
                points.add(toLatLng(position));
            }
            // The paint width is cast to int, so 4.8 becomes 4.
            PolylineOptions options = new PolylineOptions().points(points).width((int) config.getPaintWidth())
                    .dottedLine(config.isDottedLine());
            // With no color the SDK default is used; Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse, such as one missing its
            // leading '#'.
            if (config.getColor() != null) {
                options.color(Color.parseColor(config.getColor()));
            }
            ArrayList<Overlay> overlays = new ArrayList<>();
            overlays.add(mMapView.getMap().addOverlay(options));
            String groupId = getMarkerGroupId();
            markerGroups.put(groupId, overlays);
            return groupId;
        }

        @Override
        public String moveMarker(SmoothMarkerConfig config) {
            // The marker ends at the last point of the path; nothing is animated on the stand-in map.
            ArrayList<Overlay> overlays = markerGroups.get(config.getMarkerId());
            // Returns null, moving nothing, when the id is unknown, the group is empty, its first
            // overlay is not a marker (for example a polyline group), or the path is empty.
            if (overlays == null || overlays.isEmpty() || !(overlays.get(0) instanceof Marker) || config.getPosition().isEmpty()) {
                return null;
            }
            Marker marker = (Marker) overlays.get(0);
            // Only the last path point is used; with path A, B, C the marker goes straight to C.
            marker.setPosition(toLatLng(config.getPosition().get(config.getPosition().size() - 1)));
            if (config.getBitmapDescriptor() != null) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(loadBitmap(config.getBitmapDescriptor())));
            }
            return config.getMarkerId();
        }

        @Override
        public void scrollCamera(Float x, Float y) {
            // The offsets are cut to whole pixels: 10.9 scrolls by 10 and -10.9 by -10.
            mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.scrollBy(x.intValue(), y.intValue()));
        }

        @Override
        public void zoomIn() {
            // Each call changes the zoom by one level, animated; zoomOut below does the reverse.
            mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomBy(1));
        }

        @Override
        public void zoomOut() {
            mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomBy(-1));
        }

        @Override
        public void zoomTo(double zoomLevel) {
            mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomTo((float) zoomLevel));
        }

        @Override
        public float zoomLevel() {
            return mMapView.getMap().getMapStatus().zoom;
        }

        @Override
        public void cameraAtPosition(CameraAtPositionConfig config) {
            // A zoom level of 0 or less keeps the current zoom.
            MapStatus.Builder builder = new MapStatus.Builder(mMapView.getMap().getMapStatus()).target(toLatLng(config.getPosition()));
            // The builder starts from the current map status, so only the target and, when given,
            // the zoom change.
            if (config.getZoomLevel() > 0) {
                builder.zoom(config.getZoomLevel());
            }
            mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }

        @Override
        public void zoomToVisible(ZoomToVisibleConfig config) {
            // The centre stays in the middle, so the bounds reach as far on its other side.
            LatLng position = toLatLng(config.getPosition());
            LatLng center = toLatLng(config.getCenter());
            // Example: a centre of (30, 120) and a position of (30.1, 120.2) give a mirrored point
            // of (29.9, 119.8); the bounds then span both points, with the centre in the middle.
            LatLng mirrored = new LatLng(2 * center.latitude - position.latitude, 2 * center.longitude - position.longitude);
            mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(
                    new LatLngBounds.Builder().include(position).include(mirrored).build()));
        }

        @Override
        public void clear(boolean isKeepRoutes) {
            // A null id clears every group in markerGroups; the target marker is not in a group,
            // so it is removed on its own below.
            removeMarkers(null);
            if (targetMarker != null) {
                targetMarker.remove();
                targetMarker = null;
            }
            // Routes and their way-point callouts stay only when isKeepRoutes is true.
            if (!isKeepRoutes) {
                clearAllNaviRoutes();
            }
        }

        @Override
        public String renderTargetCPO(BaseMarker target) {
            // Only one target is shown: a new one replaces the last.
            if (targetMarker != null) {
                targetMarker.remove();
            }
            // The target's position is used as plain latitude and longitude, without toLatLng
            // conversion.
            targetMarker = (Marker) mMapView.getMap().addOverlay(new MarkerOptions()
                    .position(new LatLng(target.getPosition().getLatitude(), target.getPosition().getLongitude()))
                    .icon(BitmapDescriptorFactory.fromBitmap(target.getBitmap())).title(target.getTitle()));
            // The target does not go into markerGroups, so this id is only a handle for later
            // updateTargetCPO calls and cannot be passed to removeMarkers.
            targetId = getMarkerGroupId();
            return targetId;
        }

        @Override
        public String updateTargetCPO(BaseMarker target) {
            // Redraws the shown target in place, keeping its id; with none shown it renders one.
            if (targetMarker == null || targetMarker.isRemoved()) {
                // Rendering here gives the target a new id.
                return renderTargetCPO(target);
            }
            // Only position and icon are updated; the title stays as it was first rendered.
            targetMarker.setPosition(new LatLng(target.getPosition().getLatitude(), target.getPosition().getLongitude()));
            targetMarker.setIcon(BitmapDescriptorFactory.fromBitmap(target.getBitmap()));
            return targetId;
        }

        @Override
        public void addArcLine(ArcLineConfig config) {
            // The arc runs through three points: start, a point it passes through, and end, each
            // converted to BD-09.
            ArcOptions options = new ArcOptions().points(toLatLng(config.getStartPoint()), toLatLng(config.getPassedPoint()),
                    toLatLng(config.getEndPoint())).width((int) config.getStrokeWidth());
            if (config.getColor() != null) {
                options.color(Color.parseColor(config.getColor()));
            }
            ArrayList<Overlay> overlays = new ArrayList<>();
            overlays.add(mMapView.getMap().addOverlay(options));
            // The group id is not returned, so the arc is removed only by a null-id removeMarkers,
            // as clear does.
            markerGroups.put(getMarkerGroupId(), overlays);
        }

        @Override
        public void geoCodeSearch(GeoCodeSearchConfig config, GeoCodeSearchCallback callback) {
            // Reverse geocoding: the places within the radius (1000 m when unset), nearest first.
            LatLng center = toLatLng(config.getPosition());
            // A radius such as 250.7 is cast to 250 m.
            int radius = config.getRadius() > 0 ? (int) config.getRadius() : 1000;
            List<PoiItemV2> items = LocalPoiSearch.search(null, null, center, radius, true);
            // A count of 0 gives a page of at most 20 places, each with its distance in metres
            // from the position.
            callback.onGeoCodeSearch(poiResult(items, center, 0, 0));
        }

        @Override
        public void searchWalkRoute(SearchWalkRouteConfig config, WalkRouteCallback callback) {
            // The stand-in has no road network: the route is the straight path, walked at 1.2 m/s.
            LatLng start = new LatLng(config.getSrcLat(), config.getSrcLng());
            // Source and destination are taken as BD-09 as given; they do not go through toLatLng.
            LatLng end = new LatLng(config.getDesLat(), config.getDesLng());
            List<MALatLong> path = new ArrayList<>();
            path.add(new MALatLong(start.latitude, start.longitude, MALatLong.Type.BD09LL));
            path.add(new MALatLong(end.latitude, end.longitude, MALatLong.Type.BD09LL));
            SearchWalkRouteResult result = new SearchWalkRouteResult();
            result.setList(path);
            // Duration is seconds, rounded: a 600 m straight distance gives 600 / 1.2 = 500 s.
            result.setDuration((int) Math.round(DistanceUtil.getDistance(start, end) / WALK_SPEED));
            result.setSucceed(true);
            callback.onWalkRouteCallback(result);
        }

        @Override
        public void lifeCycleEvent(String lifeCycleEnum) {
            Log.i("【MapEngine Android】", "lifeCycleEvent : " + lifeCycleEnum);
            // The string is compared with the enum's toString; any value other than these three is
            // only logged.
            if (LifeCycleEnum.RESUME.toString().equals(lifeCycleEnum)) {
                mMapView.onResume();
            } else if (LifeCycleEnum.PAUSED.toString().equals(lifeCycleEnum)) {
                mMapView.onPause();
            } else if (LifeCycleEnum.DISPOSE.toString().equals(lifeCycleEnum)) {
                mMapView.onDestroy();
                locationClient.stop();
            }
        }

        /**
         * 渲染Marker等多个图标。即使渲染多个图标，也只需要看成一个Group
         * @param markers 渲染的marker数字
         * @return 返回此次渲染所对应的id
         */
        @Override
        public String renderMarkers(ArrayList<BaseMarker> markers) {
            // One overlay per marker, all kept under a single new group id, so one removeMarkers
            // call removes the whole batch; an empty list still creates an empty group.
            ArrayList<Overlay> overlays = new ArrayList<>();

            for (BaseMarker marker : markers) {
                double latitude = marker.getPosition().getLatitude();
                double longitude = marker.getPosition().getLongitude();
                MarkerOptions options = new MarkerOptions().position(new LatLng(latitude, longitude))
                        .icon(BitmapDescriptorFactory.fromBitmap(marker.getBitmap()));

                Overlay overlay = mMapView.getMap().addOverlay(options);
                overlays.add(overlay);
            }

            String groupId = getMarkerGroupId();
            markerGroups.put(groupId, overlays);
            return groupId;
        }

        @Override
        public void removeMarkers(String markerGroupId) {
            // Removes every overlay of the group from the map, then drops the group, so the id
            // cannot be used again.
            // A null id, as renderCPOMarkers sends, removes every group.
            if (markerGroupId == null) {
                // The keys are copied first because each recursive call removes its key from
                // markerGroups, which would break iteration over the live key set.
                for (String id : new ArrayList<>(markerGroups.keySet())) {
                    removeMarkers(id);
                }
                return;
            }
            // A non-null id must name an existing group.
            ArrayList<Overlay> markers  = markerGroups.get(markerGroupId);
            for (Overlay aMarker : markers) {
                aMarker.remove();
            }

            // The list is emptied as well as dropped, so any holder of the same list sees no
            // overlays left.
            markers.clear();
            markerGroups.remove(markerGroupId);
        }
    
        @Override
        public void showNaviRoutes(LinkedList<WayPoint> wayPoints, Integer index, Integer strategy, Integer onlyData, ShowNaviListener listener) {
            // The stand-in has no road network: the route runs straight through the way points.
            if (wayPoints.size() < 2) {
                // Fewer than two way points cannot form a route, so the listener gets a failure
                // and nothing is drawn.
                listener.onShowNaviFail();
                return;
            }
            List<LatLng> points = new ArrayList<>();
            List<MALatLong> path = new ArrayList<>();
            double distance = 0;
            for (WayPoint wayPoint : wayPoints) {
                LatLng point = new LatLng(wayPoint.latitude, wayPoint.longitude);
                // Distance is the sum of the straight legs between consecutive points: legs of
                // 3000 m and 8100 m give 11100 m.
                if (!points.isEmpty()) {
                    distance += DistanceUtil.getDistance(points.get(points.size() - 1), point);
                }
                points.add(point);
                path.add(new MALatLong(point.latitude, point.longitude, MALatLong.Type.BD09LL));
            }
            String routeId = getMarkerGroupId();
            // With onlyData equal to 1, the route is measured but not drawn or selected, so its id
            // is not in naviRoutes and selectRouteID would reject it; null or any other value
            // draws it.
            if (onlyData == null || onlyData != 1) {
                naviRoutes.put(routeId, (Polyline) mMapView.getMap().addOverlay(new PolylineOptions().points(points)));
                selectRouteID(routeId);
            }
            Map<String, Object> route = new LinkedHashMap<>();
            route.put("routeID", routeId);
            route.put("index", index);
            route.put("strategy", strategy);
            route.put("distance", Math.round(distance));
            // Driving time in seconds at 11.1 m/s, rounded: 11100 m gives 1000 s.
            route.put("duration", Math.round(distance / DRIVE_SPEED));
            route.put("points", path);
            Map<String, Object> reply = new LinkedHashMap<>();
            // The reply JSON is an object holding a routes array with this one route, its keys in
            // the insertion order of the LinkedHashMap.
            reply.put("routes", java.util.Collections.singletonList(route));
            listener.onShowNaviSuccess(new Gson().toJson(reply));
        }

        @Override
        public void showNaviPoints(LinkedList<WayPointOutView> wayPoints, Integer index, String routeId) {
            // Each way point gets a callout: a station shows its fast and slow counts, others their distance.
            for (Overlay overlay : naviPoints) {
                overlay.remove();
            }
            // Previous callouts are removed first, so only the latest set of way points is shown.
            naviPoints.clear();
            for (WayPointOutView wayPoint : wayPoints) {
                TextView callout = new TextView(mMapView.getContext());
                callout.setBackgroundColor(Color.WHITE);
                callout.setTextColor(Color.BLACK);
                callout.setPadding(8, 4, 8, 4);
                // A station is a way point with a non-empty station id; the title carries that id,
                // null for other way points.
                if (wayPoint.stationId != null && wayPoint.stationId.length() > 0) {
                    callout.setText("快 " + wayPoint.dcAvailableCount + "/" + wayPoint.dcTotalCount
                            + " 慢 " + wayPoint.acAvailableCount + "/" + wayPoint.acTotalCount);
                } else {
                    callout.setText(wayPoint.latitude + "," + wayPoint.longitude);
                }
                // The callout view is drawn into a bitmap that serves as the marker's icon, so its
                // text cannot change later without redrawing the marker.
                naviPoints.add(mMapView.getMap().addOverlay(new MarkerOptions()
                        .position(new LatLng(wayPoint.latitude, wayPoint.longitude))
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.getViewBitmap(callout))).title(wayPoint.stationId)));
            }
        }

        @Override
        public void selectRouteID(String id) {
            // An unknown id throws before any route is restyled, leaving the previous selection as
            // it was.
            if (!naviRoutes.containsKey(id)) {
                throw new IllegalArgumentException("no route " + id);
            }
            for (Map.Entry<String, Polyline> route : naviRoutes.entrySet()) {
                boolean selected = route.getKey().equals(id);
                // The chosen route is drawn 12 wide in blue and every other route 6 wide in gray.
                route.getValue().setWidth(selected ? 12 : 6);
                route.getValue().setColor(selected ? Color.BLUE : Color.GRAY);
            }
            selectedRouteId = id;
        }

        @Override
        public void clearAllNaviRoutes() {
            // Removes all route polylines and all way-point callouts, then clears the selection.
            for (Polyline route : naviRoutes.values()) {
                route.remove();
            }
            naviRoutes.clear();
            for (Overlay overlay : naviPoints) {
                overlay.remove();
            }
            naviPoints.clear();
            selectedRouteId = null;
        }

        @Override
        public String getMapContentApprovalNumber() {
            return mMapView.getMap().getMapContentApprovalNumber();
        }

        /** The map works in BD-09: WGS-84 and GCJ-02 points are converted. */
        public LatLng toLatLng(MALatLong position) {
            LatLng point = new LatLng(position.getLatitude(), position.getLongitude());
            // Any other type, including BD-09, is passed through unchanged.
            if (position.getType() == MALatLong.Type.WGS84LL) {
                return new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(point).convert();
            } else if (position.getType() == MALatLong.Type.GCJ02LL) {
                return new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON).coord(point).convert();
            }
            return point;
        }

        /** A Flutter asset, a native asset or a native layout as a bitmap; null when it cannot be had. */
        public Bitmap loadBitmap(com.zalvira.map.engine.method.config.BitmapDescriptor descriptor) {
            // No descriptor or no path gives null, which the callers pass on as the icon.
            if (descriptor == null || descriptor.getFilePath() == null) {
                return null;
            }
            Context context = mMapView.getContext();
            try {
                if (descriptor.isNativeLayoutAsset()) {
                    // The layout is found by its resource name; an unknown name resolves to 0,
                    // inflating it throws, and the catch below returns null.
                    int layout = context.getResources().getIdentifier(descriptor.getFilePath(), "layout", context.getPackageName());
                    return BitmapUtils.getViewBitmap(View.inflate(context, layout, null));
                }
                // Flutter assets sit under flutter_assets/ in the app's assets, so a path of
                // icons/pin.png is opened as flutter_assets/icons/pin.png.
                String path = descriptor.isFlutterAsset() ? "flutter_assets/" + descriptor.getFilePath() : descriptor.getFilePath();
                // try-with-resources closes the asset stream even when decoding fails;
                // decodeStream may itself return null for data it cannot decode.
                try (InputStream in = context.getAssets().open(path)) {
                    return BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                // Any failure is logged with the path and turned into null instead of being thrown
                // to the caller.
                Log.e("【MapEngine Android】", "bitmap not found: " + descriptor.getFilePath());
                return null;
            }
        }

        /** One page of places, each with its distance from the centre when there is one. */
        public PoiSearchResult poiResult(List<PoiItemV2> items, LatLng center, int pageNum, int count) {
            // A count of 0 or less means 20 per page.
            int size = count > 0 ? count : 20;
            // Pages count from 1, and a page of 0 or less is treated as the first. With 25 items,
            // page 2 and size 20 give from 20 and to 25; a page past the end gives from = to = 25
            // and an empty page.
            int from = Math.min(items.size(), Math.max(0, pageNum - 1) * size);
            int to = Math.min(items.size(), from + size);
            List<MaPoiItem> page = new ArrayList<>();
            for (PoiItemV2 item : items.subList(from, to)) {
                MaPoiItem poi = new MaPoiItem(item);
                if (center != null) {
                    poi.setDistance(Math.round(DistanceUtil.getDistance(center, toLatLng(poi))));
                }
                page.add(poi);
            }
            PoiSearchResult result = new PoiSearchResult();
            result.setPoiItems(page);
            // hasMore is true only when items remain after this page: false in the 25-item, page 2
            // example.
            result.setHasMore(to < items.size());
            // Success depends on the whole list, not the page, so a page past the end can be empty
            // yet still succeed.
            result.setSucceed(!items.isEmpty());
            return result;
        }
    }
