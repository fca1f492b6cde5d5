/*
 * Drives MainActivity under Robolectric and checks its four tab fragments, found by the tags
 * "main_tab_0" to "main_tab_3", for which one is shown after each tab click. The second test
 * starts the activity with the "usernologin" extra set to "2". It checks that the mine tab and its
 * login form come up, both at start and when the same intent arrives again after switching away.
 * The helper fragment looks a tab's fragment up by tag, and visible also asserts that it is not
 * hidden.
 */
package com.garromex.www.activity;

import android.content.Intent;
import android.view.View;

import com.garromex.www.R;
import com.garromex.www.RumiApplication;
import com.garromex.www.fragment.FollowFragment;
import com.garromex.www.fragment.MessageFragment;
import com.garromex.www.fragment.ServicesFragment;
import com.garromex.www.fragment.UserMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.support.v4.app.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnItsFourTabsAndSwitchesBetweenThem() {
        // Fails early if the application singleton is not yet available before the first activity
        // is built.
        assertNotNull(RumiApplication.getInstance());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The kinds and tabs arrays share one index order, the same one as the fragment tags, so
        // index i pairs a tab button with its fragment class.
        Class<?>[] kinds = {ServicesFragment.class, FollowFragment.class, MessageFragment.class, UserMainFragment.class};
        int[] tabs = {R.id.main_tab_services, R.id.main_tab_follow, R.id.main_tab_message, R.id.main_tab_mine};
        assertTrue(visible(activity, 0).getClass() == ServicesFragment.class);
        // Services is shown first, so walking from index 3 down to 0 makes every click switch
        // tabs: 0→3, 3→2, 2→1, 1→0.
        for (int i = tabs.length - 1; i >= 0; i--) {
            activity.findViewById(tabs[i]).performClick();
            // A click only schedules the fragment transaction; running pending ones makes the
            // hidden states current before they are read.
            activity.getSupportFragmentManager().executePendingTransactions();
            assertEquals(kinds[i], visible(activity, i).getClass());
            for (int j = 0; j < tabs.length; j++) {
                // Exactly one fragment is shown: tab i is visible and the other three are hidden.
                assertEquals(i == j, !fragment(activity, j).isHidden());
            }
        }
    }

    @Test
    public void userNoLoginExtraShowsTheLoginForm() {
        Intent intent = new Intent(RumiApplication.getInstance(), MainActivity.class).putExtra("usernologin", "2");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        assertFalse(fragment(activity, 3).isHidden());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_layout).getVisibility());

        // Moving to services and then delivering the same intent through newIntent checks that the
        // extra switches back to the mine tab on a running activity too.
        activity.findViewById(R.id.main_tab_services).performClick();
        controller.newIntent(intent);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(fragment(activity, 3).isHidden());
        assertTrue(fragment(activity, 0).isHidden());
    }

    private static Fragment fragment(MainActivity activity, int tab) {
        // This returns null when no fragment has the tag, and the callers' isHidden then fails
        // with an exception rather than an assertion.
        return activity.getSupportFragmentManager().findFragmentByTag("main_tab_" + tab);
    }

    private static Fragment visible(MainActivity activity, int tab) {
        Fragment fragment = fragment(activity, tab);
        assertFalse(fragment.isHidden());
        return fragment;
    }
}
