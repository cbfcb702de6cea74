// Stand-in for XXPermissions (com.hjq.permissions): told the outcome after the settings page closes.
package com.hjq.permissions;

public interface OnPermissionPageCallback {

    void onGranted();

    default void onDenied() {
    }
}
