/* Stand-in for the Flutter embedding (no registry serves it): only the members this project calls. */
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes method calls in-process by channel name. Calls sent by the host reach the handler set for
 * the channel; calls made by native code reach the host listener.
 */
public class BinaryMessenger {
    /** The Flutter side: receives invokeMethod calls from native code. */
    public interface HostListener {
        void onNativeCall(String channel, MethodCall call, MethodChannel.Result result);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private HostListener hostListener;

    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void setHostListener(HostListener hostListener) {
        this.hostListener = hostListener;
    }

    /** Sends a call from the host to the channel's handler; an unknown channel is not implemented. */
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }

    void sendToHost(String channel, MethodCall call, MethodChannel.Result result) {
        if (hostListener != null) {
            hostListener.onNativeCall(channel, call, result);
        } else if (result != null) {
            result.notImplemented();
        }
    }
}
