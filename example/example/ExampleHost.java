/*
 * Runs the plugins inside Robolectric's Android as a Flutter app would, replays a calls file
 * through their channels and prints each reply. run attaches the map, pay and permission plugins
 * to one shared binding, then reads the file line by line. "location" and "grant" lines change the
 * shadowed system state. A "view" line builds a map view through the registered factory and stores
 * it in views. Every other line goes to call, which sends to a stored view's own channel when the
 * first word is a view id, and otherwise to the channel named by that word. After the file, glide
 * and firebase exercise the image-loading and component-lookup helpers against a local server and
 * an in-memory runtime.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.Qualified;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.zalvira.map.MAMapViewPlugin;
import com.zalvira.map.engine.MABaiduMapEngine;

import app.buffer.ByteArrayResource;
import app.buffer.ByteBufferFetcher;
import app.firebase.helper.ComponentHelper;
import app.loader.uri.HttpUriLoader;
import app.pay.PaySignPlugin;
import mapbase.BaseMapView;
import permission.plugin.AndroidPermissionPlugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The host app: engine, activity and plugins, driven by the calls file. */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * The Robolectric application, used both for the plugin binding and for the shadowed location
     * service.
     */
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared by every plugin attached through the binding, so messages sent by call reach their
     * handlers, and what they send toward Flutter goes to the host listener set in run.
     */
    final BinaryMessenger messenger = new BinaryMessenger();
    /**
     * The "view" command looks up the com.zalvira/ma_map_view factory here, so it must be
     * registered while MAMapViewPlugin attaches.
     */
    final PlatformViewRegistry registry = new PlatformViewRegistry();
    /**
     * Keyed by the view id exactly as written in the calls file, so "7" and "07" are different
     * keys; call consults it to choose a view channel.
     */
    final Map<String, BaseMapView> views = new HashMap<>();

    @Test
    public void run() throws Exception {
        FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(context, messenger, registry);
        // setup() takes the activity through create, start and resume, so the pay and permission
        // plugins are bound to a running activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Attached before the file is read, because a "view" line needs the map view factory
        // already in the registry.
        new MAMapViewPlugin().onAttachedToEngine(binding);
        PaySignPlugin pay = new PaySignPlugin();
        pay.onAttachedToEngine(binding);
        pay.onAttachedToActivity(new ActivityPluginBinding(activity));
        AndroidPermissionPlugin permissions = new AndroidPermissionPlugin();
        permissions.onAttachedToEngine(binding);
        permissions.onAttachedToActivity(new ActivityPluginBinding(activity));
        // Prints every call delivered to the host listener, such as the view events BaseMapView
        // invokes, indented with two spaces so they stand apart from reply lines.
        messenger.setHostListener((channel, call, result) -> System.out.println("  event " + channel + " " + call.method + " " + call.arguments));

        // The path comes from the system property example.calls; ExampleMain sets it to
        // example/calls.txt when none is given.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("example.calls")), StandardCharsets.UTF_8)) {
            // The limit of 3 keeps a JSON argument containing spaces in one piece: `7
            // cameraAtPosition {"zoomLevel": 15}` gives "7", "cameraAtPosition" and the whole JSON
            // text.
            String[] parts = line.trim().split(" ", 3);
            // A blank line splits into a single empty word, and a first word starting with # marks
            // a comment; both kinds of line are skipped.
            if (parts[0].isEmpty() || parts[0].startsWith("#")) {
                continue;
            }
            // Null when the line has only two words, e.g. "7 zoomIn".
            String argument = parts.length > 2 ? parts[2] : null;
            switch (parts[0]) {
                case "location":
                    // "location 39.9 116.4" takes latitude 39.9 from the second word and longitude
                    // 116.4 from the third.
                    Location fix = new Location(LocationManager.GPS_PROVIDER);
                    fix.setLatitude(Double.parseDouble(parts[1]));
                    fix.setLongitude(Double.parseDouble(argument));
                    // Fine location is granted together with the fix, so a location line needs no
                    // separate grant line.
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
                    shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
                    break;
                case "grant":
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(parts[1]);
                    break;
                case "view":
                    // toMap turns top-level whole numbers into Integer, so a JSON "mapType":1
                    // reaches the factory as Integer 1 rather than Double 1.0.
                    Map<String, Object> params = toMap(argument);
                    int viewId = Integer.parseInt(parts[1]);
                    // The factory's result is stored as a BaseMapView, whose constructor opens the
                    // channel com.zalvira/ma_map_view_<viewId> that call later sends to.
                    views.put(parts[1], (BaseMapView) registry.getFactory("com.zalvira/ma_map_view").create(context, viewId, params));
                    System.out.println("view " + viewId + ": " + views.get(parts[1]).getClass().getSimpleName());
                    break;
                default:
                    // Every other command needs at least a second word, the method name; the first
                    // word is either a stored view id or a channel name.
                    call(parts[0], parts[1], argument);
            }
        }
        // These run once after every line of the file, whatever the file contained.
        glide();
        firebase();
    }

    /** A map view's calls take JSON strings; the other channels take maps. */
    void call(String target, String method, String argument) {
        // A match here means the first word was a view id from an earlier "view" line.
        BaseMapView view = views.get(target);
        // For view "7" this is com.zalvira/ma_map_view_7, the same name BaseMapView builds from
        // its view id.
        String channel = view != null ? "com.zalvira/ma_map_view_" + view.configures.getViewId() : target;
        // A view receives the argument text unchanged, any other channel receives it parsed by
        // toMap, and a missing argument stays null in both cases.
        Object arguments = argument == null || view != null ? argument : toMap(argument);
        // An array so the anonymous Result can write to it; it still reads "no reply" if none of
        // the three methods has run by the time it is printed.
        String[] reply = {"no reply"};
        messenger.send(channel, new MethodCall(method, arguments), new MethodChannel.Result() {
            public void success(Object result) {
                reply[0] = "success " + result;
            }

            public void error(String code, String message, Object details) {
                reply[0] = "error " + code;
            }

            public void notImplemented() {
                reply[0] = "not implemented";
            }
        });
        // Runs the tasks posted to the main looper, so work a handler queued there finishes, and
        // may answer, before the reply is printed.
        ShadowLooper.idleMainLooper();
        // Only for view calls: the number of overlays on the Baidu map, which shows whether the
        // call added or removed markers or routes.
        String state = view == null ? "" : "   [overlays on the map: " + ((MABaiduMapEngine) view.getMapEngine()).mMapView.getMap().getOverlays().size() + "]";
        System.out.println(target + " " + method + " -> " + reply[0] + state);
    }

    /** JSON object to a map, whole numbers as Integer, as Flutter's codec gives them. */
    static Map<String, Object> toMap(String json) {
        // Gson reads every JSON number into a Map as Double, e.g. 15 becomes 15.0.
        Map<String, Object> map = new Gson().fromJson(json, Map.class);
        // Only top-level values are converted: 15.0 becomes Integer 15, 15.5 stays Double, and
        // numbers inside nested objects or arrays stay Double. A whole value beyond int range is
        // clamped by intValue, e.g. 3.0E9 becomes 2147483647.
        map.replaceAll((key, value) -> value instanceof Double && (Double) value == Math.rint((Double) value)
                ? Integer.valueOf(((Double) value).intValue()) : value);
        return map;
    }

    /**
     * Serves a fixed body over a local HTTP server, fetches it through a Glide registry that holds
     * HttpUriLoader and prints what arrived, then shows ByteBufferFetcher rewinding a buffer.
     */
    void glide() throws Exception {
        byte[] body = "charging-station-icon".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back from getAddress when the URI
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // A fresh Registry holding only these two loaders, so a Uri model can only be served
            // by the loader that HttpUriLoaderFactory makes.
            Registry glideRegistry = new Registry()
                    .append(GlideUrl.class, InputStream.class, new HttpGlideUrlLoader.Factory())
                    .append(Uri.class, InputStream.class, new HttpUriLoader.HttpUriLoaderFactory());
            Uri uri = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png");
            List<ModelLoader<Uri, ?>> loaders = glideRegistry.getModelLoaders(uri);
            // The first loader for an http Uri; GlidePiecesTest asserts that this is an
            // HttpUriLoader.
            ModelLoader<Uri, InputStream> loader = (ModelLoader<Uri, InputStream>) loaders.get(0);
            System.out.println("glide " + loader.getClass().getSimpleName() + " handles content:// " + loader.handles(Uri.parse("content://media/1")));
            // GlidePiecesTest relies on this callback running before loadData returns, so the
            // server is still up while the body is read.
            loader.buildLoadData(uri, 0, 0, new Options()).fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<InputStream>() {
                public void onDataReady(InputStream data) {
                    try {
                        byte[] bytes = data.readAllBytes();
                        System.out.println("glide fetched " + bytes.length + " bytes from " + uri);
                        System.out.println("glide resource size " + new ByteArrayResource(bytes).getSize());
                    } catch (Exception e) {
                        System.out.println("glide read failed " + e);
                    }
                }

                public void onLoadFailed(Exception e) {
                    System.out.println("glide load failed " + e);
                }
            });
        } finally {
            // In finally so the port is released even when the load throws; 0 means no wait for
            // open exchanges.
            server.stop(0);
        }
        ByteBuffer buffer = ByteBuffer.wrap(body);
        // Moves the position to 5 of the 21 body bytes. GlidePiecesTest shows rewindAndGet
        // restarting a buffer from its first byte, so the printed position is expected to be 0.
        buffer.position(5);
        System.out.println("glide rewound position " + new ByteBufferFetcher.ByteBufferFetcherFactory().build(buffer).rewindAndGet().position());
    }

    /**
     * Builds a runtime with one String component and an Integer set contribution, then prints each
     * ComponentHelper lookup, including one for an unregistered Double.
     */
    void firebase() {
        // Runnable::run as the executor runs any submitted work on the calling thread rather than
        // on a pool.
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of("station-catalog", String.class))
                .addComponent(Component.intoSet(42, Integer.class))
                .build();
        System.out.println("firebase component " + ComponentHelper.getComponent(runtime, String.class));
        // Double is never registered; ComponentHelperTest expects null for such a lookup.
        System.out.println("firebase optional missing " + ComponentHelper.getOptional(runtime, Qualified.unqualified(Double.class)));
        System.out.println("firebase set " + ComponentHelper.getSetOfClass(runtime, Integer.class));
        System.out.println("firebase provider " + ComponentHelper.getProvider(runtime, String.class).get());
        // Because String is registered, the callback can run right away, as ComponentHelperTest
        // checks for its own component.
        ComponentHelper.getDeferred(runtime, String.class).whenAvailable(p -> System.out.println("firebase deferred " + p.get()));
    }
}
