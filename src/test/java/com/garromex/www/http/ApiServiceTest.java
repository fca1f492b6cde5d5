/*
 * These tests call ApiService methods through Steps.call and Steps.error, which each receive a
 * lambda passing a listener l to one method. The first test uses the value call returns as the
 * answer and the message error returns as the failure. It builds state in order: two accounts, two
 * follows, a topic, a comment and a praise, and then reads each list back and checks it holds one
 * or two entries. The second test uses its own Retrofit to record the requests HttpApi would send,
 * without any server.
 */
package com.garromex.www.http;

import com.garromex.www.bean.CommentBean;
import com.garromex.www.bean.DeployBean;
import com.garromex.www.bean.FollowListBean;
import com.garromex.www.bean.PraiseBean;
import com.garromex.www.bean.UpdateBean;
import com.garromex.www.http.api.HttpApi;
import com.garromex.www.http.service.ApiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import static com.garromex.www.Steps.call;
import static com.garromex.www.Steps.error;
import static com.garromex.www.Steps.logIn;
import static com.garromex.www.Steps.postTopic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The ApiService calls no screen makes yet, answered by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    /**
     * Set in setUp before each test from ApiService's getInstance.
     */
    private ApiService mApi;

    @Before
    public void setUp() {
        mApi = ApiService.getInstance();
    }

    @Test
    public void updateCommentsPraisesAndFollowsAnswerFromTheBackend() {
        // Two accounts: the author follows and posts, the fan comments and praises, so each list
        // read later has a known size.
        String authorId = logIn("api_author");
        String fanId = logIn("api_fan");
        call(l -> mApi.submitFollow(authorId, "9", "1", l));   // 摄影爱好者, title 4
        call(l -> mApi.submitFollow(authorId, "4", "1", l));   // 追星日常, title 2
        postTopic(authorId, "1", "1", "我的话题");
        List<DeployBean.ResultBean> mine = call(l -> mApi.getDeployList(authorId, l));
        // The author has posted one topic here, so the first entry is the one just posted.
        String topicId = mine.get(0).getTopicId();
        call(l -> mApi.postSubmitComment(fanId, "写得好", topicId, "1", l));
        call(l -> mApi.submitZan(fanId, topicId, "0", l));

        UpdateBean.ResultBean update = call(l -> mApi.submitUpdate("official", "1", l));
        assertEquals("1.1", update.getVersion());
        assertTrue(update.getUrl().endsWith("/rumi.apk"));

        List<CommentBean.ResultBean> comments = call(l -> mApi.getCommentList(fanId, l));
        assertEquals(1, comments.size());
        assertEquals(topicId, comments.get(0).getTopicId());
        assertEquals("写得好", comments.get(0).getContent());

        List<PraiseBean.ResultBean> praises = call(l -> mApi.getPraiseList(authorId, l));
        assertEquals(1, praises.size());
        assertEquals(topicId, praises.get(0).getTopicId());
        assertEquals("api_fan", praises.get(0).getNickName());

        List<FollowListBean.ResultBean.ListBean> follows = call(l -> mApi.getFollows(authorId, l));
        assertEquals(2, follows.size());
        // Follows come back ordered by title id (2 then 4), although circle 9, with title 4, was
        // followed first.
        assertEquals(2, follows.get(0).getTitleId());
        assertEquals("追星日常", follows.get(0).getCircleTitle());
        assertEquals(4, follows.get(1).getTitleId());
        assertEquals("摄影爱好者", follows.get(1).getCircleTitle());

        // Nothing found: each answer's own status field ("code" for circle/collection) gives the failure.
        assertEquals("请求失败", error(l -> mApi.getFollows(fanId, l)).getMessage());
        assertEquals("请求失败", error(l -> mApi.getCommentList(authorId, l)).getMessage());
        assertEquals("请求失败", error(l -> mApi.getPraiseList(fanId, l)).getMessage());
    }

    @Test
    public void passwordsGoInAPostBodyAndTheReadMeMethodIsUpperCase() throws IOException {
        List<Request> sent = new ArrayList<>();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/")
                .client(new OkHttpClient.Builder().addInterceptor(c -> {
                    sent.add(c.request());
                    throw new IOException("recorded only");
                }).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        HttpApi api = retrofit.create(HttpApi.class);
        // The empty error handler absorbs the IOException thrown by the interceptor.
        api.getUserBean("13800000000", "secret1").subscribe(b -> { }, e -> { });
        api.Registe("13800000001", "secret1").subscribe(b -> { }, e -> { });
        assertEquals(2, sent.size());
        for (Request r : sent) {
            assertEquals("POST", r.method());
            assertNull(r.url().query());
            Buffer body = new Buffer();
            r.body().writeTo(body);
            // Ending with "&password=secret1" means the password is the last form field, after at
            // least one other field.
            assertTrue(body.readUtf8().endsWith("&password=secret1"));
        }
        // Retrofit's Call.request builds the Request without running it, so the interceptor is not
        // reached and sent is not changed.
        assertEquals("GET", retrofit.create(RetrofitReadMe.class).path("u").request().method());
    }
}
