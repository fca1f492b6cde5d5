package com.garromex.www.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garromex.www.constant.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * File sizes, picture decoding and compression before upload, copying to files, and cleaning of the
 * cache folder.
 */
public class StorageUtils {

    /** Longest side, in pixels, a compressed upload is scaled down towards. */
    private static final int MAX_UPLOAD_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    /**
     * Size in bytes of a file, or of everything under a folder; 0 when it does not exist.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * The size in megabytes as text with {@code decimals} digits after the point and no unit,
     * e.g. 1572864 bytes with 1 decimal gives "1.5" (callers append "M").
     */
    public static String formatFileSize(long size, int decimals) {
        BigDecimal mb = BigDecimal.valueOf(size).divide(BigDecimal.valueOf(1024L * 1024L),
                Math.max(0, decimals), RoundingMode.HALF_UP);
        return mb.toPlainString();
    }

    /**
     * Writes a scaled-down JPEG copy of the picture into the cache's temp folder.
     *
     * @return the copy's path, or "" when the picture cannot be read or written (the caller then
     * uploads the original)
     */
    public static String compressImageUpload(String path) {
        Bitmap bitmap = decodeSampled(path, MAX_UPLOAD_SIDE, MAX_UPLOAD_SIDE);
        if (bitmap == null) {
            return "";
        }

        File dir = new File(Constant.PATH_CACHE_PIC + "/temp/");
        File out = null;
        FileOutputStream fos = null;
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                return "";
            }
            out = File.createTempFile("upload_", ".jpg", dir);
            fos = new FileOutputStream(out);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fos)) {
                fos.close();
                fos = null;
                out.delete();
                return "";
            }
            fos.flush();
            return out.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.d("compressImageUpload failed: " + e.getMessage());
            if (out != null) {
                out.delete();
            }
            return "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtil.d("compressImageUpload close: " + e.getMessage());
                }
            }
            bitmap.recycle();
        }
    }

    /**
     * Decodes the picture sampled down by powers of two while half of it would still be at least
     * maxWidth wide or maxHeight high; null when it cannot be decoded.
     */
    public static Bitmap decodeSampled(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes all the stream holds to the file, then closes both.
     */
    public static void copyToFile(InputStream in, File file) throws IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Deletes everything inside the folder, keeping the folder itself. Runs on the caller's
     * thread: onStar first, then exactly one of onNull (folder missing or empty), onComplete (all
     * deleted) or onErr (a delete failed).
     */
    public static void cleanUpCacheFile(String dirPath, CleanCacheListener listener) {
        listener.onStar();
        File dir = new File(dirPath);
        File[] children = dir.isDirectory() ? dir.listFiles() : null;
        if (children == null || children.length == 0) {
            listener.onNull();
            return;
        }
        boolean allDeleted = true;
        for (File child : children) {
            allDeleted &= deleteAll(child);
        }
        if (allDeleted) {
            listener.onComplete();
        } else {
            listener.onErr();
        }
    }

    private static boolean deleteAll(File file) {
        boolean ok = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= deleteAll(child);
                }
            }
        }
        return file.delete() && ok;
    }

    public interface CleanCacheListener {
        void onStar();

        void onComplete();

        void onErr();

        void onNull();
    }
}
