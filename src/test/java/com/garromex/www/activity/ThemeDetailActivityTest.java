package com.garromex.www.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garromex.www.Backend;
import com.garromex.www.R;
import com.garromex.www.RumiApplication;
import com.garromex.www.Steps;
import com.garromex.www.bean.ThemeListBean;
import com.garromex.www.bean.TopicDetailItemBean;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeDetailActivityTest {
    private ThemeListBean.ResultBean mCircle;
    private RecyclerView mList;

    @Before
    public void setUp() {
        Backend.start();
    }

    /** Posts a topic into 电影圈 and opens the circle as its list row does. */
    private void openMoviesWithATopic(String user, String topic) {
        Steps.postTopic(Steps.logIn(user), "2", "5", topic);
        List<ThemeListBean.ResultBean> circles = Steps.call(l -> ApiService.getInstance().getThemes("2", "1", l));
        mCircle = circles.get(1);
        Intent intent = new Intent(RumiApplication.getInstance(), ThemeDetailActivity.class).putExtra("themeBean", mCircle);
        ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
        mList = (RecyclerView) activity.findViewById(R.id.swipe_target);
        Backend.await(() -> mList.getAdapter() != null);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheHeaderAndTheTopicsAndATapOpensTheTopic() {
        openMoviesWithATopic("detail_reader", "新片推荐");
        View header = Steps.row(mList, 0);
        assertEquals("电影圈", text(header, R.id.title_txt));
        assertEquals("聊聊最近看过的好电影", text(header, R.id.theme_detail_header_user));
        assertEquals("话题:" + mCircle.getTopic(), text(header, R.id.theme_detail_header_topic_count));
        assertEquals("关注:" + mCircle.getFollow(), text(header, R.id.theme_detail_header_focus_count));
        View newest = Steps.row(mList, 1);
        assertEquals("新片推荐", text(newest, R.id.theme_detail_listitem_title));
        assertEquals("detail_reader", text(newest, R.id.theme_detail_listitem_author));

        newest.performClick();
        Intent started = shadowOf(RumiApplication.getInstance()).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), started.getComponent().getClassName());
        TopicDetailItemBean.ResultBean topic = (TopicDetailItemBean.ResultBean) started.getSerializableExtra("totopicdetailbean");
        assertEquals("新片推荐", topic.getTopicTitle());
    }

    @Test
    public void postButtonOpensPostTopicOrTheLoginTab() {
        openMoviesWithATopic("detail_poster", "影评");
        View post = Steps.row(mList, 0).findViewById(R.id.theme_detail_header_fabu);
        post.performClick();
        Intent started = shadowOf(RumiApplication.getInstance()).getNextStartedActivity();
        assertEquals(PostTopicActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("posttopicCircleId"));
        assertEquals("2", started.getStringExtra("posttopicAllTitleId"));

        SPUtils.put(RumiApplication.getInstance(), "userId", "-1");
        post.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        started = shadowOf(RumiApplication.getInstance()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("usernologin"));
    }
}
