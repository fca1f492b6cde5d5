/*
 * Covers the profile-edit screen PersonActivity. The first test registers one user and logs in
 * another through the login form, then checks the local UserDao row. It opens PersonActivity from
 * the mine tab's avatar, picks a large PNG as the head picture, renames the user and saves. Both
 * the local row and a freshly built PersonActivity must then show the server's values. The second
 * test covers the refresh button, which picks a preset picture, and the OK button's two refusals:
 * no login, and a login with an unchanged picture. shownUri reads the drawee controller's string
 * form to learn which uri Fresco was asked for.
 */
package com.garromex.www.activity;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garromex.www.Backend;
import com.garromex.www.R;
import com.garromex.www.RumiApplication;
import com.garromex.www.Steps;
import com.garromex.www.bean.User;
import com.garromex.www.constant.Constant;
import com.garromex.www.database.UserDao;
import com.garromex.www.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonActivityTest {

    @Test
    public void uploadsThePickedPictureAndNameThenShowsThemFromTheUserRow() throws Exception {
        String name = "13700000001";
        Steps.register(name + "_before", "secret1");
        // The form login runs on a real MainActivity; its controller is kept to click the avatar
        // afterwards.
        ActivityController<MainActivity> main = Steps.logInWithTheForm(name);
        String userId = Steps.userId();
        // The row written on login is kept under the server's id (never 1 here: a user was registered before).
        User row = new UserDao(RumiApplication.getInstance()).query(Integer.valueOf(userId));
        assertEquals(name, row.nickName);

        main.get().findViewById(R.id.my_userhead).performClick();
        // The avatar click only records an intent; the test builds PersonActivity from it by hand.
        Intent toPerson = shadowOf(main.get()).getNextStartedActivity();
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, toPerson).setup().get();
        EditText nameField = person.findViewById(R.id.person_etname);
        assertEquals(name, nameField.getText().toString());

        File photo = Steps.picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "photo.png"), 800, 800);
        // The premise is that the file is over 1024 * 1024 = 1,048,576 bytes before it is picked.
        assertTrue(photo.length() > 1024 * 1024);

        person.findViewById(R.id.person_headicon).performClick();
        Steps.pickPictures(person, photo);
        assertEquals("file://" + photo.getAbsolutePath(), shownUri(person));

        nameField.setText("新昵称" + name);
        person.findViewById(R.id.person_btn_ok).performClick();
        // Backend.await holds the test until the activity is finishing, and only then is the user
        // row read back.
        Backend.await(person::isFinishing);
        row = new UserDao(RumiApplication.getInstance()).query(Integer.valueOf(userId));
        assertEquals("新昵称" + name, row.nickName);
        // The server keeps the uploaded file's name ending: the compressed JPEG copy went up, not the PNG.
        assertTrue(row.imgPath, row.imgPath.matches("/images/.+\\.jpg"));

        // This one is built without an intent, so what it shows comes from stored data, not from
        // extras.
        PersonActivity again = Robolectric.buildActivity(PersonActivity.class).setup().get();
        assertEquals("新昵称" + name, Steps.text(again.findViewById(R.id.person_etname)));
        // The shown uri ends with "/app" plus the server's path, e.g. "/app/images/x.jpg".
        assertTrue(shownUri(again).endsWith("/app" + row.imgPath));
    }

    @Test
    public void refreshPicksAPresetAndOkChecksLoginThenPicture() {
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        EditText nameField = person.findViewById(R.id.person_etname);
        person.findViewById(R.id.person_iv_refresh).performClick();
        // One of the presets the application copied into the picture cache, shown with its name.
        String preset = shownUri(person);
        assertTrue(preset, preset.startsWith("file:///"));
        assertTrue(new File(Constant.PATH_CACHE_PIC, new File(preset).getName()).isFile());
        // Refresh also fills the name field with a non-empty name.
        assertNotEquals("", nameField.getText().toString());
        person.findViewById(R.id.person_btn_ok).performClick();
        // No login exists yet, so OK stops at the app_nologin toast.
        assertEquals(person.getString(R.string.app_nologin), Steps.toast());

        // Storing userId "7" counts as a login; a new activity is built so that it reads that id.
        SPUtils.put(person, "userId", "7");
        person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        ((EditText) person.findViewById(R.id.person_etname)).setText("某人");
        person.findViewById(R.id.person_btn_ok).performClick();
        // With a name but no new picture, OK gives "请修改图片" and the screen stays open.
        assertEquals("请修改图片", Steps.toast());
        assertFalse(person.isFinishing());
    }

    /** The picture the avatar drawee asks Fresco for (its controller names the request's uri). */
    private static String shownUri(PersonActivity activity) {
        String controller = String.valueOf(((SimpleDraweeView) activity.findViewById(R.id.person_headicon)).getController());
        // The group captures everything after "uri=" up to the next comma.
        Matcher uri = Pattern.compile("uri=([^,]*),").matcher(controller);
        // The whole controller string is the failure message, so a miss shows what was printed.
        assertTrue(controller, uri.find());
        return uri.group(1);
    }
}
