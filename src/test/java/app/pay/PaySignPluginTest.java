/*
 * Sends paySign calls on the pay_sign channel with several pay types and checks what kind of
 * answer comes back. With no payment apps on the Robolectric device, types 7 and 8 are expected to
 * fail, type 12 to report success once handed on, and other or missing types to be unimplemented.
 */
package app.pay;

import static org.junit.Assert.*;

import android.app.Activity;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import support.Host;
import support.Reply;

@RunWith(RobolectricTestRunner.class)
public class PaySignPluginTest {
    Host host;

    @Before
    public void attach() {
        host = new Host();
        PaySignPlugin plugin = new PaySignPlugin();
        plugin.onAttachedToEngine(host.binding);
        // Robolectric's setup() takes the activity through create, start and resume before it is
        // bound.
        plugin.onAttachedToActivity(new ActivityPluginBinding(Robolectric.buildActivity(Activity.class).setup().get()));
    }

    Reply paySign(Integer payType) {
        Map<String, Object> args = new HashMap<>();
        args.put("payType", payType);
        args.put("signParams", "sign=1");
        args.put("appId", "wx0");
        Reply reply = host.call("pay_sign", "paySign", args);
        // Runs anything posted to the main looper, so an answer sent from a posted task is
        // recorded before the Reply is read.
        ShadowLooper.idleMainLooper();
        return reply;
    }

    @Test
    public void alipaySigningWithoutTheAppRepliesItsErrorCode() {
        Reply reply = paySign(7);
        assertEquals("error", reply.kind);
        // Any error code other than "9000" passes.
        assertNotEquals("9000", reply.code);
    }

    @Test
    public void wechatSigningWithoutTheAppIsAnError() {
        assertEquals("error", paySign(8).code);
    }

    @Test
    public void unionPaySigningRepliesOnceHandedOn() {
        assertEquals("success", paySign(12).value);
        assertEquals(false, host.call("pay_sign", "isUnionPayInstalled", null).value);
    }

    @Test
    public void otherOrMissingPayTypesAreNotImplemented() {
        // A null payType is treated like an unknown one.
        assertEquals("notImplemented", paySign(5).kind);
        assertEquals("notImplemented", paySign(null).kind);
        assertEquals("notImplemented", host.call("pay_sign", "refund", null).kind);
    }

    @Test
    public void platformVersionNamesTheAndroidRelease() {
        assertEquals("Android 15", host.call("pay_sign", "getPlatformVersion", null).value);
    }
}
