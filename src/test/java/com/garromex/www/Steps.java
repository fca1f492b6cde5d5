package com.garromex.www;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garromex.www.activity.MainActivity;
import com.garromex.www.activity.ThemeDetailActivity;
import com.garromex.www.bean.RegisterBean;
import com.garromex.www.bean.ThemeListBean;
import com.garromex.www.bean.TopicDetailItemBean;
import com.garromex.www.bean.UserBean;
import com.garromex.www.database.UserDao;
import com.garromex.www.http.exception.NetworkException;
import com.garromex.www.http.resultlistener.HttpResultListener;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.util.SPUtils;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps several tests share: users made and logged in, ApiService calls answered, screens and list rows reached. */
public final class Steps {
    private Steps() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user id the app's login stored, "-1" when logged out. */
    public static String userId() {
        return (String) SPUtils.get(app(), "userId", "-1");
    }

    public static void register(String name, String password) {
        RegisterBean registered = call(l -> ApiService.getInstance().Register(name, password, l));
        assertEquals("200", registered.getStatus());
    }

    /** Registers a new user through ApiService.Register (the seed has no users) and stores its id as the
     * app's login does; returns the id. */
    public static String logIn(String name) {
        register(name, "secret1");
        UserBean.ResultBean user = call(l -> ApiService.getInstance().getUserBean(name, "secret1", l));
        SPUtils.put(app(), "userId", user.getUserId());
        return user.getUserId();
    }

    /** Registers a new user (named by a phone number: the form takes 11 characters), logs in with the main
     * screen's login form and resumes the screen once, which writes the tb_user row. Answers the main screen. */
    public static ActivityController<MainActivity> logInWithTheForm(String name) {
        register(name, "secret1");
        SPUtils.put(app(), "userId", "-1");
        ActivityController<MainActivity> main = openTheLoginTab();
        submitTheLoginForm(main.get(), name, "secret1");
        Backend.await(() -> !"-1".equals(userId()));
        main.pause().resume();
        Backend.await(() -> new UserDao(app()).isExsit(Integer.parseInt(userId())));
        return main;
    }

