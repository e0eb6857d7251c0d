/* Stand-in for the Flutter embedding (no registry serves it): only the members this project calls. */
package io.flutter.plugin.platform;

import android.content.Context;

public abstract class PlatformViewFactory {
    public abstract PlatformView create(Context context, int viewId, Object args);
}
