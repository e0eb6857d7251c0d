/* Stand-in for the XXPermissions library (not served): a small working replacement over Android runtime permissions, with only the members this project calls. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    void onDenied(List<String> permissions, boolean doNotAskAgain);
}
