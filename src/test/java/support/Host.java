/*
 * The same messenger, registry and application context back the binding handed to plugins, so the
 * channels and view factories they register are reachable through this object.
 */
package support;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.platform.PlatformViewRegistry;

/** A Flutter host for tests: one messenger and view registry, calls sent as the Dart side would. */
public class Host {
    public final Context context = RuntimeEnvironment.getApplication();
    public final BinaryMessenger messenger = new BinaryMessenger();
    public final PlatformViewRegistry registry = new PlatformViewRegistry();
    public final FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(context, messenger, registry);

    /**
     * Returns the Reply as it stands once send returns. An answer delivered later shows up only
     * afterwards, which is why the pay test idles the looper.
     */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        messenger.send(channel, new MethodCall(method, arguments), reply);
        return reply;
    }
}
