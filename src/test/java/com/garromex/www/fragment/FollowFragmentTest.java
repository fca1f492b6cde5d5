/*
 * Robolectric tests of the follow tab on the main screen. openRecommended opens MainActivity, taps
 * the follow tab and waits for ten rows in the fragment tagged "main_tab_1". The tests then page
 * that list, follow a circle through a row's button, and check the list's decorations after the
 * fragment's view is detached and attached. isfollow reads the follow state back through
 * ApiService to confirm what the button did.
 */
package com.garromex.www.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garromex.www.R;
import com.garromex.www.Steps;
import com.garromex.www.activity.MainActivity;
import com.garromex.www.bean.FollowRecommendBean;
import com.garromex.www.http.service.ApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FollowFragmentTest {

    private static View openRecommended() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is tapped before the fragment is looked up by its tag.
        activity.findViewById(R.id.main_tab_follow).performClick();
        View page = activity.getSupportFragmentManager().findFragmentByTag("main_tab_1").getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.swipe_target);
        Steps.awaitRows(list, 10);
        return page;
    }

    @Test
    public void pagesOfTenAreKeptUntilAnEmptyPageToasts() {
        View page = openRecommended();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) page.findViewById(R.id.swipeToLoadLayout);
        // The second page adds five rows, 10 + 5 = 15.
        Steps.loadMore(swipe);
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("推荐", Steps.text(page, R.id.title_txt));

        // The page after that is empty: it toasts and the count stays at 15.
        Steps.loadMore(swipe);
        assertEquals("没有更多数据", Steps.toast());
        assertEquals(15, list.getAdapter().getItemCount());
    }

    @Test
    public void followButtonAsksToLogInThenFollowsAndUnfollows() {
        RecyclerView list = (RecyclerView) openRecommended().findViewById(R.id.swipe_target);
        View row = Steps.row(list, 9);
        Button follow = (Button) row.findViewById(R.id.follow_btn);
        // Before anyone logs in the button only asks for a login.
        follow.performClick();
        assertEquals("请用户登录后在关注！", Steps.toast());

        Steps.logIn("recommended_follower");
        // The name is read from the same row so the server check looks at the circle that was
        // followed.
        String name = Steps.text(row, R.id.follow_circle_name_txt);
        Steps.followThenUnfollow(follow, () -> isfollow(name));
    }

    @Test
    public void aViewShownAgainKeepsOneDivider() {
        FragmentManager fm = Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager();
        Fragment follow = fm.findFragmentByTag("main_tab_1");
        // Detaching and attaching rebuilds the fragment's view; one decoration afterwards means it
        // was not added twice.
        fm.beginTransaction().detach(follow).commitNow();
        fm.beginTransaction().attach(follow).commitNow();
        assertEquals(1, ((RecyclerView) follow.getView().findViewById(R.id.swipe_target)).getItemDecorationCount());
    }

    /** The isfollow flag follow_maxlist.php gives the logged-in user for the named circle. */
    private static String isfollow(String circleName) {
        // Pages "1" and "2" are both searched; a circle on neither raises AssertionError.
        for (String page : new String[]{"1", "2"}) {
            List<FollowRecommendBean.ResultBean> circles =
                    Steps.call(l -> ApiService.getInstance().getFollowRecommendList(page, l));
            for (FollowRecommendBean.ResultBean circle : circles) {
                if (circle.getCircleName().equals(circleName)) {
                    return circle.getIsfollow();
                }
            }
        }
        throw new AssertionError("no circle " + circleName);
    }
}
