package com.garromex.www;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garromex.www.bean.PostTopicBean;
import com.garromex.www.bean.RegisterBean;
import com.garromex.www.bean.ThemeListBean;
import com.garromex.www.bean.UserBean;
import com.garromex.www.http.resultlistener.HttpResultListener;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.util.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** Steps several tests share: a user made and logged in through the app's own calls, a list row reached. */
public final class Steps {
    private Steps() {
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
        SPUtils.put(RumiApplication.getInstance(), "userId", user.getUserId());
        return user.getUserId();
    }

    /** Posts a text topic through ApiService.postTopic as the user. */
    public static void postTopic(String userId, String titleId, String circleId, String title) {
        Steps.<PostTopicBean>call(l -> ApiService.getInstance().postTopic(new ArrayList<String>(), userId, titleId,
                circleId, title, title + "的正文", "北京", l));
    }

    /** The isfollow flag Circle.php gives the logged-in user for the circle. */
    public static String isfollow(String titleId, String circleId) {
        List<ThemeListBean.ResultBean> circles = call(l -> ApiService.getInstance().getThemes(titleId, "1", l));
        for (ThemeListBean.ResultBean circle : circles) {
            if (circle.getCircleId().equals(circleId)) {
                return circle.getIsfollow();
            }
        }
        throw new AssertionError("no circle " + circleId);
    }

    /** Makes one ApiService call and waits for its answer; fails on an error answer. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<HttpResultListener<T>> request) {
        final AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new HttpResultListener<T>() {
            public void onStart() {
            }

            public void onError(Throwable e) {
                answer.set(e);
            }

            public void onSuccess(T data) {
                answer.set(data);
            }
        });
        Backend.await(() -> answer.get() != null);
        if (answer.get() instanceof Throwable) {
            throw new AssertionError((Throwable) answer.get());
        }
        return (T) answer.get();
    }

    /** Lays the list out and returns the row at the position. */
    public static View row(RecyclerView recycler, int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 12800);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }
}
