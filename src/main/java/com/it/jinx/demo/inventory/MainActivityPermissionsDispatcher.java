/*
 * Runs MainActivity.preCamera only when the camera and storage permissions are held. If they are
 * not, it requests them with code 4 and calls preCamera from the result only if every permission
 * was granted.
 */
package com.it.jinx.demo.inventory;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final  class MainActivityPermissionsDispatcher {
  private MainActivityPermissionsDispatcher() {}

  private static final int REQUEST_PRECAMERA = 4;

  private static final String[] PERMISSION_PRECAMERA = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  static void preCameraWithCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PRECAMERA)) {
      target.preCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_PRECAMERA, REQUEST_PRECAMERA);
    }
  }

  static void onRequestPermissionsResult(MainActivity target, int requestCode,
      int[] grantResults) {
    if(requestCode == REQUEST_PRECAMERA){
        // With a target SDK below 23, the grant array is not trusted, and the permissions are
        // checked directly instead.
        if(PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_PRECAMERA)){
            return;
        } 
        if (PermissionUtils.verifyPermissions(grantResults)) {
            target.preCamera();
        }
    }
  }
}
