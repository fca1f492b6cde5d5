/*
 * Robolectric tests of the messages tab on the main screen: the list must sit under its title bar
 * and show its rows, a pull down made of raw touch events must refresh, and destroying the screen
 * during a refresh must not throw. The main looper is idled by hand so posted work and timed
 * callbacks run when the test says.
 */
package com.garromex.www.fragment;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garromex.www.R;
import com.garromex.www.Steps;
import com.garromex.www.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Test
    public void messagesTabShowsItsRowsUnderTheTitleAndAPullDownRefreshes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_message).performClick();
        // Idling lets the tab switch and layout finish before sizes are read.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = activity.getSupportFragmentManager().findFragmentByTag("main_tab_2").getView();
        RecyclerView list = tab.findViewById(R.id.swipe_target);
        Rect title = onScreen(tab.findViewById(R.id.rumititleBar));
        Rect rows = onScreen(list);
        // The title must end at or above the list's top, and the list must be more than four title
        // heights tall.
        assertTrue(title + " over " + rows, title.bottom <= rows.top && rows.height() > 4 * title.height());
        // as many of the four rows as the small screen holds
        String shown = Steps.text(list);
        // Row texts are joined with "|"; ".*" allows anything after the third pair, since a small
        // screen may not fit all four rows.
        assertTrue(shown, shown.matches("系统消息\\|\\d+条新消息\\|评论\\|\\d+条新消息\\|点赞\\|\\d+条新消息.*"));

        // a finger pulls down from the top of the list
        touch(activity, MotionEvent.ACTION_DOWN, rows.centerX(), rows.top + 10);
        touch(activity, MotionEvent.ACTION_MOVE, rows.centerX(), rows.top + 150);
        touch(activity, MotionEvent.ACTION_UP, rows.centerX(), rows.top + 150);
        // Two seconds of looper time let the refresh run out and its toast appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("刷新!", Steps.toast());
    }

    @Test
    public void leavingWhileTheRefreshRunsIsSafe() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View tab = main.get().getSupportFragmentManager().findFragmentByTag("main_tab_2").getView();
        ((SwipeToLoadLayout) tab.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        main.pause().stop().destroy();
        // Passes as long as nothing throws while the refresh's timers run after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static Rect onScreen(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    private static void touch(MainActivity activity, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now with meta state 0; dispatching from the decor view
        // sends the touch through the whole view tree.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
