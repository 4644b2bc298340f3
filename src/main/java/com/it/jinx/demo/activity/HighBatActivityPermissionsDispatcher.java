/*
 * Runs HighBatActivity.scan only once camera permission is held. scanWithCheck either calls scan
 * at once or asks for the permission under request code 1. The activity must pass its permission
 * results to onRequestPermissionsResult, which calls scan when that request comes back granted.
 */
package com.it.jinx.demo.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class HighBatActivityPermissionsDispatcher {
  private static final int REQUEST_SCAN = 1;

  private static final String[] PERMISSION_SCAN = new String[] {"android.permission.CAMERA"};

  private HighBatActivityPermissionsDispatcher() {
  }

  static void scanWithCheck(HighBatActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SCAN)) {
      target.scan();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SCAN, REQUEST_SCAN);
    }
  }

  static void onRequestPermissionsResult(HighBatActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SCAN:
        // When the target SDK is below 23 and the permission is still missing, the result is
        // dropped without calling scan.
        if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SCAN))) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.scan();
        }
        break;
    default:
      break;
    }
  }
}
