/*
 * Drives Utils.registerSMS through both dialogs: the phone number is typed into the first, then
 * the code, taken from the last "SMSSDK" log line, into the second. A right code closes the second
 * dialog without another dialog or a toast.
 */
package com.garromex.www.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void registerSmsAsksForThePhoneThenTheCodeSentToIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.registerSMS(activity);
        AlertDialog phone = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("填写手机号码", shadowOf(phone).getTitle().toString());
        ((EditText) shadowOf(phone).getView()).setText("13800000066");
        phone.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog code = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(code.isShowing());
        assertEquals("验证码已发送至 +86 13800000066", shadowOf(code).getMessage().toString());
        // The newest log entry under "SMSSDK" holds the code that was sent.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String sent = logs.get(logs.size() - 1).msg;
        // Passing sent as the message shows the log line if the check fails.
        assertTrue(sent, sent.startsWith("verification code for +86 13800000066: "));
        ((EditText) shadowOf(code).getView()).setText(sent.substring(sent.length() - 4));
        code.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The right code ends the page: no further dialog, no error toast.
        assertFalse(code.isShowing());
        // assertSame shows that no newer dialog was created after the code was accepted.
        assertSame(code, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
