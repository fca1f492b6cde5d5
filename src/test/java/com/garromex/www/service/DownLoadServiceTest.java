/*
 * These tests run UpdateManager's dialogs and DownLoadService against a com.sun HttpServer on
 * 127.0.0.1. The first test serves a 1000-byte file in two halves held apart by a latch, so the
 * notification can be seen at 50% before the rest is released. It then checks the install intent,
 * the saved file, the cleared notification and that the service stopped itself. The other tests
 * cover the later button, checkUpdate(boolean) choosing a dialog or a toast by installed version
 * code, and a download from an unreachable URL. tearDown stops the server when a test started one.
 */
package com.garromex.www.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.garromex.www.Backend;
import com.garromex.www.R;
import com.garromex.www.Steps;
import com.garromex.www.constant.Constant;
import com.garromex.www.manager.UpdateManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** UpdateManager's dialog and DownLoadService's download, from a file server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {

    /**
     * Only the first test creates the server; elsewhere it stays null, hence the check in
     * tearDown.
     */
    private HttpServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    @Test
    public void updateNowDownloadsWithProgressThenStartsTheInstall() throws Exception {
        final byte[] apk = new byte[1000];
        // A fixed seed gives the same bytes each run, and random content lets the byte comparison
        // catch misordered or dropped halves.
        new Random(6).nextBytes(apk);
        final CountDownLatch rest = new CountDownLatch(1);
        // Port 0 lets the system pick a free port; the real one is read back for the URL.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/files/", ex -> {
            // Declaring all 1000 bytes lets the client work out the percentage: 500 of 1000 bytes
            // is 50%.
            ex.sendResponseHeaders(200, apk.length);
            OutputStream out = ex.getResponseBody();
            out.write(apk, 0, 500);
            out.flush();
            try {
                // Waits at most ten seconds; if the latch is never released, the second half is
                // still sent after the timeout.
                rest.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException cleared.
                Thread.currentThread().interrupt();
            }
            out.write(apk, 500, 500);
            ex.close();
        });
        mServer.start();
        String url = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/files/rumi.apk";

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UpdateManager(activity).checkUpdate("1.1 新版本", url);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1.1 新版本", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so the dialog's state and the
        // started service can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), start.getComponent().getClassName());
        assertEquals(url, start.getStringExtra("updateurl"));

        // Creates the service and delivers the start intent with flags 0 and start id 1.
        DownLoadService service = Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1).get();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(nm);
        // Notification 1000 must read "50%" while the server holds back the second half.
        Backend.await(() -> "50%".equals(text(notifications.getNotification(1000))));
        assertEquals(50, notifications.getNotification(1000).extras.getInt(Notification.EXTRA_PROGRESS));

        // Releases the second half, after which the download completes.
        rest.countDown();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Backend.await(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        // The service saves the file as down.apk in an "update" folder under
        // Constant.PATH_CACHE_PIC.
        File file = new File(Constant.PATH_CACHE_PIC + File.separator + "update", "down.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(file), install.getData());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // Once the install starts, notification 1000 is gone and the service has stopped itself.
        assertNull(notifications.getNotification(1000));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void laterOnlyClosesAndTheVersionCheckPicksDialogOrToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateManager manager = new UpdateManager(activity);
        manager.checkUpdate("1.1", "http://127.0.0.1:1/rumi.apk");
        AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
        later.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(later.isShowing());
        assertNull(shadowOf(activity).getNextStartedService());

        // Installed version 0 < 2: the built-in notes, and 立即更新 starts the service without a URL.
        manager.checkUpdate(true);
        AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notes.isShowing());
        assertTrue(shadowOf(notes).getMessage().toString().startsWith("更新内容"));
        notes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), start.getComponent().getClassName());
        assertFalse(start.hasExtra("updateurl"));

        // Version 2 is the latest: the toast when asked for, otherwise nothing.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 2;
        manager.checkUpdate(false);
        shadowOf(Looper.getMainLooper()).idle();
        // At the latest version, checkUpdate(false) shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
        manager.checkUpdate(true);
        assertEquals(activity.getString(R.string.set_versionlast), Steps.toast());
        // The latest dialog is still the notes dialog, so no new dialog appeared.
        assertSame(notes, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aFailedDownloadStopsTheServiceWhichAsksForItsIntentBackIfKilled() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DownLoadService.class)
                .putExtra("updateurl", "http://127.0.0.1:1/rumi.apk");
        DownLoadService service = Robolectric.buildService(DownLoadService.class, start).create().get();
        // onStartCommand is called directly to read its return value.
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(start, 0, 1));
        Backend.await(() -> shadowOf(service).isStoppedBySelf());
    }

    /**
     * Returns null for a missing notification, so the await can run before notification 1000 is
     * posted; a missing text would give "null" through String.valueOf.
     */
    private static String text(Notification n) {
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
