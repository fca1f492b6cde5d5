/*
 * Follows the same flow as the other list screens. onCreate sets up the title and an adapter over
 * an empty list, then initData asks ApiService for the followed circles when the network is up. On
 * success the adapter's list is replaced whole and the view redrawn; an error only logs and shows
 * a toast.
 */
package com.garromex.www.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garromex.www.R;
import com.garromex.www.base.BaseActivity;
import com.garromex.www.bean.MyFollowBean;
import com.garromex.www.http.resultlistener.HttpResultListener;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.util.LogUtil;
import com.garromex.www.util.NetWorkUtils;
import com.garromex.www.util.ToastUtil;
import com.garromex.www.view.UIFactory.UIF;
import com.garromex.www.view.adapter.MyFollowListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ==我的关注 界面==: the circles the logged-in user follows, from get_circle_follow.php.
 */
public class MyFollowActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitle;
    private TextView mBackBtn;
    private RecyclerView mRecyclerView;
    private MyFollowListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        initView();
        initData();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title_txt);
        mBackBtn = (TextView) findViewById(R.id.title_left);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_myfollow_list);

        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setOnClickListener(this);
        mTitle.setText("我的关注");
        UIF.setTextSize(mTitle, 40);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list, so it is never null before the answer arrives.
        mAdapter = new MyFollowListAdapter(new ArrayList<MyFollowBean.ResultBean>());
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        // Without network the screen keeps its empty list and shows a toast.
        if (!NetWorkUtils.isConnected(MyFollowActivity.this)) {
            ToastUtil.showMessage(getResources().getString(R.string.app_nonet));
            return;
        }
        // Unlike getDeployList, no user id is passed from here.
        ApiService.getInstance().getCircleFollow(new HttpResultListener<List<MyFollowBean.ResultBean>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d("--getCircleFollow()--" + e.toString());
                ToastUtil.showMessage(e.getMessage());
            }

            @Override
            public void onSuccess(List<MyFollowBean.ResultBean> resultBeen) {
                // A null answer becomes an empty list, so the adapter never holds null.
                // notifyDataSetChanged is needed because the list was swapped.
                mAdapter.setDataList(resultBeen != null ? resultBeen : new ArrayList<MyFollowBean.ResultBean>());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // The check keeps repeated taps from calling finish twice.
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }
}
