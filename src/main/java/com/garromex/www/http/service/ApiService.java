/*
 * Turns each backend call exposed by the Retrofit-built HttpApi into a background request whose
 * outcome reaches the caller through an HttpResultListener. A public method gets an Observable
 * from mApi and maps the response bean through a check that throws NetworkException when the
 * bean's status (or code) is not NetworkException.REQUEST_OK; otherwise it extracts the payload: a
 * result list, a result object, a msg string or the whole bean. Each method then passes its
 * Observable to toHttpClient, which runs it on the io scheduler and hands the callbacks to
 * HttpResultSubscriber on the Android main thread. One lazily created instance holds the HttpApi
 * and the application Context. Some methods read the stored "userId" preference to pick between
 * anonymous and per-user endpoints.
 */
package com.garromex.www.http.service;

import android.content.Context;

import com.garromex.www.RumiApplication;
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
import com.garromex.www.http.api.HttpApi;
import com.garromex.www.http.client.RetrofitClient;
import com.garromex.www.http.exception.NetworkException;
import com.garromex.www.http.resultlistener.HttpResultListener;
import com.garromex.www.util.LogUtil;
import com.garromex.www.util.SPUtils;
import com.garromex.www.util.Utils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Api请求过滤中心
 */
public class ApiService {

    /**
     * Retrofit proxy created once in the constructor; every request in this class goes through it,
     * so changes to the client setup reach all calls.
     */
    private HttpApi mApi;
    /**
     * The application context from RumiApplication, used only to build the Retrofit client.
     */
    private Context mContext;

    /**
     * Set on the first getInstance call and reused for the life of the process.
     */
    private static ApiService mInstance;

    /**
     * Private, so instances come only from getInstance; building the client here means the HttpApi
     * proxy is created once, not per request.
     */
    private ApiService () {
        mContext = RumiApplication.getInstance();
        mApi = RetrofitClient.getClient(mContext).create(HttpApi.class);
    }

    /**
     * Creates the instance on first use; later calls return that same object, so every caller
     * shares one mApi.
     */
    public static ApiService getInstance () {
        if (mInstance == null) {
            mInstance = new ApiService();
        }
        return mInstance;
    }

    /**
     * 获取主题List
     * @param listener
     */
    public void getTitles (HttpResultListener<List<ThemeTitleBean.ResultBean>> listener) {
        // Unlike the other methods, this status check treats the status as a number: REQUEST_OK
        // goes through Integer.valueOf before comparison, so REQUEST_OK must hold a decimal
        // integer string or a NumberFormatException is raised inside map.
        Observable<List<ThemeTitleBean.ResultBean>> observable = mApi.getTitles()
                .map(new Func1<ThemeTitleBean, List<ThemeTitleBean.ResultBean>>() {
                    @Override
                    public List<ThemeTitleBean.ResultBean> call(ThemeTitleBean titleBean) {
                        LogUtil.d("status = " + titleBean.getStatus());
                        if (Integer.valueOf(NetworkException.REQUEST_OK) != titleBean.getStatus()) {
                            // An exception thrown inside map ends the stream with onError, so the
                            // listener's onError receives it; the message is the status text, e.g.
                            // a status of 500 gives the message "500".
                            throw new NetworkException(String.valueOf(titleBean.getStatus()));
                        }
                        return titleBean.getResult();
                    }
                });
        toHttpClient(observable, listener);
    }

    /**
     * 获取系统消息List
     * @param listener
     */
    public void getSystemInfolist (HttpResultListener<List<SystemInfoBean.ResultBean>> listener) {
        // Same status-then-result pattern as getTitles, but the status is compared as a String;
        // the result list is handed to onSuccess unchanged, so it may be null if the server omits
        // it.
        Observable<List<SystemInfoBean.ResultBean>> observable = mApi.getSystemlist()
                .map(new Func1<SystemInfoBean, List<SystemInfoBean.ResultBean>>() {
                    @Override
                    public List<SystemInfoBean.ResultBean> call(SystemInfoBean titleBean) {
                        LogUtil.d("status = " + titleBean.getStatus());
                        // Most responses carry status as a String, so REQUEST_OK.equals(...) also
                        // handles a null status: the check fails and a NetworkException is thrown
                        // rather than a NullPointerException.
                        if (!NetworkException.REQUEST_OK.equals(titleBean.getStatus())) {
                            throw new NetworkException(String.valueOf(titleBean.getStatus()));
                        }
                        return titleBean.getResult();
                    }
                });
        toHttpClient(observable, listener);
    }

