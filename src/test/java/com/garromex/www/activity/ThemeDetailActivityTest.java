/*
 * Covers ThemeDetailActivity, the detail screen of a circle. openMoviesWithATopic logs in a named
 * user, posts a topic with the ids "2" and "5", reads that circle back and opens its detail screen
 * through Steps. It keeps the circle and the list in fields for the tests. List row 0 is the
 * header and row 1 the newest topic. The tests cover the header texts and a topic tap, the post
 * button with and without a login, pull-down refresh, a topic load against an unreachable address,
 * and a row's place line.
 */
package com.garromex.www.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garromex.www.Backend;
import com.garromex.www.R;
import com.garromex.www.RumiApplication;
import com.garromex.www.Steps;
import com.garromex.www.bean.ThemeListBean;
import com.garromex.www.bean.TopicDetailItemBean;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeDetailActivityTest {
    private ThemeListBean.ResultBean mCircle;
    private RecyclerView mList;

    /** Posts a topic into 电影圈 and opens the circle as its list row does. */
    private void openMoviesWithATopic(String user, String topic) {
        Steps.postTopic(Steps.logIn(user), "2", "5", topic);
        mCircle = Steps.circle("2", "5");
        // swipe_target is the RecyclerView inside the SwipeToLoadLayout, which the refresh test
        // reaches as its parent.
        mList = Steps.openThemeDetail(mCircle).get().findViewById(R.id.swipe_target);
    }

    @Test
    public void showsTheHeaderAndTheTopicsAndATapOpensTheTopic() {
        openMoviesWithATopic("detail_reader", "新片推荐");
        View header = Steps.row(mList, 0);
        assertEquals("电影圈", Steps.text(header, R.id.title_txt));
        assertEquals("聊聊最近看过的好电影", Steps.text(header, R.id.theme_detail_header_user));
        // The counts are compared with the circle as read back after the post.
        assertEquals("话题:" + mCircle.getTopic(), Steps.text(header, R.id.theme_detail_header_topic_count));
        assertEquals("关注:" + mCircle.getFollow(), Steps.text(header, R.id.theme_detail_header_focus_count));
        View newest = Steps.row(mList, 1);
        assertEquals("新片推荐", Steps.text(newest, R.id.theme_detail_listitem_title));
        assertEquals("detail_reader", Steps.text(newest, R.id.theme_detail_listitem_author));

        // A tap on a topic row starts TopicDetailActivity with the topic under the extra
        // "totopicdetailbean".
        newest.performClick();
        Intent started = Steps.nextStarted(TopicDetailActivity.class);
        TopicDetailItemBean.ResultBean topic = (TopicDetailItemBean.ResultBean) started.getSerializableExtra("totopicdetailbean");
        assertEquals("新片推荐", topic.getTopicTitle());
    }

    @Test
    public void postButtonOpensPostTopicOrTheLoginTab() {
        openMoviesWithATopic("detail_poster", "影评");
        View post = Steps.row(mList, 0).findViewById(R.id.theme_detail_header_fabu);
        post.performClick();
        Intent started = Steps.nextStarted(PostTopicActivity.class);
        // The circle's two ids go to PostTopicActivity as extras: "5" as posttopicCircleId and "2"
        // as posttopicAllTitleId.
        assertEquals("5", started.getStringExtra("posttopicCircleId"));
        assertEquals("2", started.getStringExtra("posttopicAllTitleId"));

        SPUtils.put(RumiApplication.getInstance(), "userId", "-1");
        post.performClick();
        assertEquals("请先登录", Steps.toast());
        // Logged out, the button toasts and opens MainActivity with "usernologin" "2", which
        // MainActivityTest shows brings up the login form.
        assertEquals("2", Steps.nextStarted(MainActivity.class).getStringExtra("usernologin"));
    }

    @Test
    public void aPullDownRefreshEndsAndAFailedTopicLoadIsToldOnTheScreen() throws Exception {
        openMoviesWithATopic("detail_refresh", "刷新");
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) mList.getParent();
        swipe.setRefreshing(true);
        // Three seconds of main-looper time are enough for the refresh to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(swipe.isRefreshing());

        // The backend out of reach: a failed request, not the server's "no topics yet" answer.
        Field api = ApiService.class.getDeclaredField("mInstance");
        // Clearing mInstance makes the next ApiService.getInstance build a new service; the test
        // relies on it reading kqkq.baseUrl.
        api.setAccessible(true);
        String url = System.getProperty("kqkq.baseUrl");
        // Port 1 on the loopback address has nothing listening, so the request fails to connect.
        System.setProperty("kqkq.baseUrl", "http://127.0.0.1:1/kqkq/");
        api.set(null, null);
        try {
            ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class,
                    new Intent(Steps.app(), ThemeDetailActivity.class).putExtra("themeBean", mCircle)).setup().get();
            // The test waits for the loading dialog to close before checking the failure toast.
            Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertTrue(String.valueOf(Steps.toast()).startsWith("获取话题失败"));
            assertFalse(detail.isFinishing());
            // After the failure no other screen is started.
            assertNull(shadowOf(Steps.app()).getNextStartedActivity());
        } finally {
            // Restoring the url and clearing the instance again gives later tests a service on the
            // original address.
            System.setProperty("kqkq.baseUrl", url);
            api.set(null, null);
        }
    }

    @Test
    public void aTopicRowSaysWhereTheTopicWasPosted() {
        openMoviesWithATopic("detail_placed", "在北京发的");
        // The place line reads "来自: " followed by the place, here 北京.
        assertEquals("来自: 北京", Steps.text(Steps.row(mList, 1), R.id.theme_detail_listitem_address));
    }
}
