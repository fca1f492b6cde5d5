package com.garromex.www.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garromex.www.RumiApplication;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * The image picker's loader, backed by Glide: shows local picture files.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        if (width > 0 && height > 0) {
            Glide.with(activity).load(new File(path)).override(width, height)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        } else {
            // Glide only accepts positive sizes for override; load at the view's size instead.
            Glide.with(activity).load(new File(path)).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    @Override
    public void clearMemoryCache() {
        // Must run on the main thread (Glide checks).
        Glide.get(RumiApplication.getInstance()).clearMemory();
    }
}
