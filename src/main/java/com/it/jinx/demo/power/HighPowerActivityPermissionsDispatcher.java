/*
 * Runs HighPowerActivity.checkCamera only once camera, read-storage and write-storage permissions
 * are held. checkCameraWithCheck calls it at once when all three are granted, otherwise requests
 * them under code 8. onRequestPermissionsResult then calls it only if verifyPermissions accepts
 * the returned grants.
 */
package com.it.jinx.demo.power;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class HighPowerActivityPermissionsDispatcher {
  private static final String[] PERMISSION_CHECKCAMERA = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_CHECKCAMERA = 8;

  private HighPowerActivityPermissionsDispatcher() {
  }

  static void checkCameraWithCheck(HighPowerActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKCAMERA)) {
      target.checkCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKCAMERA, REQUEST_CHECKCAMERA);
    }
  }

  static void onRequestPermissionsResult(HighPowerActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKCAMERA:
      // Below target SDK 23 the grant array is not relied on: actual holdings are checked again,
      // and the call is dropped if any is missing.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKCAMERA)) {
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.checkCamera();
      } 
      break;
      default:
      break;
    }
  }
}