    /**
     * 获取赞List
     * @param listener
     */
    public void getPraiseList (String userid, HttpResultListener<List<PraiseBean.ResultBean>> listener) {
        // Fetches the praise entries for the given user id; a non-OK status goes to onError with
        // the status as the message.
        Observable<List<PraiseBean.ResultBean>> observable = mApi.getPraiselist(userid)
                .map(new Func1<PraiseBean, List<PraiseBean.ResultBean>>() {
                    @Override
                    public List<PraiseBean.ResultBean> call(PraiseBean titleBean) {
                        if (!NetworkException.REQUEST_OK.equals(titleBean.getStatus())) {
                            throw new NetworkException(String.valueOf(titleBean.getStatus()));
                        }
                        return titleBean.getResult();
                    }
                });
        toHttpClient(observable, listener);
    }

    /**
     * 获取topicdetail评论List
     * @param listener
     */
    public void getDetailRemarkList(String topicid, String page, HttpResultListener<TopicDetailRemarkBean.ResultBean> listener) {
        // Unlike most list calls, this hands back the whole ResultBean rather than a list, and the
        // page is passed through as a string without validation.
        Observable<TopicDetailRemarkBean.ResultBean> observable = mApi.getDetailCommentList(topicid, page)
                .map(new Func1<TopicDetailRemarkBean, TopicDetailRemarkBean.ResultBean>() {
                    @Override
                    public TopicDetailRemarkBean.ResultBean call(TopicDetailRemarkBean titleBean) {
                        if (!NetworkException.REQUEST_OK.equals(titleBean.getStatus())) {
                            throw new NetworkException(String.valueOf(titleBean.getStatus()));
                        }
                        return titleBean.getResult();
                    }
                });
        toHttpClient(observable, listener);
    }

    /**
     * 获取评论List
     * @param listener
     */
    public void getCommentList (String userid, HttpResultListener<List<CommentBean.ResultBean>> listener) {
        // Fetches the comments for the given user id; on an OK status the result list goes to
        // onSuccess.
        Observable<List<CommentBean.ResultBean>> observable = mApi.getCommentList(userid)
                .map(new Func1<CommentBean, List<CommentBean.ResultBean>>() {
                    @Override
                    public List<CommentBean.ResultBean> call(CommentBean titleBean) {
                        if (!NetworkException.REQUEST_OK.equals(titleBean.getStatus())) {
                            throw new NetworkException(String.valueOf(titleBean.getStatus()));
                        }
                        return titleBean.getResult();
                    }
                });
        toHttpClient(observable, listener);
    }

    /**
     * 提交评论
     * @param listener
     */
    public void postSubmitComment(String userid, String comment, String topicid, String iscomment, HttpResultListener<String> listener) {
        // The status is converted with String.valueOf before comparison, so the check works
        // whatever type getStatus returns; on success the server's msg text, not a data object, is
        // delivered to onSuccess.
        Observable<String> observable = mApi.postComment(userid, comment, topicid, iscomment)
                .map(new Func1<RemarkBean, String>() {
                    @Override
                    public String call(RemarkBean remarkbean) {
                        if (!NetworkException.REQUEST_OK.equals(String.valueOf(remarkbean.getStatus()))) {
                            throw new NetworkException(String.valueOf(remarkbean.getStatus()));
                        }
                        return remarkbean.getMsg();
                    }
                });
        toHttpClient(observable, listener);
    }

    /**
     * 获取驻守列表List
     * @param listener
     */
    public void getDeployList(String userid, HttpResultListener<List<DeployBean.ResultBean>> listener) {
        // Fetches the deploy list for the given user id with the same status check and result
        // extraction as the other list calls.
        Observable<List<DeployBean.ResultBean>> observable = mApi.getDeployList(userid)
                .map(new Func1<DeployBean, List<DeployBean.ResultBean>>() {
                    @Override
                    public List<DeployBean.ResultBean> call(DeployBean titleBean) {
                        if (!NetworkException.REQUEST_OK.equals(titleBean.getStatus())) {
                            throw new NetworkException(String.valueOf(titleBean.getStatus()));
                        }
                        return titleBean.getResult();
                    }
                });
        toHttpClient(observable, listener);
    }

