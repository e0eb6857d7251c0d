/*
 * Bridges a Flutter method channel named "android_permission_self" to runtime permission requests
 * made through XXPermissions. Calls arrive in onMethodCall, which picks a permission set by method
 * name, attaches a DescriptionPopupInterceptor carrying the optional "permissionMessage" argument,
 * and passes the request to a per-group callback class that answers the Flutter Result. The
 * ActivityAware hooks track the current Activity, which must be attached before any request or
 * check; otherwise the non-null assertion throws and the call fails with "0". A SharedPreferences
 * store, opened when the engine attaches, marks the groups that have been asked for, so each is
 * requested at most once until the app's data is cleared. Replies are success "1" for a full
 * grant, or error code "0" for a general failure and "1" when only background location was
 * refused.
 */
package permission.plugin

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import kotlin.jvm.internal.Ref

class AndroidPermissionPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {

    /**
     * Created in onAttachedToEngine; its handler is cleared in onDetachedFromEngine, so no further
     * calls reach this instance after that.
     */
    private lateinit var channel : MethodChannel

    /**
     * Null whenever no Activity is attached, including the gap during a configuration change; a
     * request made then throws on activity!! and is answered with error "0".
     */
    private var activity : Activity? = null

    // Remembers which permission groups have already been requested once.
    private lateinit var sharedPreferences : SharedPreferences
    /**
     * File name of the preferences store; the keys inside it are the method names, such as
     * "requestCameraPermission".
     */
    private val prefsName = "AndroidPermissionSelfPlugin"

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "android_permission_self")
        channel.setMethodCallHandler(this)

        val context = flutterPluginBinding.applicationContext
        // Opened from the application context, so the store does not depend on any single Activity
        // and is ready before the first method call.
        sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onMethodCall(call: MethodCall, result: Result) {

        // Optional text for the description popup; when the argument is absent it is null, and the
        // interceptor builds its own text from the denied permission names.
        val permissionMessage = call.argument<String>("permissionMessage")

        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        }
        else if (call.method == "requestLocationPermission") {
            // Set once the result has been answered, so it is never answered twice.
            val guard = Ref.BooleanRef()
            // The guard is shared between this catch block and the callback, so an exception
            // thrown after the callback has already replied cannot send a second reply.
            try {
                // A permission group is only ever requested once; later calls fail with "0".
                if (sharedPreferences.contains("requestLocationPermission")) {
                    result.error("0", null, null)
                    return
                }
                // The flag is written before the request is launched, so even a request that
                // throws counts as the single allowed attempt; apply() updates the in-memory map
                // at once, so a second call that arrives immediately already sees the key.
                sharedPreferences.edit()
                    .putBoolean("requestLocationPermission", true)
                    .apply()
                // Only foreground location is requested here; LocationPermissionCallback turns the
                // outcome into the reply.
                XXPermissions.with(activity!!)
                    .permission("android.permission.ACCESS_COARSE_LOCATION")
                    .permission("android.permission.ACCESS_FINE_LOCATION")
                    .interceptor(DescriptionPopupInterceptor(permissionMessage))
                    .request(LocationPermissionCallback(guard, result))
            }
            catch (e: Exception) {
                // Reached when no Activity is attached or when building the request fails; the
                // guard check keeps this reply from following one the callback has already sent.
                if (!guard.element) {
                    guard.element = true
                    result.error("0", null, null)
                }
            }
        }
        else if (call.method == "requestBackgroundLocationPermission") {
            val guard = Ref.BooleanRef()
            try {
                if (sharedPreferences.contains("requestBackgroundLocationPermission")) {
                    result.error("0", null, null)
                    return
                }
                sharedPreferences.edit()
                    .putBoolean("requestBackgroundLocationPermission", true)
                    .apply()
                // Follows the same once-only flow as the foreground request, but adds the
                // background permission to the set. A user may grant both foreground permissions
                // and refuse only the background one, which the callback reports as code "1".
                XXPermissions.with(activity!!)
                    .permission("android.permission.ACCESS_COARSE_LOCATION")
                    .permission("android.permission.ACCESS_FINE_LOCATION")
                    .permission("android.permission.ACCESS_BACKGROUND_LOCATION")
                    .interceptor(DescriptionPopupInterceptor(permissionMessage))
                    .request(BackgroundLocationPermissionCallback(guard, result))
            }
            catch (e: Exception) {
                if (!guard.element) {
                    guard.element = true
                    result.error("0", null, null)
                }
            }
        }
        else if (call.method == "requestPhonePermission") {
            val guard = Ref.BooleanRef()
            try {
                // Unlike the other requests, phone state has no once-only preference check, so it
                // can be requested on every call.
                XXPermissions.with(activity!!)
                    .permission("android.permission.READ_PHONE_STATE")
                    .interceptor(DescriptionPopupInterceptor(permissionMessage))
                    .request(PhonePermissionCallback(guard, result))
            }
            catch (e: Exception) {
                if (!guard.element) {
                    guard.element = true
                    result.error("0", null, null)
                }
            }
        }
        else if (call.method == "requestStoragePermission") {
            val guard = Ref.BooleanRef()
            try {
                if (sharedPreferences.contains("requestStoragePermission")) {
                    result.error("0", null, null)
                    return
                }
                sharedPreferences.edit()
                    .putBoolean("requestStoragePermission", true)
                    .apply()
                // Requests the library's whole storage group in one request.
                XXPermissions.with(activity!!)
                    .permission(Permission.Group.STORAGE)
                    .interceptor(DescriptionPopupInterceptor(permissionMessage))
                    .request(StoragePermissionCallback(guard, result))
            }
            catch (e: Exception) {
                if (!guard.element) {
                    guard.element = true
                    result.error("0", null, null)
                }
            }
        }
        else if (call.method == "requestCameraPermission") {
            val guard = Ref.BooleanRef()
            try {
                if (sharedPreferences.contains("requestCameraPermission")) {
                    result.error("0", null, null)
                    return
                }
                sharedPreferences.edit()
                    .putBoolean("requestCameraPermission", true)
                    .apply()
                XXPermissions.with(activity!!)
                    .permission("android.permission.CAMERA")
                    .interceptor(DescriptionPopupInterceptor(permissionMessage))
                    .request(CameraPermissionCallback(guard, result))
            }
            catch (e: Exception) {
                if (!guard.element) {
                    guard.element = true
                    result.error("0", null, null)
                }
            }
        }
        else if (call.method == "checkBluetoothPermission") {
            try {
                // Reads the current grant state without prompting: success(null) when every
                // permission in the Bluetooth group is granted, and error "0" when one is not or
                // when no Activity is attached.
                if (XXPermissions.isGranted(
                        activity!!,
                        Permission.Group.BLUETOOTH,
                    )
                ) {
                    result.success(null)
                }
                else {
                    result.error("0", null, null)
                }
            }
            catch (e: Exception) {
                result.error("0", null, null)
            }
        }
        else if (call.method == "requestBluetoothPermission") {
            val guard = Ref.BooleanRef()
            try {
                if (sharedPreferences.contains("requestBluetoothPermission")) {
                    result.error("0", null, null)
                    return
                }
                sharedPreferences.edit()
                    .putBoolean("requestBluetoothPermission", true)
                    .apply()
                // Fine location is requested together with the Bluetooth group, and the callback
                // replies success "1" only when all of them are granted.
                XXPermissions.with(activity!!)
                    .permission("android.permission.ACCESS_FINE_LOCATION")
                    .permission(Permission.Group.BLUETOOTH)
                    .interceptor(DescriptionPopupInterceptor(permissionMessage))
                    .request(BluetoothPermissionCallback(guard, result))
            }
            catch (e: Exception) {
                if (!guard.element) {
                    guard.element = true
                    result.error("0", null, null)
                }
            }
        }
        else {
            // Any other method name gets the standard not-implemented reply.
            result.notImplemented()
        }
    }

    /**
     * Turns the library's outcome into exactly one Flutter reply. Whichever of onDenied or
     * onGranted reaches the guard first sends it, and any later call is ignored.
     */
    private class LocationPermissionCallback(
        private val guard: Ref.BooleanRef,
        private val result: Result
    ) : OnPermissionCallback {
        override fun onDenied(permissions: List<String>, neverAskAgain: Boolean) {
            if (!guard.element) {
                guard.element = true
                // Code "1": only the background location permission was refused.
                if (1 == permissions.size && permissions.contains("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                    result.error("1", null, null)
                }
                else {
                    result.error("0", null, null)
                }
            }
        }
        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
            // A partial grant (allGranted false) is reported as failure "0", for example when
            // coarse location is granted but fine location is refused.
            if (allGranted) {
                if (!guard.element) {
                    guard.element = true
                    result.success("1")
                }
            }
            else {
                if (!guard.element) {
                    guard.element = true
                    result.error("0", null, null)
                }
            }
        }
    }

    /**
     * Uses the same mapping as LocationPermissionCallback, and here code "1" can actually occur. A
     * denied list holding only ACCESS_BACKGROUND_LOCATION gives "1". A list holding FINE and
     * BACKGROUND gives "0" because its size is 2.
     */
    private class BackgroundLocationPermissionCallback(
        private val guard: Ref.BooleanRef,
        private val result: Result
    ) : OnPermissionCallback {
        override fun onDenied(permissions: List<String>, neverAskAgain: Boolean) {
            if (!guard.element) {
                guard.element = true
                if (1 == permissions.size && permissions.contains("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                    result.error("1", null, null)
                }
                else {
                    result.error("0", null, null)
                }
            }
        }
        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
            if (allGranted) {
                if (!guard.element) {
                    guard.element = true
                    result.success("1")
                }
            }
            else {
                if (!guard.element) {
                    guard.element = true
                    result.error("0", null, null)
                }
            }
        }
    }

    /**
     * Any denial replies "0"; only a full grant returns success "1".
     */
    private class PhonePermissionCallback(
        private val guard: Ref.BooleanRef,
        private val result: Result
    ) : OnPermissionCallback {
        override fun onDenied(permissions: List<String>, neverAskAgain: Boolean) {
            if (!guard.element) {
                guard.element = true
                result.error("0", null, null)
            }
        }
        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
            if (allGranted) {
                if (!guard.element) {
                    guard.element = true
                    result.success("1")
                }
            }
            else {
                if (!guard.element) {
                    guard.element = true
                    result.error("0", null, null)
                }
            }
        }
    }

    /**
     * Applies the same reply rules as PhonePermissionCallback to the storage group, so a grant
     * that covers only part of the group counts as failure "0".
     */
    private class StoragePermissionCallback(
        private val guard: Ref.BooleanRef,
        private val result: Result
    ) : OnPermissionCallback {
        override fun onDenied(permissions: List<String>, neverAskAgain: Boolean) {
            if (!guard.element) {
                guard.element = true
                result.error("0", null, null)
            }
        }
        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
            if (allGranted) {
                if (!guard.element) {
                    guard.element = true
                    result.success("1")
                }
            }
            else {
                if (!guard.element) {
                    guard.element = true
                    result.error("0", null, null)
                }
            }
        }
    }

    /**
     * Camera is a single permission, so onGranted normally arrives with allGranted true and
     * replies "1"; a refusal replies "0".
     */
    private class CameraPermissionCallback(
        private val guard: Ref.BooleanRef,
        private val result: Result
    ) : OnPermissionCallback {
        override fun onDenied(permissions: List<String>, neverAskAgain: Boolean) {
            if (!guard.element) {
                guard.element = true
                result.error("0", null, null)
            }
        }
        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
            if (allGranted) {
                if (!guard.element) {
                    guard.element = true
                    result.success("1")
                }
            }
            else {
                if (!guard.element) {
                    guard.element = true
                    result.error("0", null, null)
                }
            }
        }
    }

    /**
     * Success "1" requires fine location and every permission in the Bluetooth group; any refusal
     * or partial grant replies "0".
     */
    private class BluetoothPermissionCallback(
        private val guard: Ref.BooleanRef,
        private val result: Result
    ) : OnPermissionCallback {
        override fun onDenied(permissions: List<String>, neverAskAgain: Boolean) {
            if (!guard.element) {
                guard.element = true
                result.error("0", null, null)
            }
        }
        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
            if (allGranted) {
                if (!guard.element) {
                    guard.element = true
                    result.success("1")
                }
            }
            else {
                if (!guard.element) {
                    guard.element = true
                    result.error("0", null, null)
                }
            }
        }
    }
}
