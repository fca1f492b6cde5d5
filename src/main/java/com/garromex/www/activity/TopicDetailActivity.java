/*
 * Shows one topic with a paged list of its comments, and lets a logged-in user post a new comment.
 * onCreate builds the views first and then calls initData. initData takes the topic from one of
 * two intent extras, and turns the deploy bean into a topic bean when only that one is present.
 * When online, it records a view and fetches the users who liked the topic; only then does it
 * create the adapter and load the first comment page. Offline, it shows just the topic. Loaded
 * pages and locally posted comments build up in listBeenAll, and the whole list is handed to the
 * adapter after every change.
 */
package com.garromex.www.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garromex.www.R;
import com.garromex.www.base.BaseActivity;
import com.garromex.www.bean.DeployBean;
import com.garromex.www.bean.TopicDetailBean;
import com.garromex.www.bean.TopicDetailItemBean;
import com.garromex.www.bean.TopicDetailRemarkBean;
import com.garromex.www.bean.User;
import com.garromex.www.bean.UserGoodBean;
import com.garromex.www.database.UserDao;
import com.garromex.www.http.resultlistener.HttpResultListener;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.test.DataUtil;
import com.garromex.www.util.LogUtil;
import com.garromex.www.util.NetWorkUtils;
import com.garromex.www.util.SPUtils;
import com.garromex.www.util.ToastUtil;
import com.garromex.www.view.UIFactory.UIF;
import com.garromex.www.view.adapter.TopicDetailAdapter;
import com.garromex.www.view.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    private TitleBar titleBar;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private TopicDetailAdapter adapter;
    private RelativeLayout edit_vg_lyt;
    private EditText edit_comment;
    private TextView but_comment_send;
    /**
     * Next comment page to request. It starts at 1 and goes up only after a response that holds at
     * least one comment.
     */
    private int page = 1;
    /**
     * Topic being shown, either read from the intent or built from mDeployBean by initDeployDatas.
     */
    TopicDetailItemBean.ResultBean mBean;
    DeployBean.ResultBean mDeployBean;
    /**
     * Every comment loaded so far, plus any posted from this screen, in display order; the adapter
     * is always given this whole list.
     */
    private List<TopicDetailRemarkBean.ResultBean.ListBean> listBeenAll = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        setStatusBarTintColor(R.color.color_17C7A3);
        // initView must run first because initData writes to titleBar and recyclerView.
        initView();
        initData();
    }

    private void initData() {
        mBean = (TopicDetailItemBean.ResultBean) getIntent().getSerializableExtra("totopicdetailbean");
        mDeployBean = (DeployBean.ResultBean) getIntent().getSerializableExtra("deploytotopicdetail");
        LogUtil.d("mBean = " + mBean + ",mdeploybean = " + mDeployBean);
        // Runs before the null check below, so a launch that carries only the deploy extra still
        // ends up with an mBean.
        initDeployDatas();
        if (mBean != null) {
            titleBar.setTitle(mBean.getTopicTitle());
            final TopicDetailBean topicDetailBean = DataUtil.getTopicDetailBean(mBean);
            // Offline, the adapter gets only the topic: no view is recorded, no likes are fetched
            // and no comments are requested.
            if (!NetWorkUtils.isConnected(this)) {
                ToastUtil.showMessage(getString(R.string.app_nonet));
                adapter = new TopicDetailAdapter(this, topicDetailBean);
                recyclerView.setAdapter(adapter);
            } else {
                submitUserWatcher(mBean.getTopicId());
                // The adapter is created inside both callbacks, so the liked-users list can be
                // included when it arrives, and the comment fetch starts only once an adapter
                // exists.
                ApiService.getInstance().getUserGoods(mBean.getTopicId(), new HttpResultListener<List<UserGoodBean.ResultBean>>() {
                    @Override
                    public void onSuccess(List<UserGoodBean.ResultBean> resultBeen) {
                        // A null or empty result leaves the liked-users list unset on
                        // topicDetailBean, which is then shown as it is.
                        if (resultBeen != null && resultBeen.size() > 0) {
                            LogUtil.d("resultbean = " + resultBeen.size());
                            topicDetailBean.setUserZanlist(resultBeen);
                        }
                        adapter = new TopicDetailAdapter(TopicDetailActivity.this, topicDetailBean);
                        recyclerView.setAdapter(adapter);
                        getDatafromNet();
                    }

                    @Override
                    public void onError(Throwable e) {
                        adapter = new TopicDetailAdapter(TopicDetailActivity.this, topicDetailBean);
                        recyclerView.setAdapter(adapter);
                        getDatafromNet();
                    }

                    @Override
                    public void onStart() {

                    }
                });
            }
        } else {
            ToastUtil.showMessage("传递过来数据为空！");
        }

    }

    private void submitUserWatcher(String topicId) {
        // The server result is only logged and errors are ignored, so a failure here never blocks
        // the page.
        ApiService.getInstance().submitWatcher(topicId, new HttpResultListener<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.d("s = " + s);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onStart() {

            }
        });


    }

    /**
     * 获取话题评论数据
     */
    private void getDatafromNet() {
        // The page number is sent as a string, for example "1" on the first call and "2" after one
        // non-empty page.
        ApiService.getInstance().getDetailRemarkList(mBean.getTopicId(), String.valueOf(page), new HttpResultListener<TopicDetailRemarkBean.ResultBean>() {
            @Override
            public void onSuccess(TopicDetailRemarkBean.ResultBean resultBeen) {
                // Clears the load-more indicator on success and on error alike, so the footer
                // never stays spinning.
                swipeToLoadLayout.setLoadingMore(false);
                // An empty page leaves page unchanged, so the next load-more asks for the same
                // page again. For example, after pages 1 and 2 returned data, page is 3; an empty
                // reply keeps it at 3.
                if (resultBeen != null && resultBeen.getList().size() > 0) {
                    page++;
                    listBeenAll.addAll(resultBeen.getList());
                    // The adapter gets the latest page's result bean as well as the full
                    // accumulated list.
                    adapter.setTopicDetailBean(resultBeen);
                    adapter.setmTopicRemarkList(listBeenAll);
                } else {
                    ToastUtil.showMessage("没有更多评论数据");
                }
            }

            @Override
            public void onError(Throwable e) {
                swipeToLoadLayout.setLoadingMore(false);
            }

            @Override
            public void onStart() {

            }
        });

    }

    /**
     * 如果是发表话题传递过来的数据，我们需要构造一个bean
     */
    private void initDeployDatas() {
        // Applies only when the topic extra is absent; if both extras are present, the topic extra
        // wins and the deploy bean is ignored.
        if (mBean == null && mDeployBean != null) {
            mBean = new TopicDetailItemBean.ResultBean();
            mBean.setAllTitleId(mDeployBean.getAllTitleId());
            mBean.setUserId(mDeployBean.getUserId());
            mBean.setCircleId(mDeployBean.getCircleId());
            mBean.setTopicId(mDeployBean.getTopicId());
            mBean.setTopicContent(mDeployBean.getTopicContent());
            mBean.setTopicTitle(mDeployBean.getTopicTitle());
            mBean.setLocation(mDeployBean.getLocation());
            mBean.setFollowNum(mDeployBean.getFollowNum());
            mBean.setFabulousNum(mDeployBean.getFabulousNum());
            mBean.setCommentNum(mDeployBean.getCommentNum());
            mBean.setImgNum(mDeployBean.getImgNum());
            mBean.setImgPath0(mDeployBean.getImgPath0());
            mBean.setImgPath1(mDeployBean.getImgPath1());
            mBean.setImgPath2(mDeployBean.getImgPath2());
            mBean.setImgPath3(mDeployBean.getImgPath3());
            mBean.setImgPath4(mDeployBean.getImgPath4());
            mBean.setImgPath5(mDeployBean.getImgPath5());
            mBean.setImgPath6(mDeployBean.getImgPath6());
            mBean.setImgPath7(mDeployBean.getImgPath7());
            mBean.setImgPath8(mDeployBean.getImgPath8());
            mBean.setTime(mDeployBean.getTime());
        }
    }

    private void initView() {
        initTitleBar();
        initEditSend();
        initSwipeLayout();
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initSwipeLayout() {
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        UIF.setRelativeLayoutViewSize(swipeToLoadLayout, UIF.getWidth(), UIF.scaleHeight(UIF.scale(1075)));
        swipeToLoadLayout.setSwipeStyle(1);
        swipeToLoadLayout.setRefreshCompleteDelayDuration(2000);
        // Only the load-more listener is registered, so the empty onRefresh is never triggered
        // from this layout.
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    private void initEditSend() {
        edit_vg_lyt = (RelativeLayout) findViewById(R.id.edit_vg_lyt);
        edit_comment = (EditText) findViewById(R.id.edit_comment);
        but_comment_send = (TextView) findViewById(R.id.but_comment_send);

        UIF.setRelativeLayoutViewSize(edit_vg_lyt, UIF.getWidth(), UIF.scaleHeight(UIF.scale(100)));
        UIF.setRelativeLayoutViewSize(edit_comment, UIF.getWidth(), UIF.scaleHeight(UIF.scale(50)));
        UIF.setRelativeLayoutViewMargins(but_comment_send, 0, 0, UIF.scale(35), 0);
        SpannableString ss = new SpannableString(getString(R.string.remark_original));//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(UIF.scale(8), true);//设置字体大小 true表示单位是sp
        // The span covers the whole hint, so the hint keeps its own size, separate from the text
        // size set below for typed text.
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        edit_comment.setHint(ss);
        UIF.setTextSize(edit_comment, UIF.scale(15));
        but_comment_send.setOnClickListener(this);
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.topicdetail_titleBar);
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.title_green));
        titleBar.setDividerColor(ContextCompat.getColor(this, R.color.gray));
        titleBar.setLeftImageResource(R.mipmap.titlebar_back);
        titleBar.setLeftTextColor(ContextCompat.getColor(this, R.color.white));
        // The back action simply finishes the activity without returning any result.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitleSize(40);
        titleBar.setTitleColor(ContextCompat.getColor(this, R.color.kqkq_color_ff393939));
        titleBar.setActionTextColor(Color.WHITE);
    }

    @Override
    public void onLoadMore() {
        // Requests the page currently stored in page, which getDatafromNet advances only on a
        // non-empty result.
        getDatafromNet();

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.but_comment_send:
                final String editContent = edit_comment.getText().toString();
                ToastUtil.showMessage("---editcontent = " + editContent);
                final UserDao dao = new UserDao(this);
                // "-1" is the default when no user id is stored, and it is treated as not logged
                // in; the login check runs before the empty-content check.
                final String userId = (String) SPUtils.get(this, "userId", "-1");
                if ("-1".equals(userId)) {
                    ToastUtil.showMessage(getString(R.string.app_nologin));
                    break;
                }
                if (TextUtils.isEmpty(editContent)) {
                    ToastUtil.showMessage(getString(R.string.remark_null));
                    break;
                }
                // mBean's topic id is read when the request is built; without a topic there is
                // nothing to comment on.
                if (mBean == null) {
                    ToastUtil.showMessage("传递过来数据为空！");
                    break;
                }
                ApiService.getInstance().postSubmitComment(userId, editContent, mBean.getTopicId(), "1", new HttpResultListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtil.showMessage(s);

                        // Hides the keyboard using the window token of the clicked send button.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                        // The new comment is built locally with only its content and a nickname;
                        // it is not reloaded from the server.
                        final TopicDetailRemarkBean.ResultBean.ListBean beanremark = new TopicDetailRemarkBean.ResultBean.ListBean();
                        beanremark.setContent(editContent);

                        // The box is emptied, so its hint shows again.
                        edit_comment.setText("");

                        // userId is parsed with Integer.valueOf; the nickname is set only when a
                        // matching local user is found, otherwise it stays unset.
                        User query = dao.query(Integer.valueOf(userId));
                        LogUtil.d("local user ===" + query);
                        if (query != null) {
                            beanremark.setNickName(query.nickName);
                        }
                        // Inserting at index 0 shows the new comment first without changing page,
                        // so later load-more requests continue from the same page number. Before
                        // the liked users arrive there is no adapter yet; the first comment page,
                        // asked for only then, brings this comment from the server.
                        if (adapter != null) {
                            listBeenAll.add(0, beanremark);
                            adapter.setmTopicRemarkList(listBeenAll);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessage("评论失败" + e.toString());
                    }

                    @Override
                    public void onStart() {

                    }
                });
                break;
            default:
                break;
        }
    }
}
