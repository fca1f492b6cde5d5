package com.garromex.www.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garromex.www.R;
import com.garromex.www.RumiApplication;
import com.garromex.www.Steps;
import com.garromex.www.bean.ThemeListBean;
import com.garromex.www.bean.TopicDetailItemBean;
import com.garromex.www.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ThemeDetailActivityTest {
    private ThemeListBean.ResultBean mCircle;
    private RecyclerView mList;

    /** Posts a topic into 电影圈 and opens the circle as its list row does. */
    private void openMoviesWithATopic(String user, String topic) {
        Steps.postTopic(Steps.logIn(user), "2", "5", topic);
        mCircle = Steps.circle("2", "5");
        mList = Steps.openThemeDetail(mCircle).get().findViewById(R.id.swipe_target);
    }

    @Test
    public void showsTheHeaderAndTheTopicsAndATapOpensTheTopic() {
        openMoviesWithATopic("detail_reader", "新片推荐");
        View header = Steps.row(mList, 0);
        assertEquals("电影圈", Steps.text(header, R.id.title_txt));
        assertEquals("聊聊最近看过的好电影", Steps.text(header, R.id.theme_detail_header_user));
        assertEquals("话题:" + mCircle.getTopic(), Steps.text(header, R.id.theme_detail_header_topic_count));
        assertEquals("关注:" + mCircle.getFollow(), Steps.text(header, R.id.theme_detail_header_focus_count));
        View newest = Steps.row(mList, 1);
        assertEquals("新片推荐", Steps.text(newest, R.id.theme_detail_listitem_title));
        assertEquals("detail_reader", Steps.text(newest, R.id.theme_detail_listitem_author));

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
        assertEquals("5", started.getStringExtra("posttopicCircleId"));
        assertEquals("2", started.getStringExtra("posttopicAllTitleId"));

        SPUtils.put(RumiApplication.getInstance(), "userId", "-1");
        post.performClick();
        assertEquals("请先登录", Steps.toast());
        assertEquals("2", Steps.nextStarted(MainActivity.class).getStringExtra("usernologin"));
    }

    @Test
    public void aTopicRowSaysWhereTheTopicWasPosted() {
        openMoviesWithATopic("detail_placed", "在北京发的");
        assertEquals("来自: 北京", Steps.text(Steps.row(mList, 1), R.id.theme_detail_listitem_address));
    }
}
