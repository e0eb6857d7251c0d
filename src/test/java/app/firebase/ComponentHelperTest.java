/*
 * Checks every ComponentHelper lookup against one ComponentRuntime: a plain component with its
 * provider and deferred forms, an optional lookup of an unregistered type, and set lookups by
 * class and by Qualified.
 */
package app.firebase;

import static org.junit.Assert.*;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.Qualified;

import app.firebase.helper.ComponentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ComponentHelperTest {
    /**
     * Empty interfaces serve as distinct lookup keys, and anonymous instances turn assertSame into
     * an identity check.
     */
    interface Pricing { }

    interface Tariff { }

    @Test
    public void looksUpComponentsProvidersDeferredAndSets() {
        Pricing pricing = new Pricing() { };
        Tariff tariff = new Tariff() { };
        // Runnable::run runs the runtime's work on the test thread.
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(pricing, Pricing.class))
                .addComponent(Component.intoSet(tariff, Tariff.class))
                .build();
        assertSame(pricing, ComponentHelper.getComponent(runtime, Pricing.class));
        assertSame(pricing, ComponentHelper.getProvider(runtime, Pricing.class).get());
        Object[] deferred = new Object[1];
        // The array lets the lambda store the value; the next assertion passes only because the
        // callback has already run, since the component is present.
        ComponentHelper.getDeferred(runtime, Pricing.class).whenAvailable(provider -> deferred[0] = provider.get());
        assertSame(pricing, deferred[0]);
        // String is never registered, so the optional lookup gives null rather than throwing.
        assertNull(ComponentHelper.getOptional(runtime, Qualified.unqualified(String.class)));
        assertEquals(Collections.singleton(tariff), ComponentHelper.getSetOfClass(runtime, Tariff.class));
        assertEquals(Collections.singleton(tariff), ComponentHelper.getSetByQualified(runtime, Qualified.unqualified(Tariff.class)));
    }
}
