package com.garromex.www.fragment;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garromex.www.Backend;
import com.garromex.www.R;
import com.garromex.www.activity.DeployActivity;
import com.garromex.www.activity.MainActivity;
import com.garromex.www.activity.PostTopicActivity;
import com.garromex.www.activity.ThemeDetailActivity;
import com.garromex.www.bean.PostTopicBean;
import com.garromex.www.bean.RegisterBean;
import com.garromex.www.bean.ThemeListBean;
import com.garromex.www.bean.TopicDetailItemBean;
import com.garromex.www.database.UserDao;
import com.garromex.www.http.resultlistener.HttpResultListener;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.util.SPUtils;
import com.garromex.www.view.PictureAndTextEditorView;
import com.garromex.www.view.widget.MultiImageView;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostTopicFragmentTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void postsATopicWithPicturesThatShowsInItsCircleAndInMyPosts() throws Exception {
        String userId = logIn();
        ThemeListBean.ResultBean circle = circle("4");
        answer((HttpResultListener<PostTopicBean> l) -> ApiService.getInstance().postTopic(new ArrayList<>(), userId, "4", circle.getCircleId(), "旧话题", "旧内容", "", l));
        ActivityController<ThemeDetailActivity> themeDetail = Robolectric.buildActivity(ThemeDetailActivity.class,
                new Intent(app(), ThemeDetailActivity.class).putExtra("themeBean", circle)).setup();
        RecyclerView topics = themeDetail.get().findViewById(R.id.swipe_target);
        Backend.await(() -> topics.getAdapter() != null);
        int rowsBefore = topics.getAdapter().getItemCount();
        row(topics, 0).itemView.findViewById(R.id.theme_detail_header_fabu).performClick();
        Intent postIntent = shadowOf(themeDetail.get()).getNextStartedActivity();
        assertEquals("4", postIntent.getStringExtra("posttopicAllTitleId"));
        assertEquals(circle.getCircleId(), postIntent.getStringExtra("posttopicCircleId"));

        PostTopicActivity post = Robolectric.buildActivity(PostTopicActivity.class, postIntent).setup().get();
        TextView hobby = post.findViewById(R.id.tv_post_hobby);
        TextView game = post.findViewById(R.id.tv_post_game);
        assertEquals(ContextCompat.getColor(post, R.color.title_green), hobby.getCurrentTextColor());
        game.performClick();
        assertEquals(Color.BLUE, game.getCurrentTextColor());
        assertEquals(Color.GRAY, hobby.getCurrentTextColor());

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File small = picture(new File(pictures, "small.png"), 60, 40);
        File big = picture(new File(pictures, "big.jpg"), 1200, 1000);
        assertTrue(big.length() > 1024 * 1024);
        ((EditText) post.findViewById(R.id.edt_post_title)).setText("带图的话题");
        PictureAndTextEditorView content = post.findViewById(R.id.edt_post_content);
        content.setText("开头结尾");
        content.setSelection(2);
        post.findViewById(R.id.iv_post_takephoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());

        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        ListView list = picker.findViewById(android.R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        Backend.await(() -> ((ImageView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getDrawable() != null);
        for (File file : new File[]{small, big}) {
            for (int i = 0; i < list.getCount(); i++) {
                if (file.getName().equals(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(1)).getText().toString())) {
                    list.performItemClick(list.getChildAt(i), i, i);
                }
            }
        }
        picker.findViewById(android.R.id.button1).performClick();
        shadowOf(post).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(Arrays.asList("开头", small.getPath(), big.getPath(), "结尾"), content.getmContentList());
        assertEquals(2, content.getText().getSpans(0, content.length(), ImageSpan.class).length);

        post.findViewById(R.id.right_txt).performClick();
        Backend.await(post::isFinishing);
        assertEquals("话题发布成功！", toast());
        TopicDetailItemBean.ResultBean stored = answer(
                (HttpResultListener<List<TopicDetailItemBean.ResultBean>> l) -> ApiService.getInstance().getTopicList(circle.getCircleId(), "1", l)).get(0);
        assertEquals("带图的话题", stored.getTopicTitle());
        assertEquals("开头(img1)(img2) 结尾", stored.getTopicContent());
        assertEquals(small.length(), served(stored.getImgPath0()).length);
        int bigUpload = served(stored.getImgPath1()).length;
        assertTrue(bigUpload > 0 && bigUpload < 1024 * 1024);

        themeDetail.pause().stop().restart().resume();
        Backend.await(() -> topics.getAdapter().getItemCount() == rowsBefore + 1);
        assertShowsTopicWithTwoPictures(row(topics, 1).itemView);

        RecyclerView mine = Robolectric.buildActivity(DeployActivity.class).setup().get().findViewById(R.id.rv_deploy_list);
        Backend.await(() -> mine.getAdapter().getItemCount() == 2);
        assertShowsTopicWithTwoPictures(row(mine, 0).itemView);
    }

    @Test
    public void publishingNeedsATitleAndALoggedInUser() {
        Intent intent = new Intent(app(), PostTopicActivity.class).putExtra("posttopicAllTitleId", "1").putExtra("posttopicCircleId", "1");
        PostTopicActivity post = Robolectric.buildActivity(PostTopicActivity.class, intent).setup().get();
        ((EditText) post.findViewById(R.id.edt_post_title)).setText("标题");
        post.findViewById(R.id.right_txt).performClick();
        assertEquals("~~亲，登录后才可发表哦！", toast());

        SPUtils.put(post, "userId", "1");
        ((EditText) post.findViewById(R.id.edt_post_title)).setText("");
        post.findViewById(R.id.right_txt).performClick();
        assertEquals("发表内容不能为空！", toast());
        assertFalse(post.isFinishing());
    }

    // ---- shared by the topic tests ----

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers a new phone number, then logs in with the login form and lets the profile tab write the tb_user row. */
    public static String logIn() {
        String name = String.format("15%09d", System.nanoTime() % 1000000000L);
        answer((HttpResultListener<RegisterBean> l) -> ApiService.getInstance().Register(name, "secret1", l));
        SPUtils.put(app(), "userId", "-1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("usernologin", "2")).setup();
        ((EditText) main.get().findViewById(R.id.Login_EditText01)).setText(name);
        ((EditText) main.get().findViewById(R.id.Login_EditText02)).setText("secret1");
        main.get().findViewById(R.id.btn_login).performClick();
        Backend.await(() -> !"-1".equals(SPUtils.get(app(), "userId", "-1")));
        String userId = (String) SPUtils.get(app(), "userId", "-1");
        main.pause().resume();
        Backend.await(() -> new UserDao(app()).isExsit(Integer.parseInt(userId)));
        main.pause().stop().destroy();
        return userId;
    }

    /** The latest toast, once the main looper has shown what ToastUtil posted. */
    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs one ApiService request and waits for its answer; an error fails the test. */
    @SuppressWarnings("unchecked")
    public static <T> T answer(Consumer<HttpResultListener<T>> request) {
        AtomicReference<Object> box = new AtomicReference<>();
        request.accept(new HttpResultListener<T>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {
                box.set(new AssertionError("request failed", e));
            }

            @Override
            public void onSuccess(T responseData) {
                box.set(responseData == null ? "" : responseData);
            }
        });
        Backend.await(() -> box.get() != null);
        if (box.get() instanceof AssertionError) {
            throw (AssertionError) box.get();
        }
        return (T) box.get();
    }

    /** The first circle of a title, as the circle list hands it to ThemeDetailActivity. */
    public static ThemeListBean.ResultBean circle(String titleId) {
        List<ThemeListBean.ResultBean> circles = answer((HttpResultListener<List<ThemeListBean.ResultBean>> l) -> ApiService.getInstance().getThemes(titleId, "1", l));
        return circles.get(0);
    }

    /** A real picture file: noise, so a big JPEG stays big. */
    public static File picture(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * height];
        Random random = new Random(width);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Lays the list out and returns the holder of one row (scrolling to it), ready to be clicked. */
    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        int width = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY);
        list.measure(width, height);
        list.layout(0, 0, 720, 1280);
        list.scrollToPosition(position);
        list.measure(width, height);
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void assertShowsTopicWithTwoPictures(View row) {
        assertEquals("带图的话题", ((TextView) row.findViewById(R.id.theme_detail_listitem_title)).getText().toString());
        MultiImageView grid = row.findViewById(R.id.theme_detail_listitem_article_and_imgs_mulitimage);
        int count = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            count += ((ViewGroup) grid.getChildAt(i)).getChildCount();
        }
        assertEquals(2, count);
    }

    /** The bytes the backend serves for a picture path it answered. */
    private static byte[] served(String path) throws Exception {
        try (InputStream in = new URL(Backend.start() + path.substring(1)).openStream()) {
            return in.readAllBytes();
        }
    }
}
