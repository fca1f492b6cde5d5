/*
 * These tests show a FollowAdapter in an ExpandableListView set as the content of a plain
 * Activity. A new adapter lists three groups of its own; after setData with the user's follows
 * from ApiService, the groups come from the follows' titles and their children are the followed
 * circles. rows expands every group, lays the list out and collects one text from each row that
 * has it; child returns the first laid-out row with a circle name. The last test checks that
 * UIFactory's layout param builders keep WRAP_CONTENT and MATCH_PARENT as width and height.
 */
package com.garromex.www.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.garromex.www.R;
import com.garromex.www.Steps;
import com.garromex.www.activity.ThemeDetailActivity;
import com.garromex.www.bean.FollowListBean;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.view.UIFactory.UIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FollowAdapterTest {

    @Test
    public void showsGroupsThenTheFollowedCirclesAndAChildOpensThemeDetail() {
        ExpandableListView list = shownList();
        FollowAdapter adapter = (FollowAdapter) list.getExpandableListAdapter();
        // These are the groups a new adapter lists before any data is set.
        assertEquals(Arrays.asList("明星", "情感", "游戏"), rows(list, R.id.parent_title));

        String userId = Steps.logIn("follow_adapter_user");
        Steps.call(l -> ApiService.getInstance().submitFollow(userId, "6", "1", l));   // 手游天地, title 3
        Steps.call(l -> ApiService.getInstance().submitFollow(userId, "13", "1", l));  // 睡前故事, title 6
        List<FollowListBean.ResultBean.ListBean> follows = Steps.call(l -> ApiService.getInstance().getFollows(userId, l));
        adapter.setData(follows);
        adapter.notifyDataSetChanged();
        // Two follows under different titles give two groups.
        assertEquals(2, adapter.getGroupCount());
        // Compared as sets: the order of these two children is not checked here.
        assertEquals(new HashSet<>(Arrays.asList("手游天地", "睡前故事")),
                new HashSet<>(rows(list, R.id.follow_circle_name_txt)));

        child(list).performClick();
        // Builds ThemeDetailActivity from the intent the tap started; the toast it shows is then
        // checked.
        Robolectric.buildActivity(ThemeDetailActivity.class, Steps.nextStarted(ThemeDetailActivity.class)).setup();
        assertEquals("所传数据为空。。。", Steps.toast());
    }

    @Test
    public void moreThanSixFollowsGroupUnderTheirOwnTitles() {
        ExpandableListView list = shownList();
        FollowAdapter adapter = (FollowAdapter) list.getExpandableListAdapter();
        String userId = Steps.logIn("follow_adapter_seven");
        // Seven follows spread over three titles, which is more than six.
        for (String circle : new String[]{"6", "7", "8", "9", "13", "14", "15"}) {
            Steps.call(l -> ApiService.getInstance().submitFollow(userId, circle, "1", l));
        }
        adapter.setData(Steps.call(l -> ApiService.getInstance().getFollows(userId, l)));
        adapter.notifyDataSetChanged();
        assertEquals(Arrays.asList("游戏", "爱好", "夜间故事"), rows(list, R.id.parent_title));
        // Children are listed group by group, in the order the group titles above are shown.
        assertEquals(Arrays.asList("桌游俱乐部", "主机玩家", "手游天地", "摄影爱好者", "恐怖故事会", "深夜电台", "睡前故事"),
                rows(list, R.id.follow_circle_name_txt));
    }

    @Test
    public void layoutParamsKeepWrapContentAndMatchParent() {
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        for (RelativeLayout.LayoutParams p : Arrays.asList(UIFactory.createRelativeLayoutParams(0, 0, wrap, match),
                UIFactory.createRelativeLayoutParams2(0, 0, wrap, match, false),
                UIFactory.createRelativeLayoutParams(0, 0, 0, 0, wrap, match, true),
                UIFactory.createAnchorParams(1, 0, 0, wrap, match, false, UIFactory.BELOW))) {
            // Width and height are compared as one string so a failure shows both values; the
            // constants are negative and must not be read as pixel sizes.
            assertEquals(wrap + " " + match, p.width + " " + p.height);
        }
    }

    /** A list on its own screen, showing a new FollowAdapter. */
    private static ExpandableListView shownList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableListView list = new ExpandableListView(activity);
        list.setAdapter(new FollowAdapter(activity));
        activity.setContentView(list);
        return list;
    }

    /** Expands every group and lists the given text of the rows that have it. */
    private static List<String> rows(ExpandableListView list, int textId) {
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            list.expandGroup(i);
        }
        // A ListView creates its child views only during layout, so the rows exist only after
        // this.
        Steps.layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(textId);
            // Rows without the view are skipped, so one id reads the group titles and another
            // reads the circle names.
            if (text != null) {
                texts.add(Steps.text(text));
            }
        }
        return texts;
    }

    private static View child(ExpandableListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.follow_circle_name_txt) != null) {
                return list.getChildAt(i);
            }
        }
        // Fails the test when no circle row was laid out.
        throw new AssertionError("no child row");
    }
}
