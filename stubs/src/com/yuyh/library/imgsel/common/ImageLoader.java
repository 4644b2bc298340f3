// Stand-in for the imgsel image picker library (not served by Maven Central): how the app would
// have the picker draw its thumbnails (ISNav.init). The stand-in picker shows no thumbnails.
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
