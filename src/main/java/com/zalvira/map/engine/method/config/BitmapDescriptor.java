/*
 * Tags an image source with one of three private int codes and a file path; each is* check
 * compares bitmapSourceType against one code.
 */
package com.zalvira.map.engine.method.config;

public class BitmapDescriptor {
    private static final int TYPE_FLUTTER_ASSET = 0;
    private static final int TYPE_NATIVE_ASSET = 1;
    private static final int TYPE_NATIVE_LAYOUT = 2;

    /**
     * An unassigned field is 0, so isFlutterAsset returns true; any value outside 0–2 makes all
     * three checks false.
     */
    int bitmapSourceType;
    String filePath;

    public String getFilePath() {
        return filePath;
    }

    public boolean isFlutterAsset() {
        return bitmapSourceType == TYPE_FLUTTER_ASSET;
    }

    public boolean isNativeAsset() {
        return bitmapSourceType == TYPE_NATIVE_ASSET;
    }

    public boolean isNativeLayoutAsset() {
        return bitmapSourceType == TYPE_NATIVE_LAYOUT;
    }
}
