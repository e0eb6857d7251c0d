/* Stand-in for the Baidu map SDK (a renderer, not served): keeps the map state the engine sets and reads; nothing is drawn. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final float MIN_ZOOM = 4f;
    public static final float MAX_ZOOM = 21f;

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final TextureMapView view;
    final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status;
    private OnMapStatusChangeListener statusListener;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;
    private boolean myLocationEnabled;
    private boolean compassEnabled;

    BaiduMap(TextureMapView view) {
        this.view = view;
        status = complete(new MapStatus.Builder().target(new LatLng(39.915, 116.404)).zoom(12).build());
    }

    int width() {
        return view.getWidth() > 0 ? view.getWidth() : 1080;
    }

    int height() {
        return view.getHeight() > 0 ? view.getHeight() : 1920;
    }

    /** Longitude degrees covered by one screen pixel at a zoom level. */
    double degreesPerPixel(float zoom) {
        return 360.0 / (256 * Math.pow(2, zoom));
    }

    /** Fills in the clamped zoom, the visible bounds and the target's screen point. */
    private MapStatus complete(MapStatus wanted) {
        LatLng target = wanted.target == null ? status.target : wanted.target;
        float zoom = wanted.zoom < 0 ? status.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, wanted.zoom));
        double halfLng = degreesPerPixel(zoom) * width() / 2;
        double halfLat = degreesPerPixel(zoom) * height() / 2 * Math.cos(Math.toRadians(target.latitude));
        LatLngBounds bound = new LatLngBounds.Builder()
                .include(new LatLng(target.latitude + halfLat, target.longitude + halfLng))
                .include(new LatLng(target.latitude - halfLat, target.longitude - halfLng)).build();
        return new MapStatus(wanted.rotate, target, zoom, new Point(width() / 2, height() / 2), bound);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveTo(update.change.apply(this), OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    /**
     * The Baidu SDK animates over time. This stub jumps at once and fires the listener's start,
     * change and finish callbacks before returning.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        moveTo(update.change.apply(this), OnMapStatusChangeListener.REASON_API_ANIMATION);
    }

    private void moveTo(MapStatus wanted, int reason) {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeStart(status, reason);
        }
        status = complete(wanted);
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    /** Everything currently on the map. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public void clear() {
        for (Overlay overlay : getOverlays()) {
            overlay.remove();
        }
    }

    public void setCompassEnable(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    /** Shows the point; in FOLLOWING mode the camera moves to it. */
    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        if (myLocationEnabled && locationConfiguration != null
                && locationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(data.latitude, data.longitude)));
        }
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    /** The stand-in shows no map content, so it answers this fixed text in place of an approval number. */
    public String getMapContentApprovalNumber() {
        return "stand-in map: no content approval number";
    }
}
