/*
 * Covers SetActivity: showing and clearing the picture cache size, the version and feedback
 * toasts, and logout. setUp deletes the temp folder under Constant.PATH_CACHE_PIC before each
 * test, so sizes start from known files only. The first test plants 1.5 MiB of files, logs in
 * through the form and opens SetActivity from the mine tab. It checks the size text and its reset
 * after cleaning, and that logout sets userId back to "-1" and brings back the login form. The
 * second opens the screen logged out.
 */
package com.garromex.www.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.garromex.www.R;
import com.garromex.www.Steps;
import com.garromex.www.constant.Constant;
import com.garromex.www.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    private final File mTemp = new File(Constant.PATH_CACHE_PIC, "temp");

    @Before
    public void setUp() throws IOException {
        // The picture cache starts empty (an earlier test in this run may have compressed an upload into it).
        if (mTemp.exists()) {
            try (Stream<Path> paths = Files.walk(mTemp.toPath())) {
                // Reverse path order deletes children before their folders, e.g. temp/sub/b.jpg,
                // then temp/sub, then temp itself; the test recreates temp with mkdirs.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    @Test
    public void showsAndCleansTheCacheTellsVersionAndFeedbackAndLogsOut() throws IOException {
        assertTrue(new File(mTemp, "sub").mkdirs());
        fill(new File(mTemp, "a.jpg"), 1024 * 1024);
        fill(new File(mTemp, "sub/b.jpg"), 512 * 1024);
        ActivityController<MainActivity> main = Steps.logInWithTheForm("13500000001");
        main.get().findViewById(R.id.my_set).performClick();
        Intent toSet = shadowOf(main.get()).getNextStartedActivity();
        // MainActivity is paused while SetActivity is in front and resumed after logout.
        main.pause();
        SetActivity set = Robolectric.buildActivity(SetActivity.class, toSet).setup().get();

        // 1,048,576 + 524,288 = 1,572,864 bytes shows as "1.5M"; the file in sub counts too, so
        // nested folders are summed.
        assertEquals("1.5M", Steps.text(set.findViewById(R.id.tv_set_clean)));
        set.findViewById(R.id.set_cleancache).performClick();
        // The dialog that cleaning opens is already closed when the click returns, and temp is
        // left in place but empty.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, mTemp.list().length);
        assertEquals("0.0M", Steps.text(set.findViewById(R.id.tv_set_clean)));

        set.findViewById(R.id.set_versionupdate).performClick();
        assertEquals(set.getString(R.string.set_versionlast), Steps.toast());
        set.findViewById(R.id.set_feedback).performClick();
        assertEquals(set.getString(R.string.set_feedback_please), Steps.toast());

        assertEquals(View.VISIBLE, set.findViewById(R.id.set_exit).getVisibility());
        set.findViewById(R.id.set_exit).performClick();
        assertTrue(set.isFinishing());
        // Logout writes "-1", the logged-out userId, and finishes the screen.
        assertEquals("-1", SPUtils.get(set, "userId", ""));
        main.resume();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.login_layout).getVisibility());
    }

    @Test
    public void loggedOutHidesLogoutAndCleaningAnEmptyCacheClosesTheDialog() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // With no login the logout button is GONE.
        assertEquals(View.GONE, set.findViewById(R.id.set_exit).getVisibility());
        set.findViewById(R.id.set_cleancache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cleaning an already empty cache still closes its dialog.
        assertFalse(dialog.isShowing());
    }

    private static void fill(File file, int bytes) throws IOException {
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its size without writing any data.
            out.setLength(bytes);
        }
    }
}
