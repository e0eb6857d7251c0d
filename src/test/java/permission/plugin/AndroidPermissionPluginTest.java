/*
 * Exercises the permission plugin over its channel with a Robolectric activity attached, checking
 * the replies in the already-granted, denied, partly-granted and detached cases. When a request
 * goes to the system, nothing answers the dialog. The test therefore finds the library's
 * PermissionFragment on the activity and feeds it results by hand through answer, and the Reply
 * kept from the earlier call then records the outcome.
 */
package permission.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hjq.permissions.Permission;
import com.hjq.permissions.PermissionFragment;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import support.Host;
import support.Reply;

@RunWith(RobolectricTestRunner.class)
public class AndroidPermissionPluginTest {
    static final String CHANNEL = "android_permission_self";
    static final String CAMERA = "android.permission.CAMERA";
    static final String COARSE = "android.permission.ACCESS_COARSE_LOCATION";
    static final String FINE = "android.permission.ACCESS_FINE_LOCATION";
    static final String BACKGROUND = "android.permission.ACCESS_BACKGROUND_LOCATION";
    Host host;
    AndroidPermissionPlugin plugin;
    Activity activity;

    @Before
    public void attach() {
        host = new Host();
        plugin = new AndroidPermissionPlugin();
        plugin.onAttachedToEngine(host.binding);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.onAttachedToActivity(new ActivityPluginBinding(activity));
    }

    /** Answers the system dialog that the open request shows. */
    void answer(String[] asked, int... results) {
        // Runs posted work first, so the fragment is in place before it is looked up.
        ShadowLooper.idleMainLooper();
        PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag(PermissionFragment.TAG);
        // Results pair with the asked permissions by index.
        fragment.onRequestPermissionsResult(PermissionFragment.REQUEST_CODE, asked, results);
    }

    @Test
    public void alreadyGrantedRepliesAtOnceAndOnlyTheFirstTime() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        // Granted beforehand: the reply is success "1" and no permission dialog activity is
        // started.
        assertEquals("1", host.call(CHANNEL, "requestCameraPermission", null).value);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // A second request for the same permission is expected to fail with code "0", unlike the
        // phone permission below.
        assertEquals("0", host.call(CHANNEL, "requestCameraPermission", null).code);
    }

    @Test
    public void deniedRequestRepliesErrorWhileThePopupNamesThePermission() {
        Reply reply = host.call(CHANNEL, "requestCameraPermission", null);
        // Advancing the main looper clock by 300 ms runs delayed posts, so the dialog activity and
        // the explanation popup exist before they are checked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        TextView message = popup.getContentView().findViewById(R.id.tv_permission_description_message);
        // The popup text is expected to name the permission without its android.permission.
        // prefix.
        assertEquals("This feature needs: CAMERA", message.getText().toString());
        answer(new String[]{CAMERA}, PackageManager.PERMISSION_DENIED);
        assertEquals("0", reply.code);
        // Answering the dialog closes the popup as well as sending the reply.
        assertFalse(popup.isShowing());
    }

    @Test
    public void onlyBackgroundLocationRefusedRepliesCodeOne() {
        shadowOf(activity.getApplication()).grantPermissions(COARSE, FINE);
        Reply reply = host.call(CHANNEL, "requestBackgroundLocationPermission", null);
        // Coarse and fine granted, background denied: code "1" sets this partial case apart from
        // the "0" of a plain denial.
        answer(new String[]{COARSE, FINE, BACKGROUND}, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED);
        assertEquals("1", reply.code);
    }

    @Test
    public void partlyGrantedLocationRepliesCodeZero() {
        Reply reply = host.call(CHANNEL, "requestLocationPermission", null);
        // For the foreground location request, one permission granted out of two is still an error
        // with code "0".
        answer(new String[]{COARSE, FINE}, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals("0", reply.code);
    }

    @Test
    public void phonePermissionMayBeAskedAgain() {
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        assertEquals("1", host.call(CHANNEL, "requestPhonePermission", null).value);
        // Unlike the camera permission, a granted phone permission replies success on every call.
        assertEquals("1", host.call(CHANNEL, "requestPhonePermission", null).value);
    }

    @Test
    public void withoutAnActivityRequestsAndChecksFail() {
        plugin.onDetachedFromActivity();
        // Once detached from the activity, requests and checks both fail with code "0".
        assertEquals("0", host.call(CHANNEL, "requestStoragePermission", null).code);
        assertEquals("0", host.call(CHANNEL, "checkBluetoothPermission", null).code);
    }

    @Test
    public void bluetoothCheckFollowsTheGrantedState() {
        assertEquals("0", host.call(CHANNEL, "checkBluetoothPermission", null).code);
        // Permission.Group.BLUETOOTH is an array of permission names, which grantPermissions takes
        // as its varargs.
        shadowOf(activity.getApplication()).grantPermissions(Permission.Group.BLUETOOTH);
        Reply reply = host.call(CHANNEL, "checkBluetoothPermission", null);
        assertEquals("success", reply.kind);
        // A passing check answers success with no value, unlike the "1" that requests reply.
        assertNull(reply.value);
    }

    @Test
    public void otherMethodsAreNotImplemented() {
        assertEquals("Android 15", host.call(CHANNEL, "getPlatformVersion", null).value);
        assertEquals("notImplemented", host.call(CHANNEL, "requestMicrophonePermission", null).kind);
    }
}
