/*
 * Retrofit interface of sample declarations, one per request style: a single query parameter, a
 * query map, streamed and plain full-URL GETs, form fields, dynamic and fixed headers, path
 * placeholders, a multipart upload, a custom-method request without a body, and a converted
 * request body. Each method returns a Call that does nothing until it is executed or enqueued on
 * the implementation Retrofit generates. The two get and two post overloads share names and differ
 * only by parameter types.
 */
package com.garromex.www.http;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RetrofitReadMe {

    // 最常见的get请求，后面地址是固定的，也就是在访问 group/users?id= 这个路径
    @GET("group/users")
    Call<List<Object>> get(@Query("id") int id);

    //如果后面填写的参数多个用map来接收，这里的QueryMap必须是Map<String,String> groupSmallId;
    @GET("group/users")
    Call<List<Object>> get(@QueryMap(encoded=true) Map<String, String> groupSmallId);

    //下载文件
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    //按完整地址请求
    @GET
    Call<ResponseBody> url(@Url String fileUrl);

    //表单提交
    @FormUrlEncoded
    @POST("user/edit")
    Call<Object> post(@Field("first_name") String first, @Field("last_name") String last);

    //加头
    @GET("user")
    Call<Object> head1(@Header("Authorization") String authorization);
    /**
     * The header text is fixed, so every call sends the literal value "authorization" rather than
     * a token supplied by the caller.
     */
    @GET("widget/list")
    @Headers("Authorization: authorization")
    Call<Object> head2();
    /**
     * The username argument replaces {username} in the path, and Retrofit URL-encodes it. Both
     * listed headers go out on every call.
     */
    @GET("users/{username}")
    @Headers({
            "Accept: application/vnd.github.v3.full+json",
            "User-Agent: Retrofit-Sample-App"
    })
    Call<Object> head3(@Path("username") String username);

    //上传文件
    @Multipart
    @POST("upload")
    Call<ResponseBody> uploadFile(@Part("description") RequestBody description,
                                     @Part MultipartBody.Part file);

    //是否有body
    @HTTP(path = "users/{user}", method = "GET", hasBody = false)
    Call<ResponseBody> path(@Path("user") String user);

    //post一个body请求
    @POST("add")
    Call<List<Object>> post(@Body Object user);

}
