/* Stand-in for the Baidu map SDK (a renderer, not served): keeps the map state the engine sets and reads; nothing is drawn. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public class TextureMapView extends ViewGroup {
    private final BaiduMap map;
    private LogoPosition logoPosition = LogoPosition.logoPostionleftBottom;
    private boolean zoomControls = true;
    private boolean scaleControl = true;
    private boolean resumed;

    public TextureMapView(Context context) {
        super(context);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Restores the camera saved by onSaveInstanceState, if any. */
    public void onCreate(Context context, Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("map_zoom")) {
            map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .target(new LatLng(savedInstanceState.getDouble("map_lat"), savedInstanceState.getDouble("map_lng")))
                    .zoom(savedInstanceState.getFloat("map_zoom")).build()));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        MapStatus status = map.getMapStatus();
        outState.putDouble("map_lat", status.target.latitude);
        outState.putDouble("map_lng", status.target.longitude);
        outState.putFloat("map_zoom", status.zoom);
    }

    public void onResume() { resumed = true; }

    public void onPause() { resumed = false; }

    public void onDestroy() {
        resumed = false;
        map.clear();
    }

    public boolean isResumed() { return resumed; }

    public void setLogoPosition(LogoPosition position) { logoPosition = position; }

    public LogoPosition getLogoPosition() { return logoPosition; }

    public void showZoomControls(boolean show) { zoomControls = show; }

    public void showScaleControl(boolean show) { scaleControl = show; }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = 0, y = 0;
            // Each child with MapViewLayoutParams is placed with its top-left corner at the given
            // screen point, and layoutMode and align are ignored; the Baidu SDK applies alignX and
            // alignY and, in mapMode, places the child at a map position.
            if (child.getLayoutParams() instanceof MapViewLayoutParams) {
                MapViewLayoutParams params = (MapViewLayoutParams) child.getLayoutParams();
                x = params.point.x;
                y = params.point.y;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
