/*
 * Shows one theme with its topics. The theme passed in the intent extra "themeBean" is copied into
 * a ThemeDetailBean, page 1 of its topics is fetched, and the bean plus the topics becomes the
 * data of a ThemeDetailAdapter whose position 0 is a header. onCreate sets up the swipe layout and
 * RecyclerView, while initData runs from onStart, so the fetch and adapter rebuild repeat each
 * time the screen becomes visible again. Row taps open TopicDetailActivity, and the header's post
 * button reaches onViewClickListener. The swipe load-more and refresh callbacks only end their
 * animations after two seconds.
 */
package com.garromex.www.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garromex.www.R;
import com.garromex.www.RumiApplication;
import com.garromex.www.base.BaseActivity;
import com.garromex.www.bean.ThemeDetailBean;
import com.garromex.www.bean.ThemeListBean;
import com.garromex.www.bean.TopicDetailItemBean;
import com.garromex.www.http.exception.NetworkException;
import com.garromex.www.http.resultlistener.HttpResultListener;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.util.LogUtil;
import com.garromex.www.util.NetWorkUtils;
import com.garromex.www.util.SPUtils;
import com.garromex.www.util.ToastUtil;
import com.garromex.www.view.adapter.OnRecyclerItemClicklistener;
import com.garromex.www.view.adapter.ThemeDetailAdapter;
import com.garromex.www.view.decoration.LineItemDecoration;
import com.garromex.www.view.widget.LoadingDialog;
import com.garromex.www.view.widget.TitleBar;

import java.util.List;

/**
 * 主题详情
 */
public class ThemeDetailActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, ThemeDetailAdapter.OnThemeDetailHeaderListener {

    private TitleBar titleBar;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private ThemeDetailAdapter adapter;

