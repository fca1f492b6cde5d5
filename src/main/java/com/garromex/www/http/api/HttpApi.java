/*
 * Retrofit interface for the app's server endpoints, mostly PHP scripts, resolved against the base
 * address the Retrofit instance is built with. Each method returns an RxJava 1 Observable of a
 * bean, so the Retrofit builder needs an RxJava call adapter and a converter able to build those
 * beans from the response. Under the standard adapter the request runs only when the Observable is
 * subscribed. Ids and page numbers go as strings, either as query parameters on GETs or as form
 * fields on form-encoded POSTs. Topic posting and profile upload send a caller-built list of
 * multipart parts, so the caller chooses every part name and body.
 */
package com.garromex.www.http.api;

import com.garromex.www.bean.CommentBean;
import com.garromex.www.bean.DeployBean;
import com.garromex.www.bean.FollowBean;
import com.garromex.www.bean.FollowListBean;
import com.garromex.www.bean.FollowRecommendBean;
import com.garromex.www.bean.MyFollowBean;
import com.garromex.www.bean.PostTopicBean;
import com.garromex.www.bean.PostUsrBean;
import com.garromex.www.bean.PraiseBean;
import com.garromex.www.bean.RegisterBean;
import com.garromex.www.bean.RemarkBean;
import com.garromex.www.bean.SystemInfoBean;
import com.garromex.www.bean.ThemeListBean;
import com.garromex.www.bean.ThemeTitleBean;
import com.garromex.www.bean.TopicDetailItemBean;
import com.garromex.www.bean.TopicDetailRemarkBean;
import com.garromex.www.bean.UpdateBean;
import com.garromex.www.bean.UserBean;
import com.garromex.www.bean.UserGoodBean;
import com.garromex.www.bean.UserInfoBean;
import com.garromex.www.bean.ZanBean;
import com.garromex.www.bean.ZanJudge;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Methods that share a name and endpoint differ only by the optional userId query, which lets the
 * server tailor the result to one user.
 */
public interface HttpApi {

    //主题圈推荐关注
    @GET("follow_maxlist.php")
    Observable<FollowRecommendBean> FollowRecommendList(@Query("page") String page);

    //主题圈推荐
    @GET("follow_maxlist.php")
    Observable<FollowRecommendBean> FollowRecommendList(@Query("page") String page,@Query("userId") String userId);


    //提交关注状态到服务器
    @GET("circle_follow.php")
    Observable<FollowBean> submitFollow(@Query("userId") String userId,
                                        @Query("circleId") String circleId,
                                         @Query("isfollow") String isfollow);


    //登陆
    @FormUrlEncoded
    @POST("login.php")
    Observable<UserBean> getUserBean(@Field("username") String telPhone, @Field("password") String passWord);

    //获取我的关注
    @GET("get_circle_follow.php")
    Observable<MyFollowBean> getCircleFollow(@Query("userId") String userId);

    //主题圈列表获取
    @GET("Circle.php")
    Observable<ThemeListBean> getThemeList(@Query("allTitleId") String allTitleId,@Query("page") String page);

    /**
     * Query parameters are appended in declaration order, so allTitleId "3", userId "7" and page
     * "1" give Circle.php?allTitleId=3&userId=7&page=1. A null argument is left out of the query.
     */
    @GET("Circle.php")
    Observable<ThemeListBean> getThemeList(@Query("allTitleId") String allTitleId,@Query("userId") String userId,@Query("page") String page);

    //主题详情列表获取
    @GET("resultTopic.php")
    Observable<TopicDetailItemBean> getTopicList(@Query("circleId") String circleId,@Query("page") String page);

    //主题圈列表获取类别
    @GET("all_titles.php")
    Observable<ThemeTitleBean> getTitles();

    /**
     * The phone number is sent in the form field named username, the same field the login call
     * uses, with the password in plain form encoding.
     */
    @FormUrlEncoded
    @POST("register_user.php")
    Observable<RegisterBean> Registe(@Field("username") String phoneNum, @Field("password") String passWord);

    //提交关注详情点赞状态到服务器
    @GET("topic_fabulous.php")
    Observable<ZanBean> submitZan(@Query("userId") String userId,
                                  @Query("topicId") String topicId,
                                  @Query("isfabulous") String isMyFabulousShow);

    //获取点赞头像 点赞
    @GET("get_topic_fabulous_alluser.php")
    Observable<UserGoodBean> getUserGoods(@Query("topicId") String topicId);

    //获取用户详情
    @GET("get_userinfo.php")
    Observable<UserInfoBean> getUserInfo(@Query("userId") String userId);

    //获取消息 评论消息
    @GET("my_comment.php")
    Observable<CommentBean> getCommentList(@Query("userId") String userId);

    //获取消息 点赞消息
    @GET("get_topic_fabulous.php")
    Observable<PraiseBean> getPraiselist(@Query("userId") String userId);

    //获取消息 系统通知消息
    @GET("system_message.php")
    Observable<SystemInfoBean> getSystemlist();

    //获取我的发布
    @GET("mypublish.php")
    Observable<DeployBean> getDeployList(@Query("userId") String userId);

    //表达提交  提交评论
    @FormUrlEncoded
    @POST("topic_comment.php")
    Observable<RemarkBean> postComment(@Field("userId") String userId,
                                       @Field("content") String content,
                                       @Field("topicId") String topicId,
                                       @Field("iscomment") String iscomment);
    //表达提交  提交评论二级评论
    @FormUrlEncoded
    @POST("topic_comment.php")
    Observable<RemarkBean> postDelComment(@Field("userId") String userId,
                                       @Field("content") String content,
                                       @Field("commentId") String commentId,
                                       @Field("topicId") String topicId,
                                       @Field("iscomment") String iscomment);

    //表单提交 发布主题
    @Multipart
    @POST("postTopic.php")
    Observable<PostTopicBean> postTopic(@Part() List<MultipartBody.Part> map);

    //表单提交 上传个人信息
    @Multipart
    @POST("post_userinfo.php")
    Observable<PostUsrBean> uploadPerson(@Part() List<MultipartBody.Part> map);


    //表单提交 浏览
    @FormUrlEncoded
    @POST("post_watch.php")
    Observable<RemarkBean> postWatch(@Field("topicId") String topicId);

    @FormUrlEncoded
    @POST("update.php")
    Observable<UpdateBean> postUpdate(@Field("channel") String channel,
                                      @Field("version") String version,
                                      @Field("uploadkey") String uploadkey);

    //获取评论
    @GET("get_comment_topic.php")
    Observable<TopicDetailRemarkBean> getDetailCommentList(@Query("topicId") String topicId, @Query("page") String page);


    //获取是否点赞
    @GET("user_isfabulous_topic.php")
    Observable<ZanJudge> getIsZan(@Query("userId") String userId, @Query("topicId") String topicId);


    /**
     * The relative path "circle/collection" has no .php suffix and is resolved under the base
     * path. This call takes accountId where the others take userId.
     */
    @GET("circle/collection")
    Observable<FollowListBean> getFollowList(@Query("accountId") String accountId);
}
