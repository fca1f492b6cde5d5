package com.garromex.www.activity;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garromex.www.Backend;
import com.garromex.www.R;
import com.garromex.www.RumiApplication;
import com.garromex.www.bean.RegisterBean;
import com.garromex.www.bean.User;
import com.garromex.www.constant.Constant;
import com.garromex.www.database.UserDao;
import com.garromex.www.http.resultlistener.HttpResultListener;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.util.SPUtils;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void uploadsThePickedPictureAndNameThenShowsThemFromTheUserRow() throws Exception {
        String name = String.format("137%08d", System.currentTimeMillis() % 100000000L);
        ActivityController<MainActivity> main = registerAndLogIn(name);
        String userId = (String) SPUtils.get(RumiApplication.getInstance(), "userId", "-1");
        // The row written on login is kept under the server's id (never 1 here: a user was registered before).
        User row = new UserDao(RumiApplication.getInstance()).query(Integer.valueOf(userId));
        assertEquals(name, row.nickName);

        main.get().findViewById(R.id.my_userhead).performClick();
        Intent toPerson = shadowOf(main.get()).getNextStartedActivity();
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, toPerson).setup().get();
        EditText nameField = person.findViewById(R.id.person_etname);
        assertEquals(name, nameField.getText().toString());

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File photo = new File(pictures, "photo.png");
        BufferedImage noise = new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(4);
        for (int i = 0; i < 800 * 800; i++) {
            noise.setRGB(i % 800, i / 800, random.nextInt());
        }
        ImageIO.write(noise, "png", photo);
        assertTrue(photo.length() > 1024 * 1024);

        person.findViewById(R.id.person_headicon).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(person).getNextStartedActivityForResult();
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        ((ListView) grid.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        grid.findViewById(android.R.id.button1).performClick();
        shadowOf(person).receiveResult(pick.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        assertEquals("file://" + photo.getAbsolutePath(), shownUri(person));

        nameField.setText("新昵称" + name);
        person.findViewById(R.id.person_btn_ok).performClick();
        Backend.await(person::isFinishing);
        row = new UserDao(RumiApplication.getInstance()).query(Integer.valueOf(userId));
        assertEquals("新昵称" + name, row.nickName);
        // The server keeps the uploaded file's name ending: the compressed JPEG copy went up, not the PNG.
        assertTrue(row.imgPath, row.imgPath.matches("/images/.+\\.jpg"));

        PersonActivity again = Robolectric.buildActivity(PersonActivity.class).setup().get();
        assertEquals("新昵称" + name, ((EditText) again.findViewById(R.id.person_etname)).getText().toString());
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
        assertNotEquals("", nameField.getText().toString());
        person.findViewById(R.id.person_btn_ok).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(person.getString(R.string.app_nologin), ShadowToast.getTextOfLatestToast());

        SPUtils.put(person, "userId", "7");
        person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        ((EditText) person.findViewById(R.id.person_etname)).setText("某人");
        person.findViewById(R.id.person_btn_ok).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("请修改图片", ShadowToast.getTextOfLatestToast());
        assertFalse(person.isFinishing());
    }

    /** The picture the avatar drawee asks Fresco for (its controller names the request's uri). */
    private static String shownUri(PersonActivity activity) {
        String controller = String.valueOf(((SimpleDraweeView) activity.findViewById(R.id.person_headicon)).getController());
        Matcher uri = Pattern.compile("uri=([^,]*),").matcher(controller);
        assertTrue(controller, uri.find());
        return uri.group(1);
    }

    /**
     * Registers a user (after another one, so its id is above 1) through the app's ApiService, logs in with
     * the main screen's form and resumes it once, which writes the tb_user row. Answers the main screen.
     */
    static ActivityController<MainActivity> registerAndLogIn(String name) {
        for (String user : new String[]{name + "_before", name}) {
            final RegisterBean[] answer = new RegisterBean[1];
            ApiService.getInstance().Register(user, "secret1", new HttpResultListener<RegisterBean>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onError(Throwable e) {
                    throw new AssertionError(e);
                }

                @Override
                public void onSuccess(RegisterBean responseData) {
                    answer[0] = responseData;
                }
            });
            Backend.await(() -> answer[0] != null);
            assertEquals("200", answer[0].getStatus());
        }
        Intent intent = new Intent(RumiApplication.getInstance(), MainActivity.class).putExtra("usernologin", "2");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ((EditText) main.get().findViewById(R.id.Login_EditText01)).setText(name);
        ((EditText) main.get().findViewById(R.id.Login_EditText02)).setText("secret1");
        main.get().findViewById(R.id.btn_login).performClick();
        Backend.await(() -> !"-1".equals(SPUtils.get(main.get(), "userId", "-1")));
        main.pause().resume();
        String userId = (String) SPUtils.get(main.get(), "userId", "-1");
        UserDao dao = new UserDao(RumiApplication.getInstance());
        Backend.await(() -> dao.query(Integer.valueOf(userId)) != null);
        return main;
    }
}
