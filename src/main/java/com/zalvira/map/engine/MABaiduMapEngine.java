package com.zalvira.map.engine;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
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
import com.zalvira.map.util.LifeCycleEnum;
import com.zalvira.map.util.MALatLong;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

import nc.b;

/**
 * Map engine backed by the Baidu map SDK. It keeps the latest location fix from a Baidu location
 * client and tracks groups of rendered marker overlays by group id.
 */
public class MABaiduMapEngine extends MAMapEngine {
        public final TextureMapView mMapView;
        public final MABaiduMapViewContainer mapViewContainer;
        public BDLocation myLocation;
        public LocationClient locationClient;
        public HashMap<String, ArrayList<Overlay>> markerGroups;

        /**
         * Frame that holds the map view and puts the locate-me button onto the map view on the
         * first layout pass.
         */
        public class MABaiduMapViewContainer extends FrameLayout {
            public final TextureMapView mMapView;
            public final ImageButton mLocateMeBtn;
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
                    // The button sits 20 px from the left and 20 px above the map's bottom edge.
                    // With a 60 px button and an 800 px tall map, the point is (20, 720).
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
         * _createLocateMeButton also creates and starts the location client. createMapView sets up
         * markerGroups, so every constructor has to call both.
         */
        public MABaiduMapEngine(Context context) {
            locationClient = null;
            ImageButton mLocateMeBtn = _createLocateMeButton(context);
            mMapView = createMapView(context);
            mapViewContainer = createContainerView(context, mMapView, mLocateMeBtn);
        }

        public MABaiduMapEngine(Context context, MALatLong initialCameraPosition) {
            locationClient = null;
            ImageButton mLocateMeBtn = _createLocateMeButton(context);
            mMapView = createMapView(context);
            mapViewContainer = createContainerView(context, mMapView, mLocateMeBtn);

            // The starting position is shown as the my-location point with a fixed 100 m accuracy
            // circle. Under FOLLOWING mode this also brings the camera to it.
            MyLocationData locationData = new MyLocationData.Builder().latitude(initialCameraPosition.getLatitude()).longitude(initialCameraPosition.getLongitude()).accuracy(100.0F).build();
            mMapView.getMap().setMyLocationData(locationData);
        }

        private ImageButton _createLocateMeButton(final Context context) {
            this.locationClient = createLocationClient(context);
            ImageButton locateMeBtn = createLocateMeButton(context);
            locateMeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Uses the fix most recently stored by the location listener, so the point
                    // shown can be up to one scan interval old.
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(myLocation.getRadius())
                            .direction(myLocation.getDirection())
                            .latitude(myLocation.getLatitude())
                            .longitude(myLocation.getLongitude()).build();
                    mMapView.getMap().setMyLocationData(locData);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            return locateMeBtn;
        }

