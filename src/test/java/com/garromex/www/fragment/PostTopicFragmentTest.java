/*
 * Robolectric tests of topic publishing against a running backend. The main test opens a circle,
 * follows the post button's intent into PostTopicActivity, writes a title, places two picked
 * pictures inside the text and publishes, then checks the stored topic, the served picture bytes
 * and how the topic lists in its circle and in the user's posts. Other tests cover the required
 * fields and login, text with commas published after the screen is destroyed, and a recreated
 * screen holding one form fragment. Pictures are written to the public Pictures folder before they
 * are picked.
 */
package com.garromex.www.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garromex.www.Backend;
import com.garromex.www.R;
import com.garromex.www.activity.DeployActivity;
import com.garromex.www.activity.PostTopicActivity;
import com.garromex.www.activity.ThemeDetailActivity;
import com.garromex.www.bean.ThemeListBean;
import com.garromex.www.bean.TopicDetailItemBean;
import com.garromex.www.util.SPUtils;
import com.garromex.www.view.PictureAndTextEditorView;
import com.garromex.www.view.widget.MultiImageView;
import com.lzy.imagepicker.ImagePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import static com.garromex.www.Steps.app;
import static com.garromex.www.Steps.awaitRows;
import static com.garromex.www.Steps.circle;
import static com.garromex.www.Steps.logIn;
import static com.garromex.www.Steps.logInWithTheForm;
import static com.garromex.www.Steps.newestTopic;
import static com.garromex.www.Steps.openList;
import static com.garromex.www.Steps.openThemeDetail;
import static com.garromex.www.Steps.pickPictures;
import static com.garromex.www.Steps.picture;
import static com.garromex.www.Steps.postTopic;
import static com.garromex.www.Steps.row;
import static com.garromex.www.Steps.text;
import static com.garromex.www.Steps.toast;
import static com.garromex.www.Steps.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostTopicFragmentTest {

    @Test
    public void postsATopicWithPicturesThatShowsInItsCircleAndInMyPosts() throws Exception {
        logInWithTheForm("15000000001").pause().stop().destroy();
        String userId = userId();
        ThemeListBean.ResultBean circle = circle("4", "9");
        // An older topic makes the list hold a topic before the new one arrives; rowsBefore counts
        // on it.
        postTopic(userId, "4", circle.getCircleId(), "旧话题");
        ActivityController<ThemeDetailActivity> themeDetail = openThemeDetail(circle);
        RecyclerView topics = themeDetail.get().findViewById(R.id.swipe_target);
        int rowsBefore = topics.getAdapter().getItemCount();
        // The header's post button must pass the circle's title id "4" and its circle id on to the
        // post screen.
        row(topics, 0).findViewById(R.id.theme_detail_header_fabu).performClick();
        Intent postIntent = shadowOf(themeDetail.get()).getNextStartedActivity();
        assertEquals("4", postIntent.getStringExtra("posttopicAllTitleId"));
        assertEquals(circle.getCircleId(), postIntent.getStringExtra("posttopicCircleId"));

        PostTopicActivity post = Robolectric.buildActivity(PostTopicActivity.class, postIntent).setup().get();
        TextView hobby = post.findViewById(R.id.tv_post_hobby);
        TextView game = post.findViewById(R.id.tv_post_game);
        // The hobby tag starts green; tapping the game tag turns it blue and the hobby tag gray.
        assertEquals(ContextCompat.getColor(post, R.color.title_green), hobby.getCurrentTextColor());
        game.performClick();
        assertEquals(Color.BLUE, game.getCurrentTextColor());
        assertEquals(Color.GRAY, hobby.getCurrentTextColor());

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File small = picture(new File(pictures, "small.png"), 60, 40);
        File big = picture(new File(pictures, "big.jpg"), 1200, 1000);
        // Above 1024 * 1024 = 1048576 bytes, so the smaller upload checked below shows it was
        // shrunk.
        assertTrue(big.length() > 1024 * 1024);
        ((EditText) post.findViewById(R.id.edt_post_title)).setText("带图的话题");
        PictureAndTextEditorView content = post.findViewById(R.id.edt_post_content);
        content.setText("开头结尾");
        // The cursor after "开头", index 2, is where the pictures go.
        content.setSelection(2);
        post.findViewById(R.id.iv_post_takephoto).performClick();
        pickPictures(post, small, big);
        // The editor keeps text pieces and picture paths in order, splitting the text at the
        // cursor.
        assertEquals(Arrays.asList("开头", small.getPath(), big.getPath(), "结尾"), content.getmContentList());
        assertEquals(2, content.getText().getSpans(0, content.length(), ImageSpan.class).length);

        post.findViewById(R.id.right_txt).performClick();
        Backend.await(post::isFinishing);
        assertEquals("话题发布成功！", toast());
        TopicDetailItemBean.ResultBean stored = newestTopic(circle);
        assertEquals("带图的话题", stored.getTopicTitle());
        // Pictures become "(img1)", "(img2)" in insert order, so imgPath0 holds the small file,
        // served at its exact size.
        assertEquals("开头(img1)(img2)结尾", stored.getTopicContent());
        assertEquals(small.length(), served(stored.getImgPath0()).length);
        int bigUpload = served(stored.getImgPath1()).length;
        assertTrue(bigUpload > 0 && bigUpload < 1024 * 1024);

        // Restarting the circle screen reloads its list with one more row, the new topic at row 1
        // under the header.
        themeDetail.pause().stop().restart().resume();
        awaitRows(topics, rowsBefore + 1);
        assertShowsTopicWithTwoPictures(row(topics, 1));
        assertShowsTopicWithTwoPictures(row(openList(DeployActivity.class, R.id.rv_deploy_list, 2), 0));
    }

    @Test
    public void publishingNeedsATitleATextAndALoggedInUser() {
        Intent intent = new Intent(app(), PostTopicActivity.class).putExtra("posttopicAllTitleId", "1").putExtra("posttopicCircleId", "1");
        PostTopicActivity post = Robolectric.buildActivity(PostTopicActivity.class, intent).setup().get();
        ((EditText) post.findViewById(R.id.edt_post_title)).setText("标题");
        // Only a title: the content check fails first.
        post.findViewById(R.id.right_txt).performClick();
        assertEquals("发表内容不能为空！", toast());
        ((EditText) post.findViewById(R.id.edt_post_content)).setText("正文");
        post.findViewById(R.id.right_txt).performClick();
        // Both fields filled but no user id: the login check fails.
        assertEquals("~~亲，登录后才可发表哦！", toast());

        // Logged in but the title cleared gives the same toast, and the screen stays open.
        SPUtils.put(post, "userId", "1");
        ((EditText) post.findViewById(R.id.edt_post_title)).setText("");
        post.findViewById(R.id.right_txt).performClick();
        assertEquals("发表内容不能为空！", toast());
        assertFalse(post.isFinishing());
    }

    @Test
    public void postsTextWithCommasAndAPictureOfAnyNameAfterTheScreenIsGone() throws Exception {
        logIn("post_commas");
        Intent intent = new Intent(app(), PostTopicActivity.class).putExtra("posttopicAllTitleId", "4").putExtra("posttopicCircleId", "10");
        ActivityController<PostTopicActivity> controller = Robolectric.buildActivity(PostTopicActivity.class, intent).setup();
        PostTopicActivity post = controller.get();
        ((EditText) post.findViewById(R.id.edt_post_title)).setText("逗号");
        PictureAndTextEditorView content = post.findViewById(R.id.edt_post_content);
        content.setText("你好,世界");
        // Index 5 is the end of "你好,世界", so the picture follows the comma text.
        content.setSelection(5);
        post.findViewById(R.id.iv_post_takephoto).performClick();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The mixed-case extension ".Jpg" must be accepted as a picture.
        pickPictures(post, picture(new File(pictures, "mixed.Jpg"), 60, 40));
        post.findViewById(R.id.iv_post_takephoto).performClick();
        // With one picture placed the picker allows 8 more.
        assertEquals(8, ImagePicker.getInstance().getSelectLimit());
        post.findViewById(R.id.right_txt).performClick();
        // The screen is destroyed right after publishing, yet the success toast must still come.
        controller.pause().stop().destroy();
        Backend.await(() -> "话题发布成功！".equals(toast()));
        // The comma survives and the one picture becomes "(img1)".
        assertEquals("你好,世界(img1)", newestTopic(circle("4", "10")).getTopicContent());
    }

    @Test
    public void aRecreatedScreenKeepsOneFormForItsCircle() {
        Intent intent = new Intent(app(), PostTopicActivity.class).putExtra("posttopicAllTitleId", "4").putExtra("posttopicCircleId", "9");
        PostTopicActivity post = Robolectric.buildActivity(PostTopicActivity.class, intent).setup().recreate().get();
        // Recreation must leave a single form fragment, still with the default hobby tag selected.
        assertEquals(1, post.getSupportFragmentManager().getFragments().size());
        TextView hobby = post.findViewById(R.id.tv_post_hobby);
        assertEquals(ContextCompat.getColor(post, R.color.title_green), hobby.getCurrentTextColor());
    }

    private static void assertShowsTopicWithTwoPictures(View row) {
        assertEquals("带图的话题", text(row, R.id.theme_detail_listitem_title));
        MultiImageView grid = row.findViewById(R.id.theme_detail_listitem_article_and_imgs_mulitimage);
        int count = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The grid's children are row groups, so summing their children counts the pictures.
            count += ((ViewGroup) grid.getChildAt(i)).getChildCount();
        }
        assertEquals(2, count);
    }

    /** The bytes the backend serves for a picture path it answered. */
    private static byte[] served(String path) throws Exception {
        // The path's first character is dropped before it is appended to Backend.start()'s result.
        try (InputStream in = new URL(Backend.start() + path.substring(1)).openStream()) {
            return in.readAllBytes();
        }
    }
}
