package com.garromex.www.service.fileload;

import android.os.Handler;
import android.os.Looper;

import com.garromex.www.util.StorageUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Saves a downloaded body to destFileDir/destFileName. Progress comes from FileResponseBody,
 * which has no reference to this callback, through one static slot: the callback constructed last
 * receives it. onLoading, onSuccess and the failures found here are delivered on the main thread,
 * in the order they happen; Retrofit's own onFailure calls arrive on its callback thread.
 */
public abstract class FileCallback implements Callback<ResponseBody> {

    private static volatile FileCallback mCurrent;

    private final String mDestFileDir;
    private final String mDestFileName;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public FileCallback(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
        mCurrent = this;
    }

    public abstract void onSuccess(File file);

    public abstract void onLoading(long progress, long total);

    /**
     * Called by FileResponseBody on the thread reading the body.
     */
    static void postLoading(final long progress, final long total) {
        final FileCallback callback = mCurrent;
        if (callback != null) {
            callback.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoading(progress, total);
                }
            });
        }
    }

    @Override
    public void onResponse(final Call<ResponseBody> call, Response<ResponseBody> response) {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            postFailure(call, new IOException("download failed: HTTP " + response.code()));
            return;
        }
        try {
            final File file = saveFile(body);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(file);
                }
            });
        } catch (IOException e) {
            postFailure(call, e);
        } finally {
            if (mCurrent == this) {
                mCurrent = null;
            }
        }
    }

    private void postFailure(final Call<ResponseBody> call, final Throwable t) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(call, t);
            }
        });
    }

    private File saveFile(ResponseBody body) throws IOException {
        File dir = new File(mDestFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, mDestFileName);
        StorageUtils.copyToFile(body.byteStream(), file);
        return file;
    }
}
