package com.garromex.www;

import android.app.Application;
import android.util.DisplayMetrics;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.garromex.www.constant.Constant;
import com.garromex.www.util.LogUtil;
import com.garromex.www.view.UIFactory.UIF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
        byte[] buffer = new byte[8192];
        for (String name : names) {
            File target = new File(dir, name);
            // The preset avatars PersonActivity offers are the assets named rumihead*.
            if (!name.startsWith("rumihead") || target.exists()) {
                continue;
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                in = getAssets().open(name);
                out = new FileOutputStream(target);
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } catch (IOException e) {
                LogUtil.d("copy preset avatar " + name + " failed: " + e);
                close(out);
                out = null;
                target.delete();
            } finally {
                close(in);
                close(out);
            }
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
