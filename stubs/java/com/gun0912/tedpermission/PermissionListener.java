/* Stand-in for TedPermission 2.x (not served by a registry here): the listener it answers. */
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
