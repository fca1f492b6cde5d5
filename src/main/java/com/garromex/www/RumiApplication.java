package com.garromex.www;

import android.app.Application;
import android.util.DisplayMetrics;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.garromex.www.constant.Constant;
import com.garromex.www.util.LogUtil;
import com.garromex.www.util.StorageUtils;
import com.garromex.www.view.UIFactory.UIF;

import java.io.File;
import java.io.IOException;

/**
 * The application: a static instance for code that needs a Context, plus the one-time set-up of
 * Fresco, the UIF screen scaling and the preset avatars.
 */
public class RumiApplication extends Application {

    private static RumiApplication mInstance;

    public static RumiApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Fresco.initialize(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        UIF.init(metrics.widthPixels, metrics.heightPixels);
        copyPresetAvatars();
    }

    /**
     * Copies each preset avatar from the assets once; a file already there is kept.
     */
    private void copyPresetAvatars() {
        File dir = new File(Constant.PATH_CACHE_PIC);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            LogUtil.d("cannot create " + dir);
            return;
        }
        String[] names;
        try {
            names = getAssets().list("");
        } catch (IOException e) {
            LogUtil.d("list assets failed: " + e);
            return;
        }
        for (String name : names) {
            File target = new File(dir, name);
            // The preset avatars PersonActivity offers are the assets named rumihead*.
            if (!name.startsWith("rumihead") || target.exists()) {
                continue;
            }
            try {
                StorageUtils.copyToFile(getAssets().open(name), target);
            } catch (IOException e) {
                LogUtil.d("copy preset avatar " + name + " failed: " + e);
                target.delete();
            }
        }
    }
}