    /**
     * 获取topic_list
     * @param listener
     */
    public void getThemes(String id,String page, HttpResultListener<List<ThemeListBean.ResultBean>> listener) {
        // The stored value is cast to String, so the preference must have been saved as a String;
        // when the key is absent the default "-1" is returned, which sends the request down the
        // anonymous branch.
        String userId = (String) SPUtils.get(RumiApplication.getInstance(), "userId", "-1");
        // userId 为 "-1" 表示未登录
        if ("-1".equals(userId)) {
            // Anonymous variant: only the theme id and page are sent.
            Observable<List<ThemeListBean.ResultBean>> observable = mApi.getThemeList(id,page)
                    .map(new Func1<ThemeListBean, List<ThemeListBean.ResultBean>>() {
                        @Override
                        public List<ThemeListBean.ResultBean> call(ThemeListBean themeBean) {
                            if (!NetworkException.REQUEST_OK.equals(themeBean.getStatus())) {
                                throw new NetworkException(themeBean.getStatus());
                            }
                            return themeBean.getResult();
                        }
                    });
            toHttpClient(observable, listener);
        } else {
            // Logged-in variant: the stored user id is sent between the theme id and the page,
            // matching the three-argument getThemeList.
            Observable<List<ThemeListBean.ResultBean>> observable = mApi.getThemeList(id,userId,page)
                    .map(new Func1<ThemeListBean, List<ThemeListBean.ResultBean>>() {
                        @Override
                        public List<ThemeListBean.ResultBean> call(ThemeListBean themeBean) {
                            if (!NetworkException.REQUEST_OK.equals(themeBean.getStatus())) {
                                throw new NetworkException(themeBean.getStatus());
                            }
                            return themeBean.getResult();
                        }
                    });
            toHttpClient(observable, listener);
        }
    }

    //提交赞
    public void submitZan(String userid, String id, String isfabulous, HttpResultListener<String> listener) {
        // Sends the like state isfabulous for the given target id and returns the server's msg on
        // success; the string is passed through as given.
        Observable<String> observable = mApi.submitZan(userid,id,isfabulous)
                .map(new Func1<ZanBean, String>() {
                    @Override
                    public String call(ZanBean followBean) {
                        if (!NetworkException.REQUEST_OK.equals(followBean.getStatus())) {
                            throw new NetworkException(followBean.getStatus());
                        }
                        return followBean.getMsg();
                    }
                });
        toHttpClient(observable, listener);
    }

    //判断是否赞过
    public void getIsZan(String userid, String topicid, HttpResultListener<String> listener) {
        // Returns the isfabulous field of the result; if the result object is missing, the
        // NullPointerException thrown in map also reaches the listener through onError.
        Observable<String> observable = mApi.getIsZan(userid,topicid)
                .map(new Func1<ZanJudge, String>() {
                    @Override
                    public String call(ZanJudge followBean) {
                        if (!NetworkException.REQUEST_OK.equals(followBean.getStatus())) {
                            throw new NetworkException(followBean.getStatus());
                        }
                        return followBean.getResult().getIsfabulous();
                    }
                });
        toHttpClient(observable, listener);
    }


    /**
     * Sends the follow state for a circle and returns the server's msg; the status check matches
     * submitZan.
     */
    public void submitFollow(String userid, String circleid, String isfollow, HttpResultListener<String> listener) {
        Observable<String> observable = mApi.submitFollow(userid,circleid,isfollow)
                .map(new Func1<FollowBean, String>() {
                    @Override
                    public String call(FollowBean followBean) {
                        if (!NetworkException.REQUEST_OK.equals(followBean.getStatus())) {
                            throw new NetworkException(followBean.getStatus());
                        }
                        return followBean.getMsg();
                    }
                });
        toHttpClient(observable, listener);
    }

    /**
     * 提交watcher
     * @param listener
     */
    public void submitWatcher(String topicId, HttpResultListener<String> listener) {
        // Only the topic id is sent; the status is stringified before comparison, as in
        // postSubmitComment, and msg is returned on success.
        Observable<String> observable = mApi.postWatch(topicId)
                .map(new Func1<RemarkBean, String>() {
                    @Override
                    public String call(RemarkBean followBean) {
                        if (!NetworkException.REQUEST_OK.equals(String.valueOf(followBean.getStatus()))) {
                            throw new NetworkException(String.valueOf(followBean.getStatus()));
                        }
                        return followBean.getMsg();
                    }
                });
        toHttpClient(observable, listener);
    }