    private Uri imageUri;
    /**
     * Built in initData and read later by the request callbacks and the row click listener; stays
     * null when no "themeBean" extra was passed.
     */
    private ThemeDetailBean bean = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_detail);

        setStatusBarTintColor(R.color.color_17C7A3);
        initUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    /**
     * 获取主题列表下的主题界面传递过来的数据 then 填充
     */
    private void initData() {
        // Without the extra nothing is built or requested and only a toast is shown.
        ThemeListBean.ResultBean themeBean = (ThemeListBean.ResultBean) getIntent().getSerializableExtra("themeBean");
        if (themeBean != null) {
            bean = new ThemeDetailBean();
            bean.alltitleId = themeBean.getAllTitleId();
            bean.circleId = themeBean.getCircleId();

            LogUtil.d("-------themebean pic = " + themeBean.getImgPath());

            // A path containing "images" is treated as relative and gets a fixed server prefix,
            // e.g. "/images/a.jpg" becomes that prefix followed by "/images/a.jpg"; any other path
            // is parsed as a complete URI.
            if (themeBean.getImgPath().contains("images")) {
                imageUri = Uri.parse("http://203.0.113.10/app" + themeBean.getImgPath());
            } else {
                imageUri = Uri.parse(themeBean.getImgPath());
            }
            bean.themeImgUrl = imageUri.toString();
            bean.followNum = themeBean.getFollow();
            bean.topicNum = themeBean.getTopic();
            bean.themeName = themeBean.getCircleName();
            bean.circleContent = themeBean.getCircleContent();

            // Offline, the bean is filled but no request runs, so no adapter is set and the list
            // stays empty.
            if (!NetWorkUtils.isConnected(ThemeDetailActivity.this)) {
                ToastUtil.showMessage(getResources().getString(R.string.app_nonet));
            } else {

                // The dialog is shown when the request starts and dismissed in both the error and
                // the success callback.
                final LoadingDialog pbdialog = new LoadingDialog(ThemeDetailActivity.this, getString(R.string.net_loading));
                // Only the first page is requested; the load-more gesture does not request further
                // pages.
                String page = "1";
                ApiService.getInstance().getTopicList(bean.circleId, page, new HttpResultListener<List<TopicDetailItemBean.ResultBean>>() {
                    @Override
                    public void onStart() {
                        pbdialog.show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (pbdialog != null && pbdialog.isShowing()) {
                            pbdialog.dismiss();
                        }
                        // The server answers a circle with no topics yet with a failure status (a
                        // NetworkException), which leads on to posting the first topic; any other
                        // error is a failed request and is told on this screen.
                        if (!(e instanceof NetworkException)) {
                            ToastUtil.showMessage("获取话题失败" + e.toString());
                            return;
                        }

                        String userId = (String) SPUtils.get(ThemeDetailActivity.this, "userId", "-1");
                        //判断用户登录状态
                        if ("-1".equals(userId)) { //用户未登录
                            ToastUtil.showMessage(getString(R.string.app_nologin));
                            Intent intent = new Intent(RumiApplication.getInstance(), MainActivity.class);
                            intent.putExtra("usernologin", "2"); //要求用户去登录
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            RumiApplication.getInstance().startActivity(intent);
                        } else { // 用户已经登录了 跳转到发表主题页面
                            Intent intent = new Intent(ThemeDetailActivity.this, PostTopicActivity.class);
                            intent.putExtra("posttopicAllTitleId", bean.alltitleId);
                            intent.putExtra("posttopicCircleId", bean.circleId);
                            startActivity(intent);
                            finish();
                        }
                    }


                    @Override
                    public void onSuccess(List<TopicDetailItemBean.ResultBean> resultBeen) {
                        if (pbdialog != null && pbdialog.isShowing()) {
                            pbdialog.dismiss();
                        }
                        // The topics are wrapped and stored on the same bean, so the adapter gets
                        // the header data and the rows from one object.
                        bean.bean = new TopicDetailItemBean();
                        bean.bean.setResult(resultBeen);

                        adapter = new ThemeDetailAdapter(bean, ThemeDetailActivity.this);
                        recyclerView.setAdapter(adapter);

                        if (adapter != null) {
                            adapter.setOnRecyclerItemClicklistener(new OnRecyclerItemClicklistener() {
                                @Override
                                public void onItemClick(View v, int pos) {
                                    // Position 0 is the header, so a row at position pos maps to
                                    // topic index pos - 1. For example, tapping position 3 opens
                                    // the topic at index 2.
                                    if (pos != 0) { //点击除了header header 点击事件 in onViewClickListener
                                        TopicDetailItemBean.ResultBean resultBean = bean.bean.getResult().get(pos - 1);
                                        Intent intent = new Intent(ThemeDetailActivity.this, TopicDetailActivity.class);
                                        intent.putExtra("totopicdetailbean", resultBean);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onItemLongClick(View v, int pos) {
                                }
                            });
                            // Header views report their clicks back to this activity through
                            // onViewClickListener.
                            adapter.setOnThemeDetailHeaderListener(ThemeDetailActivity.this);
                        }
                    }
                });
            }
        } else {
            ToastUtil.showMessage("所传数据为空。。。");
        }
    }

    private void initUI() {
        initSwipeloadView();
        initRecyclerView();
    }

    /**
     * 控件 swipeload 刷新加载控件
     */
    private void initSwipeloadView() {
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setSwipeStyle(2);  // 刷新显示风格设置
        swipeToLoadLayout.setRefreshCompleteDelayDuration(2000);  //刷新动作完成 延迟
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    /**
     * 控件 ThemeDetail 主题详情 RecyclerView
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds a divider line between rows.
        recyclerView.addItemDecoration(new LineItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    /**
     * 标题栏 titlebar
     */
    private void initTitleBar() {
    }

    /**
     * SwipeLayout 的刷新相关动作接口
     */


    @Override
    public void onLoadMore() {
        // Load more
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // No data is loaded here; after 2000 ms the load-more footer is switched off.
                swipeToLoadLayout.setLoadingMore(false);
            }
        }, 2000);
    }

    @Override
    public void onRefresh() {
        // Refresh data
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // No data is reloaded here; after 2000 ms the refresh indicator is switched off.
                swipeToLoadLayout.setRefreshing(false);
            }
        }, 2000);
    }

    /*
    主题 ViewHolder 控件点击事件接口方法
     */
    @Override
    public void onViewClickListener(View view, ThemeDetailBean bean) {
        // Only the header's post button is handled; clicks on other header views fall through the
        // switch and do nothing.
        switch (view.getId()) {
            case R.id.theme_detail_header_fabu: //主题详情界面 发表主题按钮 相应点击事件
                // The userId is read through SPUtils with "-1" as the default when none is saved,
                // so "-1" means the user is not logged in.
                String userId = (String) SPUtils.get(this, "userId", "-1");
                //判断用户登录状态
                if ("-1".equals(userId)) { //用户未登录
                    ToastUtil.showMessage(getString(R.string.app_nologin));
                    // The intent is started from the application context rather than an activity,
                    // which is why FLAG_ACTIVITY_NEW_TASK is added. The "usernologin" extra set to
                    // "2" asks MainActivity to prompt for login.
                    Intent intent = new Intent(RumiApplication.getInstance(), MainActivity.class);
                    intent.putExtra("usernologin", "2"); //要求用户去登录
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    RumiApplication.getInstance().startActivity(intent);
                } else { // 用户已经登录了 跳转到发表主题页面
                    // The bean here is the one passed in by the adapter, and it shadows the field.
                    // This screen is not finished, so returning from PostTopicActivity runs
                    // onStart again and reloads the topic list.
                    Intent intent = new Intent(this, PostTopicActivity.class);
                    intent.putExtra("posttopicAllTitleId", bean.alltitleId);
                    intent.putExtra("posttopicCircleId", bean.circleId);
                    startActivity(intent);
                }
                break;
        }
    }
}
