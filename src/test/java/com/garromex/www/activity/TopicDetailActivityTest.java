/*
 * Robolectric tests that drive the topic detail screen against a running backend through
 * ApiService: users log in through the form, a topic is posted into a circle, and likes and
 * comments are seeded over the API before the screen opens. open, bind and describe form the
 * reading path: open builds the activity with the topic in the "totopicdetailbean" extra, bind
 * creates and binds one holder for a position outside layout, and describe turns each holder type
 * into a line so whole screens compare as string lists. Some tests put "-1" in the "userId"
 * preference to reach the logged-out branches. One test swaps the IO scheduler for a held
 * TestScheduler to decide when the first loads finish.
 */
package com.garromex.www.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garromex.www.Backend;
import com.garromex.www.R;
import com.garromex.www.bean.ThemeListBean;
import com.garromex.www.bean.TopicDetailItemBean;
import com.garromex.www.bean.TopicDetailRemarkBean;
import com.garromex.www.database.UserDao;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.util.SPUtils;
import com.garromex.www.view.adapter.holder.TopicDetailBaseItemViewHolder;
import com.garromex.www.view.adapter.holder.TopicDetailHeaderViewHolder;
import com.garromex.www.view.adapter.holder.TopicDetailItemFootViewHolder;
import com.garromex.www.view.adapter.holder.TopicDetailItemImgViewHolder;
import com.garromex.www.view.adapter.holder.TopicDetailItemRemarkViewHolder;
import com.garromex.www.view.adapter.holder.TopicDetailItemTxtViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static com.garromex.www.Steps.app;
import static com.garromex.www.Steps.awaitRows;
import static com.garromex.www.Steps.call;
import static com.garromex.www.Steps.circle;
import static com.garromex.www.Steps.loadMore;
import static com.garromex.www.Steps.logInWithTheForm;
import static com.garromex.www.Steps.newestTopic;
import static com.garromex.www.Steps.nextStarted;
import static com.garromex.www.Steps.openList;
import static com.garromex.www.Steps.openThemeDetail;
import static com.garromex.www.Steps.picture;
import static com.garromex.www.Steps.postTopic;
import static com.garromex.www.Steps.row;
import static com.garromex.www.Steps.toast;
import static com.garromex.www.Steps.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

    @Test
    public void showsTheTopicFromThemeDetailAndFromMyPostsAndCountsEachView() throws Exception {
        // Each logIn leaves its user as the current one, so the author, logged in last, is the
        // current user when the screens open.
        String liker = logIn("15000000002");
        String author = logIn("15000000003");
        // nine pictures, each after its own text, so the rows alternate and the last two paths are read too
        List<String> files = new ArrayList<>();
        StringBuilder content = new StringBuilder();
        for (int i = 1; i <= 9; i++) {
            // Widths run 11 to 19 at height 10, so the nine files all differ in size.
            files.add(picture(new File(app().getCacheDir(), "p" + i + ".png"), 10 + i, 10).getPath());
            // For i = 1 this appends "段1(img1)", so each picture tag follows its own text and the
            // content ends with "结尾".
            content.append("段").append(i).append("(img").append(i).append(")");
        }
        ThemeListBean.ResultBean circle = circle("5", "11");
        TopicDetailItemBean.ResultBean topic = post(author, circle, files, "读话题", content + "结尾");
        call(l -> ApiService.getInstance().submitZan(liker, topic.getTopicId(), "0", l));
        call(l -> ApiService.getInstance().postSubmitComment(liker, "第一条", topic.getTopicId(), "1", l));
        call(l -> ApiService.getInstance().postSubmitComment(liker, "第二条", topic.getTopicId(), "1", l));

        // Row 0 of the circle's list is its header, which holds the post button in
        // PostTopicFragmentTest, so row 1 is the topic.
        row(openThemeDetail(circle).get().findViewById(R.id.swipe_target), 1).performClick();
        // The 24 rows are the header, nine texts, nine pictures, the closing text, the likers
        // footer, the comment header and two comments (1 + 9 + 9 + 1 + 1 + 1 + 2).
        List<String> shown = rows(nextStarted(TopicDetailActivity.class), 24);
        String name = nickName(liker);
        List<String> expected = new ArrayList<>(Arrays.asList("title bar 返回 #ffffffff", "title bar 读话题 #ff393939"));
        List<String> paths = Arrays.asList(topic.getImgPath0(), topic.getImgPath1(), topic.getImgPath2(), topic.getImgPath3(),
                topic.getImgPath4(), topic.getImgPath5(), topic.getImgPath6(), topic.getImgPath7(), topic.getImgPath8());
        for (int i = 0; i < 9; i++) {
            expected.addAll(Arrays.asList("段" + (i + 1), "picture " + paths.get(i)));
        }
        // "评论 2 1/1" means two comments on one page, and the newest comment holds floor 1.
        expected.addAll(Arrays.asList("结尾", name + "等1个人赞过", "评论 2 1/1", name + ": 第二条 1楼", name + ": 第一条 2楼"));
        // Index 2 is the header row, after the two title bar entries; its timestamp varies, so
        // only its shape is checked before it is dropped.
        assertTrue(shown.get(2), shown.get(2).matches("读话题 \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        shown.remove(2);
        assertEquals(expected, shown);

        // The same topic opened from the user's own posts must read the same, row for row.
        row(openList(DeployActivity.class, R.id.rv_deploy_list, 1), 0).performClick();
        List<String> fromMyPosts = rows(nextStarted(TopicDetailActivity.class), 24);
        fromMyPosts.remove(2);
        assertEquals(expected, fromMyPosts);
        // The two openings above bring the view count to 2.
        assertEquals("2", newestTopic(circle).getWatchNum());
    }

    @Test
    public void likeAsksTheServerAndPutsTheUserFirstThenTakesItOut() {
        String other = logIn("15000000004");
        String me = logIn("15000000005");
        TopicDetailItemBean.ResultBean topic = post(me, circle("6", "13"), new ArrayList<>(), "点赞", "赞我");
        call(l -> ApiService.getInstance().submitZan(other, topic.getTopicId(), "0", l));
        // Four rows come back: header, the text "赞我", the likers footer and the comment header, so
        // position 2 is the footer.
        RecyclerView list = open(topic, 4).findViewById(R.id.swipe_target);
        TopicDetailItemFootViewHolder foot = (TopicDetailItemFootViewHolder) bind(list, 2);
        assertEquals(nickName(other) + "等1个人赞过", likers(foot));

        foot.mivTopicDZan.performClick();
        // A like puts the current user in front of the existing likers and raises the count from 1
        // to 2.
        Backend.await(() -> likers(foot).equals(nickName(me) + "、" + nickName(other) + "等2个人赞过"));
        assertEquals("1", isLiked(me, topic));
        foot.mivTopicDZan.performClick();
        Backend.await(() -> likers(foot).equals(nickName(other) + "等1个人赞过"));
        assertEquals("0", isLiked(me, topic));

        // With "-1" as the user id the click only toasts and starts MainActivity with
        // "usernologin" set to "2".
        SPUtils.put(app(), "userId", "-1");
        foot.mivTopicDZan.performClick();
        assertEquals(app().getString(R.string.app_nologin), toast());
        assertEquals("2", nextStarted(MainActivity.class).getStringExtra("usernologin"));
    }

    @Test
    public void commentsPageOnNeedTextAndLoginAndASentOneShowsFirst() {
        String other = logIn("15000000006");
        String me = logIn("15000000007");
        TopicDetailItemBean.ResultBean topic = post(me, circle("2", "4"), new ArrayList<>(), "评论", "评我");
        // Eleven comments are one more than the first page shows, which gives "1/2" below.
        for (int i = 1; i <= 11; i++) {
            String text = "评论" + i;
            call(l -> ApiService.getInstance().postSubmitComment(other, text, topic.getTopicId(), "1", l));
        }
        // 14 rows are the header, text, footer, comment header and the first ten comments.
        TopicDetailActivity detail = open(topic, 14);
        RecyclerView list = detail.findViewById(R.id.swipe_target);
        assertEquals("评论 11 1/2", describe(bind(list, 3)));
        assertEquals(nickName(other) + ": 评论11 1楼", describe(bind(list, 4)));
        SwipeToLoadLayout swipe = detail.findViewById(R.id.swipeToLoadLayout);
        // The second page holds only the oldest comment, so the list grows to 15 and "评论1" sits at
        // floor 11.
        swipe.setLoadingMore(true);
        awaitRows(list, 15);
        assertEquals(nickName(other) + ": 评论1 11楼", describe(bind(list, 14)));
        // A third page is empty: the toast appears and the row count stays at 15.
        loadMore(swipe);
        assertEquals("没有更多评论数据", toast());
        assertEquals(15, list.getAdapter().getItemCount());

        EditText box = detail.findViewById(R.id.edit_comment);
        // The send button checks the empty box before the login, and the login before sending.
        box.setText("");
        detail.findViewById(R.id.but_comment_send).performClick();
        assertEquals(app().getString(R.string.remark_null), toast());
        SPUtils.put(app(), "userId", "-1");
        box.setText("我的评论");
        detail.findViewById(R.id.but_comment_send).performClick();
        assertEquals(app().getString(R.string.app_nologin), toast());

        SPUtils.put(app(), "userId", me);
        detail.findViewById(R.id.but_comment_send).performClick();
        // The sent comment adds one row and shows at position 4 with floor 1, pushing the earlier
        // ones down.
        awaitRows(list, 16);
        assertEquals(nickName(me) + ": 我的评论 1楼", describe(bind(list, 4)));
        TopicDetailRemarkBean.ResultBean stored = call(l -> ApiService.getInstance().getDetailRemarkList(topic.getTopicId(), "1", l));
        assertEquals("我的评论", stored.getList().get(0).getContent());
    }

    /** A new user logged in with the login form, which writes the tb_user row the shown names come from. */
    private static String logIn(String name) {
        logInWithTheForm(name).pause().stop().destroy();
        return userId();
    }

    /** Posts through ApiService and answers the topic as the circle's list gives it. */
    private static TopicDetailItemBean.ResultBean post(String userId, ThemeListBean.ResultBean circle, List<String> pictures,
                                                       String title, String content) {
        postTopic(userId, circle.getAllTitleId(), circle.getCircleId(), pictures, title, content);
        // Answers the bean the circle's list gives, not anything postTopic returns, so ids match
        // what the screens receive.
        return newestTopic(circle);
    }

    private static TopicDetailActivity open(TopicDetailItemBean.ResultBean topic, int rows) {
        return open(new Intent(app(), TopicDetailActivity.class).putExtra("totopicdetailbean", topic), rows);
    }

    private static TopicDetailActivity open(Intent intent, int rows) {
        // setup runs create, start and resume; rows are awaited before returning so callers bind
        // positions that exist.
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        awaitRows(detail.findViewById(R.id.swipe_target), rows);
        return detail;
    }

    /** Opens the screen the intent names and describes its title bar and each row once the comments are in. */
    private static List<String> rows(Intent intent, int rows) {
        TopicDetailActivity detail = open(intent, rows);
        RecyclerView list = detail.findViewById(R.id.swipe_target);
        List<String> out = new ArrayList<>();
        ViewGroup bar = detail.findViewById(R.id.topicdetail_titleBar);
        Rect room = new Rect();
        // The list must be visible and taller than three title bars, which shows the layout places
        // it under the bar with room to spare.
        assertTrue("the list under the title bar", list.getGlobalVisibleRect(room) && room.height() > 3 * bar.getHeight());
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Only non-empty TextViews are kept; "%08x" prints the ARGB colour, so opaque white
            // reads "#ffffffff".
            if (bar.getChildAt(i) instanceof TextView t && t.length() > 0) {
                out.add(String.format("title bar %s #%08x", t.getText(), t.getCurrentTextColor()));
            }
        }
        for (int i = 0; i < rows; i++) {
            out.add(describe(bind(list, i)));
        }
        return out;
    }

    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating a fresh holder for the position's view type and binding it directly reads rows
        // that layout never placed on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String describe(RecyclerView.ViewHolder h) {
        if (h instanceof TopicDetailHeaderViewHolder) {
            return ((TopicDetailHeaderViewHolder) h).mTopicDTitleName.getText() + " " + ((TopicDetailHeaderViewHolder) h).mTopicDTitleDate.getText();
        } else if (h instanceof TopicDetailItemTxtViewHolder) {
            return ((TopicDetailItemTxtViewHolder) h).mtvTopicDContent.getText().toString();
        } else if (h instanceof TopicDetailItemImgViewHolder) {
            String request = ((TopicDetailItemImgViewHolder) h).mTopicDetailContentIcon.getController().toString();
            return "picture " + request.replaceAll("(?s).*uri=http://[^/]+/app(/images/[^,}\\s]+).*", "$1");
        } else if (h instanceof TopicDetailItemFootViewHolder) {
            return likers((TopicDetailItemFootViewHolder) h);
        } else if (h instanceof TopicDetailItemRemarkViewHolder) {
            return ((TopicDetailItemRemarkViewHolder) h).mtvTopicDRemarkSum.getText() + " " + ((TopicDetailItemRemarkViewHolder) h).mtvTopicDRemakDigital.getText();
        }
        // Every other holder is read as a comment row; a type that is none of these throws
        // ClassCastException here.
        TopicDetailBaseItemViewHolder remark = (TopicDetailBaseItemViewHolder) h;
        return remark.username.getText() + ": " + remark.content.getText() + " " + remark.floor.getText();
    }

    /** The likers line without its leading like icon. */
    private static String likers(TopicDetailItemFootViewHolder foot) {
        // substring(2) drops the first two characters, so a line with no likers reads "等0个人赞过".
        return foot.mtvTopicDFootZan.getText().toString().substring(2);
    }

    private static String isLiked(String userId, TopicDetailItemBean.ResultBean topic) {
        return call(l -> ApiService.getInstance().getIsZan(userId, topic.getTopicId(), l));
    }

    private static String nickName(String userId) {
        // parseInt throws on an id that is not numeric.
        return new UserDao(app()).query(Integer.parseInt(userId)).nickName;
    }

    @Test
    public void aCommentSentBeforeTheLikersArriveShowsOnceAndEmptiesTheBoxAndNoTopicSaysSo() {
        String me = logIn("15000001401");
        TopicDetailItemBean.ResultBean topic = post(me, circle("3", "7"), new ArrayList<>(), "早评", "早评我");
        // The held scheduler is installed only while setup runs, so IO work started during
        // creation waits for triggerActions.
        TestScheduler held = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(s -> held);
        TopicDetailActivity detail;
        try {
            detail = Robolectric.buildActivity(TopicDetailActivity.class,
                    new Intent(app(), TopicDetailActivity.class).putExtra("totopicdetailbean", topic)).setup().get();
        } finally {
            // Restored in finally so the test's later calls and other tests get the normal IO
            // scheduler even if setup throws.
            RxJavaHooks.setOnIOScheduler(null);
        }
        EditText box = detail.findViewById(R.id.edit_comment);
        box.setText("抢先");
        // The comment is sent while the first loads are still held.
        detail.findViewById(R.id.but_comment_send).performClick();
        Backend.await(() -> box.length() == 0);
        // Releasing the held loads now must not add the early comment a second time: five rows
        // means one comment row.
        held.triggerActions();
        RecyclerView list = detail.findViewById(R.id.swipe_target);
        awaitRows(list, 5);
        assertEquals(nickName(me) + ": 抢先 1楼", describe(bind(list, 4)));

        // Built with no intent, so there is no topic and a send only toasts.
        TopicDetailActivity none = Robolectric.buildActivity(TopicDetailActivity.class).setup().get();
        ((EditText) none.findViewById(R.id.edit_comment)).setText("无话题");
        none.findViewById(R.id.but_comment_send).performClick();
        assertEquals("传递过来数据为空！", toast());
    }

    @Test
    public void aCancelTakesOutOnlyMyNameEvenFromAStaleLineAndARedrawKeepsTheLikes() {
        String other = logIn("15000001601");
        String me = logIn("15000001602");
        TopicDetailItemBean.ResultBean topic = post(me, circle("4", "10"), new ArrayList<>(), "再赞", "赞");
        // Bound from a first opening with no likers, before the like below, so its line is stale.
        TopicDetailItemFootViewHolder stale = (TopicDetailItemFootViewHolder) bind(open(topic, 4).findViewById(R.id.swipe_target), 2);
        like(me, topic);
        // Clearing the icon lets the wait below tell when the click handler has set an image
        // again.
        stale.mivTopicDZan.setImageDrawable(null);
        stale.mivTopicDZan.performClick();
        Backend.await(() -> stale.mivTopicDZan.getDrawable() != null);
        // Cancelling from the stale line removes only the current user, leaving no names.
        assertEquals("等0个人赞过", likers(stale));

        like(me, topic);
        like(other, topic);
        RecyclerView list = open(topic, 4).findViewById(R.id.swipe_target);
        String mine = nickName(me);
        String others = nickName(other);
        // Here the other user comes first; cancelling leaves only that user.
        tap((TopicDetailItemFootViewHolder) bind(list, 2), others + "、" + mine + "等2个人赞过", others + "等1个人赞过");
        // A freshly bound footer shows one liker, and liking again puts the current user in front.
        tap((TopicDetailItemFootViewHolder) bind(list, 2), others + "等1个人赞过", mine + "、" + others + "等2个人赞过");
        assertEquals(mine + "、" + others + "等2个人赞过", describe(bind(list, 2)));

        // a repeated name, or one inside an earlier name, gets its own place
        stale.setZanNum("甲乙、乙、乙");
        Spanned line = (Spanned) stale.mtvTopicDFootZan.getText();
        List<String> spans = new ArrayList<>();
        for (ClickableSpan span : line.getSpans(0, line.length(), ClickableSpan.class)) {
            spans.add(line.getSpanStart(span) + "-" + line.getSpanEnd(span) + " " + line.getSpanFlags(span));
        }
        Collections.sort(spans);
        // Flags 33 are Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; the string sort is safe since every
        // offset is one digit.
        assertEquals(Arrays.asList("2-4 33", "5-6 33", "7-8 33"), spans);
    }

    private static void like(String userId, TopicDetailItemBean.ResultBean topic) {
        call(l -> ApiService.getInstance().submitZan(userId, topic.getTopicId(), "0", l));
    }

    /** Checks the likers line of a freshly bound footer, taps its like button and waits for the new line. */
    private static void tap(TopicDetailItemFootViewHolder foot, String shown, String after) {
        assertEquals(shown, likers(foot));
        foot.mivTopicDZan.performClick();
        Backend.await(() -> likers(foot).equals(after));
    }
}
