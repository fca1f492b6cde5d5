/*
 * These tests open MainActivity under Robolectric and check its first tab, whose ViewPager holds
 * one page of circles per title. openCircles builds the activity and hands it to awaitTabs.
 * awaitTabs stores the activity and its pager in fields and awaits six pages. circles selects a
 * page, reads that page's list and awaits rows in it, so circles only works after awaitTabs has
 * set both fields. The tests cover titles, load-more, a recreated activity, following from a row,
 * and three follow adapters whose row is rebound while a follow reply is pending.
 */
package com.garromex.www.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garromex.www.Backend;
import com.garromex.www.R;
import com.garromex.www.Steps;
import com.garromex.www.activity.MainActivity;
import com.garromex.www.bean.FollowRecommendBean;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.view.adapter.FollowRecommendAdapter;
import com.garromex.www.view.adapter.MyFollowListAdapter;
import com.garromex.www.view.adapter.ThemelistAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ServicesFragmentTest {
    private MainActivity mActivity;
    private ViewPager mPager;

    /**
     * Returns the controller rather than the activity so a test can recreate it, as
     * aRecreatedTabListsItsOwnCircles does.
     */
    private ActivityController<MainActivity> openCircles() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        awaitTabs(main.get());
        return main;
    }

    private Fragment awaitTabs(MainActivity activity) {
        mActivity = activity;
        Fragment services = mActivity.getSupportFragmentManager().findFragmentByTag("main_tab_0");
        mPager = (ViewPager) services.getView().findViewById(R.id.vp_FindFragment_pager);
        // Six is one page per title in the title array of the first test.
        Backend.await(() -> mPager.getAdapter().getCount() == 6);
        return services;
    }

    private RecyclerView circles(int tab) {
        mPager.setCurrentItem(tab);
        // Runs the pending transactions so the page chosen by setCurrentItem has its fragment
        // attached before its view is read below.
        mActivity.getSupportFragmentManager().executePendingTransactions();
        View page = ((FragmentPagerAdapter) mPager.getAdapter()).getItem(tab).getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.swipe_target);
        // Awaits any row rather than a count, so each caller asserts its own count once loading
        // has started.
        Backend.await(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void oneTabPerTitleEachListingItsCirclesAndLoadMoreEndsWithAToast() {
        openCircles();
        TabLayout tabs = (TabLayout) mActivity.findViewById(R.id.tab_FindFragment_title);
        String[] titles = {"情感", "明星", "游戏", "爱好", "亲子", "夜间故事"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        RecyclerView games = circles(2);
        // Tab 2 is the third title; its page lists three circles, and row 1 is a circle not yet
        // followed.
        assertEquals(3, games.getAdapter().getItemCount());
        View row = Steps.row(games, 1);
        assertEquals("主机玩家", Steps.text(row, R.id.theme_item_title));
        assertEquals("关注", Steps.text(row, R.id.theme_item_guanzhu));

        // The cast needs the list's direct parent to be the SwipeToLoadLayout.
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) ((View) games.getParent());
        Steps.loadMore(swipe);
        assertEquals("没有更多数据", Steps.toast());
        // Loading more past the end only shows the toast; the count stays at 3.
        assertEquals(3, games.getAdapter().getItemCount());

        // away to the last tab and back: the page still lists its circles
        mPager.setCurrentItem(5, false);
        // Passing false switches pages at once, with no smooth scroll to wait for.
        mPager.setCurrentItem(2, false);
        assertEquals(3, circles(2).getAdapter().getItemCount());
    }

    @Test
    public void aRecreatedTabListsItsOwnCircles() {
        // After recreate, awaitTabs runs again so mActivity and mPager point at the new activity
        // rather than the destroyed one.
        Fragment services = awaitTabs(openCircles().recreate().get());
        // FragmentPagerAdapter tags its page fragments "android:switcher:<pager id>:<position>",
        // so this finds the restored first page and not a fresh one.
        Fragment first = services.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_FindFragment_pager + ":0");
        RecyclerView list = (RecyclerView) first.getView().findViewById(R.id.swipe_target);
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("恋爱日记", Steps.text(Steps.row(list, 0), R.id.theme_item_title));
    }

    @Test
    public void followButtonAsksToLogInThenFollowsAndUnfollows() {
        openCircles();
        Button follow = (Button) Steps.row(circles(3), 0).findViewById(R.id.theme_item_guanzhu);
        follow.performClick();
        // While logged out, the tap only shows the login toast and the label stays at its
        // unfollowed text.
        assertEquals("请用户登录后在关注！", Steps.toast());
        assertEquals("关注", follow.getText().toString());

        Steps.logIn("circles_follower");
        // The follow state is read back from the backend after each tap.
        Steps.followThenUnfollow(follow, () -> Steps.circle("4", "9").getIsfollow());
    }

    @Test
    public void eachFollowButtonKeepsItsReplyForTheNextBindAndSparesARowReboundMeanwhile() {
        String userId = Steps.logIn("rebound_follower");
        List<FollowRecommendBean.ResultBean> recommended = Steps.call(l -> ApiService.getInstance().getFollowRecommendList("1", l));
        // Each result is three labels: before the tap, after the reply while the row shows
        // position 1, and after rebinding to position 0.
        assertEquals("关注|关注|已关注", tapThenRebind(new ThemelistAdapter(Arrays.asList(Steps.circle("3", "6"),
                Steps.circle("3", "7"))), R.id.theme_item_guanzhu));
        assertEquals("关注|关注|已关注", tapThenRebind(new FollowRecommendAdapter(recommended), R.id.follow_btn));
        Steps.call(l -> ApiService.getInstance().submitFollow(userId, "15", "1", l));
        // The user already follows circle 15 here, so this adapter starts at the followed label
        // and ends unfollowed.
        assertEquals("已关注|已关注|关注", tapThenRebind(new MyFollowListAdapter(
                Steps.call(l -> ApiService.getInstance().getCircleFollow(l))), R.id.theme_item_guanzhu));
    }

    /** Taps the first row's follow button, binds its row to the second circle before the reply and then back to
     * the first; answers the button's label each time. */
    private static String tapThenRebind(RecyclerView.Adapter adapter, int buttonId) {
        // With "关注|关注|已关注", position 1 keeps its own label although the reply came while it was
        // bound, and position 0 shows the reply on its next bind.
        RecyclerView.ViewHolder row = Steps.show(adapter).findViewHolderForAdapterPosition(0);
        Button follow = (Button) row.itemView.findViewById(buttonId);
        String labels = follow.getText() + "|";
        // The toast count is taken before the click, so the await ends only on a toast from this
        // tap's reply.
        int toasts = ShadowToast.shownToastCount();
        follow.performClick();
        // Rebinds straight after the click, before the reply can arrive.
        adapter.bindViewHolder(row, 1);
        Backend.await(() -> ShadowToast.shownToastCount() > toasts);
        labels += follow.getText() + "|";
        adapter.bindViewHolder(row, 0);
        return labels + follow.getText();
    }
}
