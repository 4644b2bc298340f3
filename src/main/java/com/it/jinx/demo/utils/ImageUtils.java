package com.it.jinx.demo.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Taking a photo with the camera app: openCameraImage asks it (ACTION_IMAGE_CAPTURE, request
 * 5001) to write the photo to a new place, kept in imageUriFromCamera for onActivityResult.
 */
public class ImageUtils {
    public static final int REQUEST_CAMERA = 5001;
    /** Where the camera writes the last photo asked for. */
    public static Uri imageUriFromCamera;

    public static void openCameraImage(Activity activity) {
        imageUriFromCamera = createImagePathUri(activity);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * A new photo entry in the shared pictures (MediaStore), or, where that can't be made, a file
     * in the app's own pictures folder.
     */
    public static Uri createImagePathUri(Context context) {
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) return uri;
        } catch (RuntimeException e) {
            JXUtils.mLog("相册不可用：" + e);
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = context.getCacheDir();
        dir.mkdirs();
        return Uri.fromFile(new File(dir, name));
    }
}
