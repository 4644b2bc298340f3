/*
 * Runs toScan on a BatCodeActivity only when the camera permission is held. toScanWithCheck calls
 * toScan at once if the permission is granted, or else requests it with code 0.
 * onRequestPermissionsResult completes that request and calls toScan when verifyPermissions
 * accepts the results.
 */
package com.it.jinx.demo.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class BatCodeActivityPermissionsDispatcher {
  private static final int REQUEST_TOSCAN = 0;

  private static final String[] PERMISSION_TOSCAN = new String[] {"android.permission.CAMERA"};

  private BatCodeActivityPermissionsDispatcher() {
  }

  static void toScanWithCheck(BatCodeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSCAN)) {
      target.toScan();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_TOSCAN, REQUEST_TOSCAN);
    }
  }

  static void onRequestPermissionsResult(BatCodeActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TOSCAN:
        // For target SDKs below 23, the permission is checked again, and if it is still missing
        // the method returns without scanning.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSCAN)) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.toScan();
        }
        break;
      default:
        break;
    }
  }
}