    /** The main screen opened on its "mine" tab, as the app does for a logged-out user. */
    public static ActivityController<MainActivity> openTheLoginTab() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("usernologin", "2")).setup();
    }

    public static void submitTheLoginForm(Activity main, String name, String password) {
        ((EditText) main.findViewById(R.id.Login_EditText01)).setText(name);
        ((EditText) main.findViewById(R.id.Login_EditText02)).setText(password);
        main.findViewById(R.id.btn_login).performClick();
    }

    /** Posts a text topic through ApiService.postTopic as the user. */
    public static void postTopic(String userId, String titleId, String circleId, String title) {
        postTopic(userId, titleId, circleId, new ArrayList<>(), title, title + "的正文");
    }

    /** Posts a topic with the picture files through ApiService.postTopic as the user. */
    public static void postTopic(String userId, String titleId, String circleId, List<String> pictures,
                                 String title, String content) {
        call(l -> ApiService.getInstance().postTopic(pictures, userId, titleId, circleId, title, content, "北京", l));
    }

    /** The circle's newest topic, as the first page of its list gives it. */
    public static TopicDetailItemBean.ResultBean newestTopic(ThemeListBean.ResultBean circle) {
        List<TopicDetailItemBean.ResultBean> topics =
                call(l -> ApiService.getInstance().getTopicList(circle.getCircleId(), "1", l));
        return topics.get(0);
    }

    /** The circle as Circle.php lists it for the logged-in user (with its isfollow flag), as the circle list
     * hands it to ThemeDetailActivity. */
    public static ThemeListBean.ResultBean circle(String titleId, String circleId) {
        List<ThemeListBean.ResultBean> circles = call(l -> ApiService.getInstance().getThemes(titleId, "1", l));
        for (ThemeListBean.ResultBean circle : circles) {
            if (circle.getCircleId().equals(circleId)) {
                return circle;
            }
        }
        throw new AssertionError("no circle " + circleId);
    }

    /** Makes one ApiService call and waits for its answer; an error answer fails the test. Raw listeners: each
     * lambda hands one to an ApiService call of its own result type. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<HttpResultListener> request) {
        Answer answer = answer(request);
        if (answer.mError != null) {
            throw new AssertionError(answer.mError);
        }
        return (T) answer.mValue;
    }

    /** Makes one ApiService call that must fail with the app's NetworkException, and answers that. */
    public static Throwable error(Consumer<HttpResultListener> request) {
        Throwable e = answer(request).mError;
        assertTrue(String.valueOf(e), e instanceof NetworkException);
        return e;
    }

    private static Answer answer(Consumer<HttpResultListener> request) {
        Answer answer = new Answer();
        request.accept(answer);
        Backend.await(() -> answer.mDone);
        return answer;
    }

    private static final class Answer implements HttpResultListener<Object> {
        volatile boolean mDone;
        Object mValue;
        Throwable mError;

        @Override
        public void onStart() {
        }

        @Override
        public void onError(Throwable e) {
            mError = e;
            mDone = true;
        }

        @Override
        public void onSuccess(Object responseData) {
            mValue = responseData;
            mDone = true;
        }
    }

    /** Follows with the button, then unfollows, each time waiting for its label and checking what the server
     * says of the circle for the user. */
    public static void followThenUnfollow(Button follow, Supplier<String> isfollowOnTheServer) {
        follow.performClick();
        Backend.await(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("1", isfollowOnTheServer.get());
        follow.performClick();
        Backend.await(() -> "关注".equals(follow.getText().toString()));
        assertEquals("0", isfollowOnTheServer.get());
    }

    /** Pulls the list up for its next page and waits until the loading ends. */
    public static void loadMore(SwipeToLoadLayout swipe) {
        swipe.setLoadingMore(true);
        Backend.await(() -> !swipe.isLoadingMore());
    }

    /** The intent of the activity the app started last, checked to open the screen. */
    public static Intent nextStarted(Class<? extends Activity> screen) {
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The latest toast, once the main looper has shown what ToastUtil posted. */
    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the circle as its list row does, and waits for its topic list. */
    public static ActivityController<ThemeDetailActivity> openThemeDetail(ThemeListBean.ResultBean circle) {
        ActivityController<ThemeDetailActivity> themeDetail = Robolectric.buildActivity(ThemeDetailActivity.class,
                new Intent(app(), ThemeDetailActivity.class).putExtra("themeBean", circle)).setup();
        RecyclerView topics = themeDetail.get().findViewById(R.id.swipe_target);
        Backend.await(() -> topics.getAdapter() != null);
        return themeDetail;
    }

    /** Opens the screen and waits until the list with the id shows that many rows; answers the list. */
    public static RecyclerView openList(Class<? extends Activity> screen, int listId, int rows) {
        RecyclerView list = Robolectric.buildActivity(screen).setup().get().findViewById(listId);
        awaitRows(list, rows);
        return list;
    }

    public static void awaitRows(RecyclerView list, int rows) {
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
    }

    /** Puts the adapter on a screen in a vertical list, laid out. */
    public static RecyclerView show(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layOut(list);
        return list;
    }

    /** Lays the view out 720 pixels wide and tall enough for all the rows the tests read. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 12800);
    }

    /** Lays the list out scrolled to the position and returns the row there, ready to be clicked. */
    public static View row(RecyclerView list, int position) {
        layOut(list);
        list.scrollToPosition(position);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row's texts, joined by "|". */
    public static List<String> rowTexts(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(text(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return rows;
    }

    /** Clicks every row and returns what the adapter's listener was told. */
    public static List<Integer> clickAll(RecyclerView list, List<Integer> heard) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        return heard;
    }

    public static String text(View view, int id) {
        return text(view.findViewById(id));
    }

    /** The view's text; for a group, its children's non-empty texts joined by "|". */
    public static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> parts = new ArrayList<>();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String part = text(((ViewGroup) view).getChildAt(i));
                if (!part.isEmpty()) {
                    parts.add(part);
                }
            }
        }
        return String.join("|", parts);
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

    /** Ticks the files in the picture picker the activity started for a result, and hands the picker's answer
     * back to the activity. */
    public static void pickPictures(Activity activity, File... files) {
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        ListView list = picker.findViewById(android.R.id.list);
        layOut(list);
        Backend.await(() -> ((ImageView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getDrawable() != null);
        for (File file : files) {
            for (int i = 0; i < list.getCount(); i++) {
                if (file.getName().equals(text(((ViewGroup) list.getChildAt(i)).getChildAt(1)))) {
                    list.performItemClick(list.getChildAt(i), i, i);
                }
            }
        }
        picker.findViewById(android.R.id.button1).performClick();
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
