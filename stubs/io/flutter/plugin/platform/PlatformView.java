/* Stand-in for the Flutter embedding (no registry serves it): only the members this project calls. */
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
