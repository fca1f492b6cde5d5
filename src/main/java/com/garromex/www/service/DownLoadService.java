/*
 * A started Service that downloads an update package with Retrofit and OkHttp, shows its progress
 * in a notification, and then opens the system installer. Each start reads the "updateurl" extra,
 * splits it into a base address and a file name, and enqueues one GET through IFileLoad.
 * FileCallback writes the body to destFileDir/down.apk and calls back onLoading, onSuccess or
 * onFailure. Those callbacks drive the shared notification fields (builder, notificationManager,
 * preProgress, NOTIFY_ID). On success or failure the notification is cancelled and the service
 * stops itself. initNotification must run before any update or cancel call, because it creates
 * those objects.
 */
package com.garromex.www.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.garromex.www.R;
import com.garromex.www.constant.Constant;
import com.garromex.www.service.fileload.FileCallback;
import com.garromex.www.service.fileload.FileResponseBody;
import com.garromex.www.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class DownLoadService extends Service {

    /**
     * Download target directory, a fixed "update" subfolder under the app's picture cache path.
     */
    private String destFileDir = Constant.PATH_CACHE_PIC + File.separator + "update";
    private Context mContext;
    /**
     * Every download overwrites this same file name.
     */
    private static String destFileName = "down.apk";
    private String mDownURL;
    private Retrofit.Builder retrofit;

    /**
     * Last percentage shown; used to skip repeat notifications for an unchanged value.
     */
    private int preProgress = 0;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    // 设置通知标识
    private int NOTIFY_ID = 1000;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = this;
        // May be null when started without the extra. loadFile then uses its default base address.
        mDownURL = intent.getStringExtra("updateurl");
        loadFile();
        // A killed download restarts with its own intent, never a null one.
        return START_REDELIVER_INTENT;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Resets the notification to 0% first, so the callbacks always find builder and
     * notificationManager set.
     */
    private void loadFile() {

        initNotification();

        // The builder is kept between starts, but baseUrl and client are set again on every call
        // before build.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder();
        }
        String baseurl = "http://gdown.baidu.com/data/wisegame/7df53cc67a4477f7/";
        String filename = "";
        if (!TextUtils.isEmpty(mDownURL)) {
            // Splits at the last slash, for example "x/y/app.apk" into base "x/y/" and file
            // "app.apk". With no slash, lastIndexOf is -1, so the base is empty and the whole
            // string becomes the file name.
            int lastIndexOf = mDownURL.lastIndexOf("/");
            baseurl = mDownURL.substring(0, lastIndexOf + 1);
            filename = mDownURL.substring(lastIndexOf+1, mDownURL.length());
        }

        LogUtil.d("baseurl = "+baseurl+", filename = "+filename);


        retrofit.baseUrl(baseurl)
                .client(initOkHttpClient())
                .build()

                .create(IFileLoad.class)
                .loadFile(filename)
                .enqueue(new FileCallback(destFileDir, destFileName) {

                    @Override
                    public void onSuccess(File file) {
                        LogUtil.d("请求成功");
                        cancelNotification();
                        installApk(file);
                        stopSelf();
                    }

                    @Override
                    public void onLoading(long progress, long total) {
                        LogUtil.d(progress + "----" + total);
                        // Converts bytes to a whole percentage, for example 512 of 2048 gives 25.
                        updateNotification(((progress * 100) / total));
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LogUtil.d("请求失败");
                        cancelNotification();
                        stopSelf();
                    }

                });
    }

    /**
     * ACTION_VIEW with the package MIME type asks the system installer to open the file. NEW_TASK
     * is required because the start comes from a Service, not an Activity.
     */
    private void installApk(File file) {
        Uri fileUri = Uri.fromFile(file);
        Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
        openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openFileIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        mContext.startActivity(openFileIntent);
    }

    /**
     * Network interceptor that rebuilds each response with its body wrapped in FileResponseBody,
     * so the body FileCallback reads passes through that wrapper. Connect timeout is 15 seconds;
     * read and write keep OkHttp defaults.
     */
    private OkHttpClient initOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.networkInterceptors().add(
                new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new FileResponseBody(originalResponse))
                                .build();
                    }
                });
        return builder.build();
    }


    /**
     * Creates a new builder at 0 of 100 and posts it under NOTIFY_ID, replacing any earlier
     * download notification.
     */
    public void initNotification() {
        builder = new NotificationCompat.Builder(mContext).setSmallIcon(R.mipmap.ic_launcher).setContentText("0%").setContentTitle("可圈可趣更新")
                .setProgress(100, 0, false);
        notificationManager =(NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * Reposts only when the percentage rises, so many chunks at the same percent cause one notify.
     * preProgress is stored either way.
     */
    public void updateNotification(long progress) {
        if (preProgress < progress) {
            builder.setContentText(progress + "%");
            builder.setProgress(100, (int) progress, false);
            notificationManager.notify(NOTIFY_ID, builder.build());
        }
        preProgress = (int) progress;
    }

    public void cancelNotification() {
        notificationManager.cancel(NOTIFY_ID);
    }

    public interface IFileLoad {
        @GET("{name}")
        Call<ResponseBody> loadFile(@Path("name") String name);

    }

}
