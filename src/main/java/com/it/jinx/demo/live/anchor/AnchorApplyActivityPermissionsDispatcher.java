/*
 * Requests the four permissions that AnchorApplyActivity.upImg is annotated with, and calls upImg
 * once they are held. upImgWithCheck either calls upImg at once or asks the system under request
 * code 6. onRequestPermissionsResult acts only on that code and calls upImg when every permission
 * was granted.
 */
package com.it.jinx.demo.live.anchor;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AnchorApplyActivityPermissionsDispatcher {
    private static final int REQUEST_UPIMG = 6;
    private static final String[] PERMISSION_UPIMG = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private AnchorApplyActivityPermissionsDispatcher() {
    }

    static void upImgWithCheck(AnchorApplyActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_UPIMG)) {
            target.upImg();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_UPIMG, REQUEST_UPIMG);
        }
    }

    static void onRequestPermissionsResult(AnchorApplyActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_UPIMG:
                // Below target SDK 23 the grant array is not trusted; if the permissions are still
                // missing, it returns without calling upImg.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_UPIMG)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.upImg();
                }
                break;
            default:
                break;
        }
    }
}