    public void submitUpdate(String channel, String version, HttpResultListener<UpdateBean.ResultBean> listener) {
        // Sends the channel and version together with the MD5 digest from Utils.getMD5 of a fixed
        // string, the same value the multipart uploads send as "uploadkey"; on an OK status the
        // update ResultBean goes to onSuccess.
        Observable<UpdateBean.ResultBean> observable = mApi.postUpdate(channel, version, Utils.getMD5("2016"))
                .map(new Func1<UpdateBean, UpdateBean.ResultBean>() {
                    @Override
                    public UpdateBean.ResultBean call(UpdateBean updateBean) {
                        if (!NetworkException.REQUEST_OK.equals(updateBean.getStatus())) {
                            throw new NetworkException(String.valueOf(updateBean.getStatus()));
                        }
                        return updateBean.getResult();
                    }
                });
        toHttpClient(observable, listener);
    }
    /**
     * 获取topic_list。
     * @param listener
     */
    public void getTopicList(String id,String page, HttpResultListener<List<TopicDetailItemBean.ResultBean>> listener) {
        // Fetches topic items for the id and page; the status is passed directly as the exception
        // message.
        Observable<List<TopicDetailItemBean.ResultBean>> observable = mApi.getTopicList(id,page)
                .map(new Func1<TopicDetailItemBean, List<TopicDetailItemBean.ResultBean>>() {
                    @Override
                    public List<TopicDetailItemBean.ResultBean> call(TopicDetailItemBean themeBean) {
                        if (!NetworkException.REQUEST_OK.equals(themeBean.getStatus())) {
                            throw new NetworkException(themeBean.getStatus());
                        }
                        return themeBean.getResult();
                    }
                });
        toHttpClient(observable, listener);
    }

    /**
     * This response is checked through getCode rather than getStatus, and the payload is unwrapped
     * two levels, result then list; a missing result raises a NullPointerException inside map,
     * which arrives as onError.
     */
    public void getFollows(String titleId, HttpResultListener<List<FollowListBean.ResultBean.ListBean>> listener) {
        Observable<List<FollowListBean.ResultBean.ListBean>> observable = mApi.getFollowList(titleId)
                .map(new Func1<FollowListBean, List<FollowListBean.ResultBean.ListBean>>() {
                    @Override
                    public List<FollowListBean.ResultBean.ListBean> call(FollowListBean FollowBean) {
                        if (!NetworkException.REQUEST_OK.equals(FollowBean.getCode())) {
                            throw new NetworkException(FollowBean.getCode());
                        }
                        return FollowBean.getResult().getList();
                    }
                });
        toHttpClient(observable, listener);
    }

    /**
     * Fetches the profile ResultBean for the given user id after the usual status check.
     */
    public void getUserInfo(String userId, HttpResultListener<UserInfoBean.ResultBean> listener) {
        Observable<UserInfoBean.ResultBean> observable = mApi.getUserInfo(userId)
                .map(new Func1<UserInfoBean, UserInfoBean.ResultBean>() {
                    @Override
                    public UserInfoBean.ResultBean call(UserInfoBean UserBeans) {
                        if (!NetworkException.REQUEST_OK.equals(UserBeans.getStatus())) {
                            throw new NetworkException(UserBeans.getStatus());
                        }
                        return UserBeans.getResult();
                    }
                });
        toHttpClient(observable, listener);
    }

    /**
     * Takes a topic id despite the method name and returns the result list for it.
     */
    public void getUserGoods(String topicid, HttpResultListener<List<UserGoodBean.ResultBean>> listener) {
        Observable<List<UserGoodBean.ResultBean>> observable = mApi.getUserGoods(topicid)
                .map(new Func1<UserGoodBean, List<UserGoodBean.ResultBean>>() {
                    @Override
                    public List<UserGoodBean.ResultBean> call(UserGoodBean ugoodbean) {
                        if (!NetworkException.REQUEST_OK.equals(ugoodbean.getStatus())) {
                            throw new NetworkException(ugoodbean.getStatus());
                        }
                        return ugoodbean.getResult();
                    }
                });
        toHttpClient(observable, listener);
    }


