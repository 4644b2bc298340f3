/*
 * Guards two MainWebActivity actions behind runtime permissions. requestPer needs camera and both
 * external-storage permissions under request code 2, and saveImge needs the two storage
 * permissions under code 3. Each ...WithCheck method runs its action at once when every permission
 * is held, and otherwise asks for them. onRequestPermissionsResult routes the answer by request
 * code.
 */
package com.it.jinx.demo.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainWebActivityPermissionsDispatcher {
  private static final int REQUEST_REQUESTPER = 2;

  private static final int REQUEST_SAVEIMGE = 3;

  private static final String[] PERMISSION_REQUESTPER = new String[] {"android.permission.CAMERA","android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_SAVEIMGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"};

  private MainWebActivityPermissionsDispatcher() {
  }

  static void requestPerWithCheck(MainWebActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTPER)) {
      target.requestPer();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPER, REQUEST_REQUESTPER);
    }
  }

  static void saveImgeWithCheck(MainWebActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEIMGE)) {
      target.saveImge();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SAVEIMGE, REQUEST_SAVEIMGE);
    }
  }

  static void onRequestPermissionsResult(MainWebActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTPER:
        // For targets below SDK 23 with the permissions still missing, the request counts as
        // denied without reading grantResults.
        if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTPER))) {
          target.deniedPer();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestPer();
        }  else {
          // On refusal, if the system reports no rationale to show, againPer runs; otherwise
          // deniedPer runs.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTPER)) {
            target.againPer();
          } else {
            target.deniedPer();
          }
        }
        break;
      case REQUEST_SAVEIMGE:
        // The image-save path has no denial callback, so a refusal here ends without any action.
        if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEIMGE))) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.saveImge();
        }
        break;
    default:
      break;
    }
  }
}
