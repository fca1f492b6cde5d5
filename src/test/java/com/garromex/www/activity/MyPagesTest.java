/*
 * Checks three screens reached from the mine tab against the backend that the test application
 * starts: the system message list, the followed-circles list with its unfollow button, and the
 * user's own posts. Two tests log in a fresh user name through Steps and seed data with ApiService
 * calls or Steps.postTopic; the system message test seeds nothing. Each test then opens a list
 * screen with Steps.openList and reads its rows through Steps.row and Steps.text.
 */
package com.garromex.www.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.garromex.www.Backend;
import com.garromex.www.R;
import com.garromex.www.RumiApplication;
import com.garromex.www.Steps;
import com.garromex.www.bean.DeployBean;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The "mine" tab's own pages: system messages, my follows, my posts. */
@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {

    @Test
    public void systemMessagesAreListed() {
        // Row index 1 is the second system message; its title and time are compared as exact
        // strings.
        View row = Steps.row(Steps.openList(SystemInfoActivity.class, R.id.rv_sysinfo_list, 2), 1);
        assertEquals("版本更新", Steps.text(row, R.id.tv_sysitem_title));
        assertEquals("2016-10-15 09:30:00", Steps.text(row, R.id.tv_sysitem_time));
    }

    @Test
    public void myFollowsListTheFollowedCirclesNewestFirstAndUnfollow() {
        String userId = Steps.logIn("my_follows");
        // With two circles followed, the list opens with circle 14 as the newer follow in row 0
        // and circle 13 in row 1.
        for (String circle : new String[]{"13", "14"}) {
            Steps.call(l -> ApiService.getInstance().submitFollow(userId, circle, "1", l));
        }
        RecyclerView list = Steps.openList(MyFollowActivity.class, R.id.rv_myfollow_list, 2);
        assertEquals("深夜电台", Steps.text(Steps.row(list, 0), R.id.theme_item_title));
        Button follow = (Button) Steps.row(list, 1).findViewById(R.id.theme_item_guanzhu);
        assertEquals("已关注", follow.getText().toString());
        follow.performClick();
        // Unfollowing goes through the backend, so the test waits until the button text turns back
        // to 关注 and then reads the server's record for circle 13, which must now have isfollow
        // "0".
        Backend.await(() -> "关注".equals(follow.getText().toString()));
        assertEquals("0", Steps.circle("6", "13").getIsfollow());

        // A userId of "-1" means logged out, so the next click gives only the login prompt toast.
        SPUtils.put(RumiApplication.getInstance(), "userId", "-1");
        follow.performClick();
        assertEquals("请用户登录后在关注！", Steps.toast());
    }

    @Test
    public void myPostsAreListedAndATapOpensTheTopic() {
        String userId = Steps.logIn("my_posts");
        Steps.postTopic(userId, "5", "12", "捉迷藏");
        View row = Steps.row(Steps.openList(DeployActivity.class, R.id.rv_deploy_list, 1), 0);
        assertEquals("捉迷藏", Steps.text(row, R.id.theme_detail_listitem_title));
        assertEquals("my_posts", Steps.text(row, R.id.theme_detail_listitem_author));

        // The tap target is the row's theme_ll_parent layout; it starts TopicDetailActivity with
        // the post under the extra "deploytotopicdetail".
        row.findViewById(R.id.theme_ll_parent).performClick();
        DeployBean.ResultBean topic = (DeployBean.ResultBean) Steps.nextStarted(TopicDetailActivity.class)
                .getSerializableExtra("deploytotopicdetail");
        assertEquals("捉迷藏", topic.getTopicTitle());
    }
}