    /**
     * Sends the username and password and, on an OK status, delivers the user ResultBean.
     */
    public void getUserBean(String username,String password, HttpResultListener<UserBean.ResultBean> listener) {
        Observable<UserBean.ResultBean> observable = mApi.getUserBean(username,password)
                .map(new Func1<UserBean, UserBean.ResultBean>() {
                    @Override
                    public UserBean.ResultBean call(UserBean UserBeans) {
                        if (!NetworkException.REQUEST_OK.equals(UserBeans.getStatus())) {
                            throw new NetworkException(UserBeans.getStatus());
                        }
                        return UserBeans.getResult();
                    }
                });
        toHttpClient(observable, listener);
    }
    /**
     * No status check is applied: the whole RegisterBean goes to onSuccess even when the server
     * reports failure, so callers must inspect its status themselves; only transport or parsing
     * errors reach onError.
     */
    public void Register(String username,String password, HttpResultListener<RegisterBean> listener) {
        Observable<RegisterBean> observable = mApi.Registe(username,password)
                .map(new Func1<RegisterBean, RegisterBean>() {
                    @Override
                    public RegisterBean call(RegisterBean mRegisterBean) {
                        return mRegisterBean;
                    }
                });
        toHttpClient(observable, listener);
    }
    /**
     * Same logged-in branching as getThemes, but here the user id follows the page, matching the
     * two-argument FollowRecommendList.
     */
    public void getFollowRecommendList(String page, HttpResultListener<List<FollowRecommendBean.ResultBean>> listener) {
        String userId = (String) SPUtils.get(RumiApplication.getInstance(), "userId", "-1");
        // userId 为 "-1" 表示未登录
        if ("-1".equals(userId)) {
            Observable<List<FollowRecommendBean.ResultBean>> observable = mApi.FollowRecommendList(page)
                    .map(new Func1<FollowRecommendBean, List<FollowRecommendBean.ResultBean>>() {
                        @Override
                        public List<FollowRecommendBean.ResultBean> call(FollowRecommendBean followRecommendBean) {
                            if (!NetworkException.REQUEST_OK.equals(followRecommendBean.getStatus())) {
                                throw new NetworkException(followRecommendBean.getStatus());
                            }
                            return followRecommendBean.getResult();
                        }
                    });
            toHttpClient(observable, listener);
        } else {
            Observable<List<FollowRecommendBean.ResultBean>> observable = mApi.FollowRecommendList(page, userId)
                    .map(new Func1<FollowRecommendBean, List<FollowRecommendBean.ResultBean>>() {
                        @Override
                        public List<FollowRecommendBean.ResultBean> call(FollowRecommendBean followRecommendBean) {
                            if (!NetworkException.REQUEST_OK.equals(followRecommendBean.getStatus())) {
                                throw new NetworkException(followRecommendBean.getStatus());
                            }
                            return followRecommendBean.getResult();
                        }
                    });
            toHttpClient(observable, listener);
        }
    }

    /**
     * pathList must not be null because its size is read for imgNum; each text value is added as
     * its own form field ahead of the images.
     */
    public void postTopic(List<String> pathList, String userId, String allTitleId, String circleId, String topicTitle, String topicContent, String location, HttpResultListener<PostTopicBean> listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("method", "post")
                .addFormDataPart("uploadkey", Utils.getMD5("2016"))
                .addFormDataPart("userId", userId)
                .addFormDataPart("allTitleId", allTitleId)
                .addFormDataPart("circleId", circleId)
                .addFormDataPart("topicTitle", topicTitle)
                .addFormDataPart("topicContent", topicContent)
                .addFormDataPart("location", location)
                .addFormDataPart("imgNum", "" + pathList.size());

        // Each path becomes a part named pic followed by its index, e.g. two paths give parts pic0
        // and pic1 with imgNum "2"; with no paths only the text fields are sent.
        if (pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                // The file is not read here; OkHttp reads it when the body is written during the
                // request on the io thread, so a missing file surfaces as onError.
                File file = new File(pathList.get(i).toString());
                RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                builder.addFormDataPart("pic" + i, file.getName(), imageBody);
            }
        }
        // build() needs at least one part, which the fixed text fields supply; only the parts are
        // passed on, and HttpApi.postTopic receives them as a list.
        List<MultipartBody.Part> parts = builder.build().parts();
        Observable<PostTopicBean> observable = mApi.postTopic(parts)
                .map(new Func1<PostTopicBean, PostTopicBean>() {
                         @Override
                         public PostTopicBean call(PostTopicBean Result) {
                             // On success the whole PostTopicBean is returned rather than its
                             // result.
                             if (!NetworkException.REQUEST_OK.equals(Result.getStatus())) {
                                 throw new NetworkException(String.valueOf(Result.getStatus()));
                             }
                             return Result;
                         }
                     });

