/*
 * Static wrappers over a Firebase ComponentContainer that look up single components, providers,
 * deferred handles and sets. Where a Class is given, it is wrapped with Qualified.unqualified
 * before the lookup. The methods return raw types, so callers must cast the results themselves.
 */
package app.firebase.helper;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Set;

public final class ComponentHelper {
    public static Object getOptional(ComponentContainer componentContainer, Qualified qualified) {
        Provider provider = componentContainer.getProvider(qualified);
        // Returns null when the container has no provider for the key, rather than calling get on
        // a missing provider.
        return provider == null ? null : provider.get();
    }

    public static Object getComponent(ComponentContainer componentContainer, Class clazz) {
        return componentContainer.get(Qualified.unqualified(clazz));
    }

    public static Deferred getDeferred(ComponentContainer componentContainer, Class clazz) {
        return componentContainer.getDeferred(Qualified.unqualified(clazz));
    }

    public static Provider getProvider(ComponentContainer componentContainer, Class clazz) {
        return componentContainer.getProvider(Qualified.unqualified(clazz));
    }

    public static Set getSetByQualified(ComponentContainer componentContainer, Qualified qualified) {
        // Reads the set at once through its provider and casts it to Set, unlike
        // getSetProviderOfClass, which returns the provider itself.
        return (Set) componentContainer.setOfProvider(qualified).get();
    }

    public static Set getSetOfClass(ComponentContainer componentContainer, Class clazz) {
        return componentContainer.setOf(Qualified.unqualified(clazz));
    }

    public static Provider getSetProviderOfClass(ComponentContainer componentContainer, Class clazz) {
        return componentContainer.setOfProvider(Qualified.unqualified(clazz));
    }
}
