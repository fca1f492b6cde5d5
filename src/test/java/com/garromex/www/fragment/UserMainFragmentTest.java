/*
 * These tests drive MainActivity's login tab (fragment "main_tab_3") through Steps helpers and
 * check the page, the stored "userId" preference and the UserDao row. logIn keeps the controller
 * and the page view in fields for the test methods and returns once a login answer has been
 * stored. Each test then checks which layout is visible: the profile or the login form.
 */
package com.garromex.www.fragment;

import android.view.View;

import com.garromex.www.Backend;
import com.garromex.www.Controller.ControllerManager;
import com.garromex.www.R;
import com.garromex.www.RumiApplication;
import com.garromex.www.Steps;
import com.garromex.www.activity.MainActivity;
import com.garromex.www.bean.User;
import com.garromex.www.database.UserDao;
import com.garromex.www.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserMainFragmentTest {
    private ActivityController<MainActivity> mController;
    private View mPage;

    private void logIn(String name, String password) {
        mController = Steps.openTheLoginTab();
        mPage = mController.get().getSupportFragmentManager().findFragmentByTag("main_tab_3").getView();
        Steps.submitTheLoginForm(mController.get(), name, password);
        // "unset" is only the default given here, so the await ends on any stored id, including
        // the failure value "-1" checked in the second test.
        Backend.await(() -> !"unset".equals(SPUtils.get(RumiApplication.getInstance(), "userId", "unset")));
    }

    @Test
    public void rightPasswordStoresTheUserAndShowsTheProfileFilled() {
        Steps.register("login_right", "secret1");
        logIn("login_right", "secret1");
        String userId = Steps.userId();
        assertEquals(View.VISIBLE, mPage.findViewById(R.id.user_scrollview).getVisibility());
        assertEquals(View.GONE, mPage.findViewById(R.id.login_layout).getVisibility());
        assertEquals("我的", Steps.text(mPage, R.id.title_txt));
        Backend.await(() -> "login_right".equals(Steps.text(mPage, R.id.my_name_txt)));

        // Pausing and resuming must fill the name in again, so the same await is repeated.
        mController.pause().resume();
        Backend.await(() -> "login_right".equals(Steps.text(mPage, R.id.my_name_txt)));
        // The stored id is a string; Integer.parseInt turns it into the UserDao key and would
        // throw if it were not numeric.
        User row = new UserDao(RumiApplication.getInstance()).query(Integer.parseInt(userId));
        assertEquals("login_right", row.userName);
        assertEquals("login_right", row.nickName);
    }

    @Test
    public void wrongPasswordOrARefusedRegistrationSaysSoAndKeepsTheForm() {
        Steps.register("login_wrong", "secret1");
        logIn("login_wrong", "secret2");
        assertEquals("-1", SPUtils.get(RumiApplication.getInstance(), "userId", "unset"));
        assertEquals(View.VISIBLE, mPage.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.GONE, mPage.findViewById(R.id.user_scrollview).getVisibility());
        assertEquals("登录", Steps.text(mPage, R.id.title_txt));
        assertEquals("登录失败", Steps.toast());

        // the name is taken
        mPage.findViewById(R.id.btn_register).performClick();
        // Calls onRegisterSuccess directly with a name already registered above, so the refusal
        // comes from the backend.
        ControllerManager.getsmsHandler().onRegisterSuccess("login_wrong", "secret1");
        Backend.await(() -> "用户名已存在".equals(Steps.toast()));
        assertEquals(View.VISIBLE, mPage.findViewById(R.id.login_layout).getVisibility());
        // The refused registration leaves the id stored by the failed login.
        assertEquals("-1", Steps.userId());
    }

    @Test
    public void addingARowWhoseIdIsTakenAnswersFalse() {
        UserDao dao = new UserDao(RumiApplication.getInstance());
        User user = new User();
        user.id = 4242;
        assertTrue(dao.add(user));
        // The second add reuses id 4242, which the first add already took.
        assertFalse(dao.add(user));
    }
}
