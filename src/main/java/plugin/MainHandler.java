/*
 * Factory that Flutter asks for each map platform view. create wraps the binding, the view id and
 * the creation arguments in MAMapConfigures, then picks the view class from that object's map
 * type.
 */
package plugin;

import android.content.Context;

import app.map.cpo.CpoMapMethodHandler;
import app.mapview.NormalMapView;

import com.zalvira.map.MAMapConfigures;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * Builds the map view for each com.zalvira/ma_map_view: the CPO map for mapType 1, the normal map
 * for every other type.
 */
public class MainHandler extends PlatformViewFactory {
    public static final int MAP_TYPE_CPO = 1;
    public final FlutterPlugin.FlutterPluginBinding binding;

    public MainHandler(FlutterPlugin.FlutterPluginBinding binding) {
        this.binding = binding;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // args must be a Map: ExampleHost passes toMap output, and CpoMapViewTest passes a HashMap
        // with mapType 1, which yields a CpoMapMethodHandler.
        MAMapConfigures configures = new MAMapConfigures(binding, viewId, (Map<String, Object>) args);
        if (configures.getMapType() == MAP_TYPE_CPO) {
            return new CpoMapMethodHandler(configures);
        }
        return new NormalMapView(configures);
    }
}
