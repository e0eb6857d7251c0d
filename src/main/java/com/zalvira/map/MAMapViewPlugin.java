/*
 * When attached to a Flutter engine, registers a platform view factory for view type
 * com.zalvira/ma_map_view that holds the binding; detaching does nothing.
 */
package com.zalvira.map;

import plugin.MainHandler;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class MAMapViewPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        binding.getPlatformViewRegistry().registerViewFactory("com.zalvira/ma_map_view", new MainHandler(binding));
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {

    }
}