        private LocationClient createLocationClient(Context context) {
            LocationClient locationClient = new LocationClient(context);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // Fixes come in bd09ll coordinates, the same type the status converter tags camera
            // targets with, so both can be used on this map without conversion.
            option.setCoorType("bd09ll");
            // Scan span is in milliseconds: 30 * 1000 asks for a fix every 30 seconds.
            option.setScanSpan(30 * 1000);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // Each fix replaces the previous one. Only the latest is kept.
                    myLocation = bdLocation;
                }
            });

            // The client starts here, in the constructor, before any lifecycle callback has run.
            locationClient.start();
            return locationClient;
        }

        private MABaiduMapViewContainer createContainerView(Context context, TextureMapView mapView, ImageButton locateMeBtn) {
            MABaiduMapViewContainer mapViewContainer = new MABaiduMapViewContainer(context, mapView, locateMeBtn);

            // The map view is the container's only child besides the button, which goes inside the
            // map view itself.
            ViewGroup.LayoutParams mapViewParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            mapView.setLayoutParams(mapViewParams);
            mapViewContainer.addView(mapView);
            return mapViewContainer;
        }

        private TextureMapView createMapView(Context context) {
            TextureMapView mapView = new TextureMapView(context);
            // First onCreate with no saved state. onCreate below may pass a saved bundle to the
            // same view later.
            mapView.onCreate(context, null);
            mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
            mapView.showZoomControls(false);
            mapView.showScaleControl(false);

            // Created here, not at the field, so both constructors get an empty group map.
            this.markerGroups = new HashMap<String, ArrayList<Overlay>>();

            BaiduMap baiduMap = mapView.getMap();
            baiduMap.setCompassEnable(true);
            baiduMap.setMyLocationEnabled(true);
            // FOLLOWING keeps the camera on the my-location point. true enables the direction
            // arrow, and null keeps the SDK's default marker.
            baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null));

            this.addMapStatusListener(mapView);
            return mapView;
        }

        private void addMapStatusListener(TextureMapView mapView) {
            BaiduMap.OnMapStatusChangeListener statusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
                    // The listener is read on every event, so it can be set or replaced after the
                    // map exists. Events are dropped while it is null.
                    MAMapEngineStatusListener listener = getListener();
                    if (listener != null) {
                        listener.onMapStatusChangeStart(statueConvertor(mapStatus), reason);
                    }
                }

                @Override
                public void onMapStatusChange(MapStatus mapStatus) {
                    MAMapEngineStatusListener listener = getListener();
                    if (listener != null) {
                        listener.onMapStatusChange(statueConvertor(mapStatus));
                    }
                }

                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {
                    MAMapEngineStatusListener listener = getListener();
                    if (listener != null) {
                        listener.onMapStatusChangeFinish(statueConvertor(mapStatus));
                    }
                }

                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus) {
                    MAMapEngineStatusListener listener = getListener();
                    if (listener != null) {
                        listener.onMapStatusChangeStart(statueConvertor(mapStatus));
                    }
                }

                // Turns a Baidu status into an MAMapStatus, giving half the visible span in each
                // axis. Bounds from 22.0 to 22.4 latitude give a half span of 0.2. abs keeps the
                // result positive whichever corner is larger.
                public MAMapStatus statueConvertor(MapStatus baiduMapStatus) {
                    LatLngBounds bound = baiduMapStatus.bound;
                    LatLng southwest = bound.southwest;
                    LatLng northeast = bound.northeast;
                    double halfLatitudeSpan = Math.abs(southwest.latitude -northeast.latitude) / 2;
                    double halfLongtitudeSpan = Math.abs(southwest.longitude - northeast.longitude) / 2;

                    return new MAMapStatus(
                            baiduMapStatus.rotate,
                            new MALatLong(baiduMapStatus.target.latitude, baiduMapStatus.target.longitude, MALatLong.Type.BD09LL),
                            baiduMapStatus.zoom,
                            halfLatitudeSpan,
                            halfLongtitudeSpan,
                            baiduMapStatus.targetScreen,
                            false
                    );
                }
            };
            // A map has one status listener, so this replaces any earlier one.
            mapView.getMap().setOnMapStatusChangeListener(statusChangeListener);

        }

        @Override
        public void poiSearch(PoiSearchConfig config, PoiSearchCallback callback) {
            throw new RuntimeException("not implement");
        }

        @Override
        public void poiSearchByAround(PoiSearchByAroundConfig config, PoiSearchCallback callback) {
            throw new RuntimeException("not implement");
        }

        @Override
        public void locateMe() {
            throw new RuntimeException("not implement");
        }

        @Override
        public MALatLong getMyLocation() {
            throw new RuntimeException("not implement");
        }

        @Override
        public void enableLocation(boolean enable) {
            throw new RuntimeException("not implement");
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
            mMapView.onDestroy();

        }

        @Override
        public MALatLong getCameraCenterPosition() {
            return null;
        }

        @Override
        public String addMarker(MarkerConfig config) {
            throw new RuntimeException("not implement");
        }

        @Override
        public String addPolyline(PolylineConfig config) {
            throw new RuntimeException("not implement");
        }

        @Override
        public String moveMarker(SmoothMarkerConfig config) {
            throw new RuntimeException("not implement");
        }

        @Override
        public void scrollCamera(Float x, Float y) {
            throw new RuntimeException("not implement");
        }

        @Override
        public void zoomIn() {
            throw new RuntimeException("not implement");
        }

        @Override
        public void zoomOut() {
            throw new RuntimeException("not implement");
        }

        @Override
        public void zoomTo(double zoomLevel) {
            throw new RuntimeException("not implement");
        }

        @Override
        public float zoomLevel() {
            throw new RuntimeException("not implement");
        }

        @Override
        public void cameraAtPosition(CameraAtPositionConfig config) {
            throw new RuntimeException("not implement");
        }

        @Override
        public void zoomToVisible(ZoomToVisibleConfig config) {
            throw new RuntimeException("not implement");
        }

        @Override
        public void clear(boolean reserveMyLocation) {
            throw new RuntimeException("not implement");
        }

        @Override
        public String renderTargetCPO(b target) {
            return null;
        }

        @Override
        public String updateTargetCPO(b target) {
            return null;
        }

        @Override
        public void addArcLine(ArcLineConfig config) {
            throw new RuntimeException("not implement");
        }

        @Override
        public void geoCodeSearch(GeoCodeSearchConfig config, GeoCodeSearchCallback callback) {
            throw new RuntimeException("not implement");
        }

        @Override
        public void searchWalkRoute(SearchWalkRouteConfig config, WalkRouteCallback callback) {
            throw new RuntimeException("not implement");
        }

        /**
         * The event arrives as a string and is compared to the enum names. Any other value is only
         * logged.
         */
        @Override
        public void lifeCycleEvent(String lifeCycleEnum) {
            Log.i("【MapEngine Android】", "lifeCycleEvent : " + lifeCycleEnum);
            if (LifeCycleEnum.RESUME.toString().equals(lifeCycleEnum)) {
                mMapView.onResume();
            } else if (LifeCycleEnum.PAUSED.toString().equals(lifeCycleEnum)) {
                mMapView.onPause();
            } else if (LifeCycleEnum.DISPOSE.toString().equals(lifeCycleEnum)) {
                mMapView.onDestroy();
            }
        }

        /**
         * 渲染barberMaker等多个图标。即使渲染多个图标，也只需要看成一个Group
         * @param barbers 渲染的maker数字
         * @return 返回此次渲染所对应的id
         */
        @Override
        public String renderMarkers(ArrayList<b> barbers) {
            ArrayList<Overlay> overlays = new ArrayList<>();

            for (b barber : barbers) {
                double latitude = barber.c().getLatitude();
                double longitude = barber.c().getLongitude();
                MarkerOptions options = new MarkerOptions().position(new LatLng(latitude, longitude))
                        .icon(BitmapDescriptorFactory.fromBitmap(barber.a()));

                // The overlay handle is kept so removeMarkers can take this marker off the map
                // later.
                Overlay overlay = mMapView.getMap().addOverlay(options);
                overlays.add(overlay);
            }

            String groupId = getMarkerGroupId();
            // Putting under an id that is already present replaces the earlier list without
            // removing its overlays from the map.
            markerGroups.put(groupId, overlays);
            return groupId;
        }

        @Override
        public void removeMarkers(String markerGroupId) {
            // Removes every overlay of the group from the map, then drops the group, so the id
            // cannot be used again.
            ArrayList<Overlay> markers  = markerGroups.get(markerGroupId);
            for (Overlay aMarker : markers) {
                aMarker.remove();
            }

            markers.clear();
            markerGroups.remove(markerGroupId);
        }
    }
