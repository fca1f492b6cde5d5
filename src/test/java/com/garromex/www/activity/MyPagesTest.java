package com.garromex.www.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garromex.www.Backend;
import com.garromex.www.R;
import com.garromex.www.RumiApplication;
import com.garromex.www.Steps;
import com.garromex.www.bean.DeployBean;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The "mine" tab's own pages: system messages, my follows, my posts. */
@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    private static RecyclerView open(Class<? extends Activity> screen, int list, int rows) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(list);
        Backend.await(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == rows);
        return recycler;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void systemMessagesAreListed() {
        RecyclerView list = open(SystemInfoActivity.class, R.id.rv_sysinfo_list, 2);
        View row = Steps.row(list, 1);
        assertEquals("版本更新", text(row, R.id.tv_sysitem_title));
        assertEquals("2016-10-15 09:30:00", text(row, R.id.tv_sysitem_time));
    }

    @Test
    public void myFollowsListTheFollowedCirclesNewestFirstAndUnfollow() {
        String userId = Steps.logIn("my_follows");
        for (String circle : new String[]{"13", "14"}) {
            Steps.<String>call(l -> ApiService.getInstance().submitFollow(userId, circle, "1", l));
        }
        RecyclerView list = open(MyFollowActivity.class, R.id.rv_myfollow_list, 2);
        assertEquals("深夜电台", text(Steps.row(list, 0), R.id.theme_item_title));
        Button follow = (Button) Steps.row(list, 1).findViewById(R.id.theme_item_guanzhu);
        assertEquals("已关注", follow.getText().toString());
        follow.performClick();
        Backend.await(() -> "关注".equals(follow.getText().toString()));
        assertEquals("0", Steps.isfollow("6", "13"));

        SPUtils.put(RumiApplication.getInstance(), "userId", "-1");
        follow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请用户登录后在关注！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myPostsAreListedAndATapOpensTheTopic() {
        String userId = Steps.logIn("my_posts");
        Steps.postTopic(userId, "5", "12", "捉迷藏");
        RecyclerView list = open(DeployActivity.class, R.id.rv_deploy_list, 1);
        View row = Steps.row(list, 0);
        assertEquals("捉迷藏", text(row, R.id.theme_detail_listitem_title));
        assertEquals("my_posts", text(row, R.id.theme_detail_listitem_author));

        row.findViewById(R.id.theme_ll_parent).performClick();
        Intent started = shadowOf(RumiApplication.getInstance()).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), started.getComponent().getClassName());
        DeployBean.ResultBean topic = (DeployBean.ResultBean) started.getSerializableExtra("deploytotopicdetail");
        assertEquals("捉迷藏", topic.getTopicTitle());
    }
}
