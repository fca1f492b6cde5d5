/*
 * Covers SMSProvingActivity, the screen that registers a phone number after an SMS code check. The
 * first test runs the whole path from the login tab's register button: phone and password, a code
 * request, and a main-looper walk through the 60-second countdown. It then sends a wrong code,
 * sends the code read back from the SMSSDK log, and checks that MainActivity shows the new user's
 * profile. The second checks the input rules that keep the get-code button from requesting
 * anything. The third installs its own SMSProvingEventHandler through ControllerManager to capture
 * the registered number. It checks that a failed code request is reported and that the number the
 * code went to registers, not the one typed later. sentCode pulls codes out of log lines.
 */
package com.garromex.www.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garromex.www.Backend;
import com.garromex.www.Controller.ControllerManager;
import com.garromex.www.R;
import com.garromex.www.Steps;
import com.garromex.www.http.resultlistener.SMSProvingEventHandler;
import com.garromex.www.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SMSProvingActivityTest {

    @Test
    public void registersWithTheSmsCodeThenLogsIn() {
        // "139" plus the last eight digits of the clock, zero-padded to 11 digits: millis ending
        // 00001234 give "13900001234", so repeated runs use different numbers.
        String phone = String.format("139%08d", System.currentTimeMillis() % 100000000L);
        ActivityController<MainActivity> main = Steps.openTheLoginTab();
        main.get().findViewById(R.id.btn_register).performClick();
        Intent toSms = Steps.nextStarted(SMSProvingActivity.class);
        // MainActivity is paused while the SMS screen is in front and resumed after it closes, as
        // on a real return.
        main.pause();

        ActivityController<SMSProvingActivity> sms = Robolectric.buildActivity(SMSProvingActivity.class, toSms).setup();
        SMSProvingActivity activity = sms.get();
        View getCode = activity.findViewById(R.id.getcord);
        TextView countdown = activity.findViewById(R.id.now);
        ((EditText) activity.findViewById(R.id.phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText("secret1");
        getCode.performClick();
        assertEquals("验证码已经发送", Steps.toast());
        // Right after a code request the get-code button is hidden and the countdown takes its
        // place.
        assertEquals(View.GONE, getCode.getVisibility());
        // One tick a second from 60 down to 1; the get-code button comes back at the end.
        for (int left = 60; left >= 1; left--) {
            // Each step advances the main looper by one second, so the countdown text drops by one
            // per step.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("验证码已发送" + left + "秒", countdown.getText().toString());
            assertEquals(View.GONE, getCode.getVisibility());
        }
        // The 61st second ends the countdown: its text hides and the get-code button returns.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, countdown.getVisibility());
        assertEquals(View.VISIBLE, getCode.getVisibility());

        EditText code = activity.findViewById(R.id.cord);
        // "0000" is taken as a wrong code; the activity must stay open.
        code.setText("0000");
        activity.findViewById(R.id.savecord).performClick();
        // Idling runs what was posted to the main looper, so the answer's toast is shown before it
        // is checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("验证码错误"));
        assertFalse(activity.isFinishing());

        code.setText(sentCode(phone));
        activity.findViewById(R.id.savecord).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("验证通过，注册成功。"));
        assertTrue(activity.isFinishing());
        // The SMS screen is destroyed before the test waits for the new user id to be stored.
        sms.destroy();
        // The handler's Register answer stores the new user as login does; back on the main screen the
        // profile shows, filled.
        Backend.await(() -> !"-1".equals(Steps.userId()));
        main.resume();
        // The stored user name is the phone number just registered.
        assertEquals(phone, SPUtils.get(main.get(), "userName", ""));
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.user_scrollview).getVisibility());
        Backend.await(() -> phone.equals(Steps.text(main.get().findViewById(R.id.my_name_txt))));
    }

    @Test
    public void getCodeChecksThePhoneAndPasswordFirst() {
        ActivityController<SMSProvingActivity> sms = Robolectric.buildActivity(SMSProvingActivity.class).setup();
        SMSProvingActivity activity = sms.get();
        EditText phone = activity.findViewById(R.id.phone);
        EditText password = activity.findViewById(R.id.password);
        // Each case gives phone, password and the expected toast: empty phone, a 10-digit phone,
        // and a 5-character password.
        String[][] cases = {
                {"", "secret1", "请输入您的手机号码"},
                {"1390000000", "secret1", "请输入完整手机号码"},
                {"13900000000", "12345", "密码小于六位"},
        };
        for (String[] c : cases) {
            phone.setText(c[0]);
            password.setText(c[1]);
            activity.findViewById(R.id.getcord).performClick();
            assertEquals(c[2], Steps.toast());
            // After a refused click the get-code button stays visible, so no countdown started.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.getcord).getVisibility());
        }
        // Code requests are what write SMSSDK log lines (see sentCode), so an empty log shows that
        // no case reached one.
        assertTrue(ShadowLog.getLogsForTag("SMSSDK").isEmpty());
        sms.pause().stop().destroy();
    }

    @Test
    public void aFailedRequestAfterAWrongCodeIsToldAndTheVerifiedNumberRegisters() {
        // A one-element array lets the anonymous handler hand the user name back to the test.
        String[] registered = new String[1];
        ControllerManager.setsmsHandler(new SMSProvingEventHandler() {
            @Override
            public void onRegisterSuccess(String userName, String password) {
                registered[0] = userName;
            }
        });
        ActivityController<SMSProvingActivity> sms = Robolectric.buildActivity(SMSProvingActivity.class).setup();
        SMSProvingActivity activity = sms.get();
        EditText phone = activity.findViewById(R.id.phone);
        EditText code = activity.findViewById(R.id.cord);
        ((EditText) activity.findViewById(R.id.password)).setText("secret1");
        // A code submitted before any request counts as wrong too.
        code.setText("0000");
        activity.findViewById(R.id.savecord).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("验证码错误"));
        // A phone number with a letter in it makes the code request fail; the failure toast is
        // shown and the button stays.
        phone.setText("1390000140x");
        activity.findViewById(R.id.getcord).performClick();
        assertEquals("验证码获取失败，请重新获取", Steps.toast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.getcord).getVisibility());

        phone.setText("13900001401");
        activity.findViewById(R.id.getcord).performClick();
        shadowOf(getMainLooper()).idle();
        // The phone field changes after the code went to ...401, yet the captured registration is
        // ...401, the number the code was sent to.
        phone.setText("13900001402");
        code.setText(sentCode("13900001401"));
        activity.findViewById(R.id.savecord).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("13900001401", registered[0]);
        sms.destroy();
        // Destroying the screen leaves no message with what 1 queued on handlerText, so no
        // countdown step runs afterwards.
        assertFalse(activity.handlerText.hasMessages(1));
    }

    /** The code the SMSSDK stand-in "sent": its log line ends with the phone number and the code. */
    private static String sentCode(String phone) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
            // The number must sit between a space and ": ", and the last matching line wins, so a
            // repeated request yields the newest code.
            if (item.msg.contains(" " + phone + ": ")) {
                // The code is the text after the last space, e.g. "... 13900001401: 1234" gives
                // "1234".
                code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
            }
        }
        assertNotEquals(null, code);
        assertEquals(4, code.length());
        return code;
    }
}
