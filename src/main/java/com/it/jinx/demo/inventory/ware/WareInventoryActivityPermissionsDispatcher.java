/*
 * Runs WareInventoryActivity.scan only when the camera permission is held, and otherwise asks for
 * it. When the permission was requested, onRequestPermissionsResult finishes the call, matching it
 * by request code 5. scanWithCheck starts the flow, and the activity must forward its permission
 * result to onRequestPermissionsResult for a granted request to reach scan.
 */
package com.it.jinx.demo.inventory.ware;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class WareInventoryActivityPermissionsDispatcher {
    private static final int REQUEST_SCAN = 5;

    private static final String[] PERMISSION_SCAN = new String[] {Manifest.permission.CAMERA};

    private WareInventoryActivityPermissionsDispatcher() {
    }

    static void scanWithCheck(WareInventoryActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SCAN)) {
            target.scan();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SCAN, REQUEST_SCAN);
        }
    }

    static void onRequestPermissionsResult(WareInventoryActivity target, int requestCode,
            int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SCAN:
                // For an app targeting SDK below 23, if the permission is still not held, it
                // returns without scanning.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SCAN)) {
                    return;
                }
                // Scans only when the returned grant results all report the permission as granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.scan();
                }
                break;
            default:
                break;
        }
    }
}