        toHttpClient(observable, listener);
    }

    /**
     * Sends the nickname taken from userName; profession, signature, phone and location are always
     * sent as empty strings, and images follow the same pic-index naming as postTopic.
     */
    public void uploadPersonInfo(List<String> pathList, String userId, String userName, HttpResultListener<PostUsrBean.ResultBean> listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("method", "post")
                .addFormDataPart("uploadkey", Utils.getMD5("2016"))
                .addFormDataPart("userId", userId)
                .addFormDataPart("nickName", userName)
                .addFormDataPart("profession", "")
                .addFormDataPart("signature", "")
                .addFormDataPart("phone", "")
                .addFormDataPart("location", "");
        if (pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                File file = new File(pathList.get(i).toString());
                RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                builder.addFormDataPart("pic" + i, file.getName(), imageBody);
            }
        }
        // The parts list goes to HttpApi.uploadPerson; on an OK status the ResultBean is
        // delivered.
        List<MultipartBody.Part> parts = builder.build().parts();
        Observable<PostUsrBean.ResultBean> observable = mApi.uploadPerson(parts)
                .map(new Func1<PostUsrBean, PostUsrBean.ResultBean>() {
                    @Override
                    public PostUsrBean.ResultBean call(PostUsrBean Result) {
                        if (!NetworkException.REQUEST_OK.equals(Result.getStatus())) {
                            throw new NetworkException(String.valueOf(Result.getStatus()));
                        }
                        return Result.getResult();
                    }
                });
        toHttpClient(observable, listener);
    }

    /**
     * Reads the stored user id like getThemes but does not branch, so when no user is stored the
     * request is sent with the user id "-1".
     */
    public void getCircleFollow(HttpResultListener<List<MyFollowBean.ResultBean>> listener) {
        String userId = (String) SPUtils.get(RumiApplication.getInstance(), "userId", "-1");
        Observable<List<MyFollowBean.ResultBean>> observable = mApi.getCircleFollow(userId)
                .map(new Func1<MyFollowBean, List<MyFollowBean.ResultBean>>() {
                    @Override
                    public List<MyFollowBean.ResultBean> call(MyFollowBean mMyFollowBean) {
                        if (!NetworkException.REQUEST_OK.equals(mMyFollowBean.getStatus())) {
                            throw new NetworkException(mMyFollowBean.getStatus());
                        }
                        return mMyFollowBean.getResult();
                    }
                });
        toHttpClient(observable, listener);
    }

    /**
     * 对返回进行统一处理，数据从Observable<T>转换为T，过滤error
     * @param o Observable
     * @param listener HttpResultListener
     * @param <T> 返回类型
     */
    private <T> void toHttpClient(Observable<T> o, HttpResultListener<T> listener) {
        // subscribeOn(io) makes the HTTP call and the map status check run off the main thread,
        // and observeOn(mainThread) delivers onNext and onError on the UI thread; subscribe starts
        // the request immediately.
        o.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<>(listener));
    }

    /**
     * 主线程更新UI
     * @param <T>
     */
    private static class HttpResultSubscriber<T> extends Subscriber<T> {

        /**
         * Listener given by the caller; it may be null, in which case every callback is skipped
         * and the request still runs.
         */
        private HttpResultListener<T> mListener;

        public HttpResultSubscriber(HttpResultListener<T> listener) {
            mListener = listener;
        }

        /**
         * Nothing is forwarded on completion; callers learn of success only through onSuccess.
         */
        @Override
        public void onCompleted() {

        }

        /**
         * RxJava calls onStart on the thread that subscribes, before subscribeOn moves work to io,
         * so listener.onStart runs on the caller's thread rather than through the main-thread
         * scheduler.
         */
        @Override
        public void onStart() {
            super.onStart();
            if (mListener != null) {
                mListener.onStart();
            }
        }

        /**
         * Receives both network or parsing failures and the NetworkException thrown by a status
         * check; after it, onNext is not called for this request.
         */
        @Override
        public void onError(Throwable e) {
            if (mListener != null) {
                mListener.onError(e);
            }
        }

        /**
         * Each request emits one response, so onSuccess is called at most once per call, on the
         * main thread, with the value extracted by that method's map.
         */
        @Override
        public void onNext(T t) {
            if (mListener != null) {
                mListener.onSuccess(t);
            }
        }
    }
}
