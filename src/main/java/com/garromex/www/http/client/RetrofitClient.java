package com.garromex.www.http.client;

import android.content.Context;

import com.garromex.www.http.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit for HttpApi: Gson bodies, RxJava 1 Observables. The base URL is the system
 * property "kqkq.baseUrl" when set, else Constant.BASE_URL.
 */
public class RetrofitClient {

    private static Retrofit mRetrofit;
    private static String mBaseUrl;

    public static synchronized Retrofit getClient(Context context) {
        String baseUrl = System.getProperty("kqkq.baseUrl");
        if (baseUrl == null || baseUrl.trim().isEmpty()) {
            baseUrl = Constant.BASE_URL;
        }
        // Retrofit resolves the relative paths of HttpApi against a base ending in "/".
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        if (mRetrofit == null || !baseUrl.equals(mBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            mBaseUrl = baseUrl;
        }
        return mRetrofit;
    }
}
