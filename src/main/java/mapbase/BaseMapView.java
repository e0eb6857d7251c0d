/*
 * Serves one Flutter map view. The constructor picks a Baidu engine, passing the configured user
 * location when there is one, and registers this view both as the engine's listener and as the
 * handler of its own channel. Engine events then go out as invokeMethod calls on that channel,
 * with status and position objects turned into JSON strings by Gson, while getView hands Flutter
 * the engine's view. Calls arriving on the channel are ignored here, so they are answered only
 * where a subclass overrides onMethodCall.
 */
package mapbase;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.zalvira.map.MAMapConfigures;
import com.zalvira.map.engine.MABaiduMapEngine;
import com.zalvira.map.engine.MAMapEngine;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

/**
 * Base of the map platform views: creates the engine, opens the view's channel
 * com.zalvira/ma_map_view_&lt;viewId&gt; and forwards the engine's events to Flutter.
 */
public class BaseMapView implements PlatformView, MethodChannel.MethodCallHandler, MAMapEngine.MAMapEngineStatusListener {
    public final MAMapConfigures configures;
    public final MAMapEngine mapEngine;
    public final MethodChannel channel;
    private final Gson gson = new Gson();

    public BaseMapView(MAMapConfigures configures) {
        this.configures = configures;
        Context context = configures.getBinding().getApplicationContext();
        // Both branches build the same engine type; they differ only in whether a starting user
        // location is passed.
        mapEngine = configures.getUserLocation() == null ? new MABaiduMapEngine(context)
                : new MABaiduMapEngine(context, configures.getUserLocation());
        mapEngine.setListener(this);
        // For view id 7 the name is com.zalvira/ma_map_view_7, the channel that ExampleHost and
        // CpoMapViewTest send to.
        channel = new MethodChannel(configures.getBinding().getBinaryMessenger(), "com.zalvira/ma_map_view_" + configures.getViewId());
        channel.setMethodCallHandler(this);
    }

    public MAMapEngine getMapEngine() {
        return mapEngine;
    }

    public Context getContext() {
        return getView().getContext();
    }

    @Override
    public View getView() {
        return mapEngine.getView();
    }

    @Override
    public void dispose() {
        // PlatformView's teardown hook; the engine's onDestroy does the cleanup.
        mapEngine.onDestroy();
    }

    /**
     * Leaves result unanswered, so a caller of the base class gets no reply at all.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    }

    @Override
    public void updateUserLocation(Map<String, Double> position) {
        channel.invokeMethod("updateUserLocation", gson.toJson(position));
    }

    @Override
    public void onMarkerClick(String markerId) {
        channel.invokeMethod("onMarkerClick", markerId);
    }

    @Override
    public void onMapDraggedByUserFinish(MAMapEngine.MAMapStatus status) {
        channel.invokeMethod("onMapDraggedByUserFinish", gson.toJson(status));
    }

    @Override
    public void onMapWillDraggedByUser(MAMapEngine.MAMapStatus status) {
        channel.invokeMethod("onMapWillDraggedByUser", gson.toJson(status));
    }

    @Override
    public void onMapStatusChange(MAMapEngine.MAMapStatus status) {
        channel.invokeMethod("onMapStatusChange", gson.toJson(status));
    }

    @Override
    public void onMapStatusChangeStart(MAMapEngine.MAMapStatus status) {
        channel.invokeMethod("onMapStatusChangeStart", gson.toJson(status));
    }

    @Override
    public void onMapStatusChangeFinish(MAMapEngine.MAMapStatus status) {
        channel.invokeMethod("onMapStatusChangeFinish", gson.toJson(status));
    }

    @Override
    public void onMapStatusChangeStart(MAMapEngine.MAMapStatus status, int reason) {
        // The reason is dropped, so Flutter receives the same onMapStatusChangeStart message from
        // both overloads.
        channel.invokeMethod("onMapStatusChangeStart", gson.toJson(status));
    }

    @Override
    public void onMapDidTap() {
        channel.invokeMethod("onMapDidTap", null);
    }

    @Override
    public void returnReGeocode(String json) {
        channel.invokeMethod("returnReGeocode", json);
    }
}
