/*
 * Stand-in for the ImagePicker library (com.lzy.imagepicker), which no registry serves: the image
 * loader the app supplies (GlideImageLoader) and ImageGridActivity draws its thumbnails with.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
