package com.garromex.www.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.garromex.www.Backend;
import com.garromex.www.R;
import com.garromex.www.activity.ThemeDetailActivity;
import com.garromex.www.bean.FollowListBean;
import com.garromex.www.bean.UserBean;
import com.garromex.www.http.resultlistener.HttpResultListener;
import com.garromex.www.http.service.ApiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FollowAdapterTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void showsGroupsThenTheFollowedCirclesAndAChildOpensThemeDetail() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableListView list = new ExpandableListView(activity);
        FollowAdapter adapter = new FollowAdapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        assertEquals(Arrays.asList("明星", "情感", "游戏"), rows(list, R.id.parent_title));

        String name = "fa" + System.nanoTime();
        final List<Object> answer = new ArrayList<>();
        ApiService api = ApiService.getInstance();
        api.Register(name, "secret6", listener(answer));
        Backend.await(() -> answer.size() == 1);
        api.getUserBean(name, "secret6", listener(answer));
        Backend.await(() -> answer.size() == 2);
        String userId = ((UserBean.ResultBean) answer.get(1)).getUserId();
        api.submitFollow(userId, "6", "1", listener(answer));   // 手游天地, title 3
        Backend.await(() -> answer.size() == 3);
        api.submitFollow(userId, "13", "1", listener(answer));  // 睡前故事, title 6
        Backend.await(() -> answer.size() == 4);
        api.getFollows(userId, listener(answer));
        Backend.await(() -> answer.size() == 5);

        @SuppressWarnings("unchecked")
        List<FollowListBean.ResultBean.ListBean> follows = (List<FollowListBean.ResultBean.ListBean>) answer.get(4);
        adapter.setData(follows);
        adapter.notifyDataSetChanged();
        assertEquals(2, adapter.getGroupCount());
        assertEquals(new HashSet<>(Arrays.asList("手游天地", "睡前故事")),
                new HashSet<>(rows(list, R.id.follow_circle_name_txt)));

        child(list).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(ThemeDetailActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("所传数据为空。。。", ShadowToast.getTextOfLatestToast());
    }

    /** Expands every group and lists the given text of the rows that have it. */
    private static List<String> rows(ExpandableListView list, int textId) {
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            list.expandGroup(i);
        }
        Rows.layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(Rows.text(text));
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
        throw new AssertionError("no child row");
    }

    private static <T> HttpResultListener<T> listener(List<Object> answers) {
        return new HttpResultListener<T>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onSuccess(T responseData) {
                answers.add(responseData);
            }
        };
    }
}
