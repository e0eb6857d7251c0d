/*
 * Turns the raw creation parameters of a Flutter platform view into typed map settings and keeps
 * them for the map engine. The three-argument constructor runs each static parser on the parameter
 * map and hands the results to the full constructor. That constructor stores them and then picks
 * an image density suffix from the screen density. Optional settings stay in the untyped extraData
 * map and are parsed only when a getter asks for them.
 */
package com.zalvira.map;

import com.google.gson.Gson;
import com.zalvira.map.engine.model.Anchor;
import com.zalvira.map.util.DensityUtils;
import com.zalvira.map.util.MALatLong;

import plugin.MapEngineType;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.Map;

/**
 * Class with constructor that parses and stores all create arguments
 */

public class MAMapConfigures {
    public final MALatLong userLocation;
    public final int mapType;
    public final int viewId;
    public final MapEngineType engineType;
    public final FlutterPlugin.FlutterPluginBinding binding;

    public static final float DEFAULT_ZOOM_LEVEL = 14f;
    public static final float HIGH_DENSITY_SCALE = 3f;
    public static final float LOW_DENSITY_SCALE = 1.5f;
    /**
     * Static and reassigned by every constructor call, so the newest instance decides the value
     * all readers see: "/3.0", "/2.0" or an empty string.
     */
    public static String densitySuffix = "/2.0";

    public String nativeResourceFile;
    public Map<String, Object> extraData;
    public Gson gson = new Gson();

    /**
     * Gives null when extraData or its anchor entry is missing; otherwise Gson parses the entry's
     * string form into an Anchor.
     */
    public Anchor getAnchor() {
        if (extraData != null) {
            Object anchor = extraData.get("anchor");
            if (anchor != null) {
                return gson.fromJson(anchor.toString(), Anchor.class);
            }
        }
        return null;
    }

    public MapEngineType getEngineType() {
        return engineType;
    }

    public int getViewId() {
        return viewId;
    }

    public int getMapType() {
        return mapType;
    }

    public MALatLong getUserLocation() {
        return userLocation;
    }

    public String getNativeResourceFile() {
        return nativeResourceFile;
    }

    /**
     * A null extraData gives an empty string, but a missing key gives null, so callers must handle
     * both.
     */
    public String getUserLocationImagePath() {
        if (extraData != null) {
            return (String) extraData.get("userLocationImagePath");
        }
        return "";
    }

    /**
     * Gson reparses the value's string form as a Double, so a number or a numeric string both
     * work: 16 becomes 16.0. A missing map or key gives 14.0.
     */
    public double getZoomLevel() {
        if (extraData != null) {
            Object zoomLevel = extraData.get("zoomLevel");
            if(zoomLevel != null) {
                return gson.fromJson(zoomLevel.toString(), Double.class);
            }
        }
        return DEFAULT_ZOOM_LEVEL;
    }

    public FlutterPlugin.FlutterPluginBinding getBinding() {
        return binding;
    }

    public MAMapConfigures(FlutterPlugin.FlutterPluginBinding binding, int viewId, MapEngineType engineType, MALatLong userLocation, String nativeResourceFile, int mapType, Map<String, Object> extraData) {
        this.engineType = engineType;
        this.binding = binding;
        this.viewId = viewId;
        this.userLocation = userLocation;
        this.mapType = mapType;
        this.nativeResourceFile = nativeResourceFile;
        this.extraData = extraData;

        // Needs a non-null binding. A density of 2.75 fails the 3.0 test but passes 2.0, giving
        // "/2.0". A density of 3.0 gives "/3.0" because 3f prints as 3.0, and 1.5 gives an empty
        // suffix.
        double density = DensityUtils.getDensity(binding.getApplicationContext());
        if (density >= HIGH_DENSITY_SCALE) {
            densitySuffix = "/" + HIGH_DENSITY_SCALE;
        } else if (density >= 2.0) {
            densitySuffix = "/2.0";
        } else {
            densitySuffix = "";
        }
    }

    public MAMapConfigures(FlutterPlugin.FlutterPluginBinding binding, int viewId, Map<String, Object> creationParams) {
        this(
                binding,
                viewId,
                parseEngineType(creationParams),
                parseUserLocation(creationParams),
                parseNativeResourceFile(creationParams),
                parseMapType(creationParams),
                extractExtraData(creationParams)
        );
    }

    public static MapEngineType parseEngineType(Map<String, Object> creationParams) {
        // Any value except the exact string MAMapEngine.GAODE selects BAIDU. The key must be
        // present, since equals is called on the value.
        if (creationParams.get("engineType").equals("MAMapEngine.GAODE")) {
            return MapEngineType.GAODE;
        }
        return MapEngineType.BAIDU;
    }

    public static Map<String, Object> extractExtraData(Map<String, Object> creationParams) {
        return (Map<String, Object>) creationParams.get("extraData");
    }

    public static int parseMapType(Map<String, Object> creationParams) {
        // An absent mapType yields -1; a present value must be an Integer for the unboxing cast.
        if (creationParams.get("mapType") != null) {
            return (int) creationParams.get("mapType");
        }
        return -1;
    }

    public static MALatLong parseUserLocation(Map<String, Object> creationParams) {
        // meLocation is a nested map of type, latitude and longitude. A missing entry gives null;
        // a present one needs a non-null type string and Double coordinates.
        Map<String, Object> coordinate = (Map<String, Object>) creationParams.get("meLocation");
        if (coordinate != null) {
            String type = (String) coordinate.get("type");
            // Any type string other than the GCJ02LL or WGS84LL names keeps this BD09LL default.
            MALatLong.Type t = MALatLong.Type.BD09LL;
            if (type.equals("MALatLongType.GCJ02LL")) {
                t = MALatLong.Type.GCJ02LL;
            } else if (type.equals("MALatLongType.WGS84LL")) {
                t = MALatLong.Type.WGS84LL;
            }
            return new MALatLong((double) coordinate.get("latitude"),(double) coordinate.get("longitude"), t);
        }
        return null;
    }

    public static String parseNativeResourceFile(Map<String, Object> creationParams) {
        Object nativeResourceFile = creationParams.get("nativeResourceFile");
        if (nativeResourceFile != null) {
            return (String) nativeResourceFile;
        }
        return "";
    }
}
