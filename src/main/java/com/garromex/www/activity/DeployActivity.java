/*
 * Shows a list that the server fills. onCreate builds the views and the adapter first, then
 * initData asks ApiService for the user's posts, and onSuccess refills mDeployList in place;
 * because the adapter was given that same list, it only needs notifyDataSetChanged. Taps read the
 * row back from mDeployList by position and open TopicDetailActivity with it.
 */
package com.garromex.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garromex.www.R;
import com.garromex.www.base.BaseActivity;
import com.garromex.www.bean.DeployBean;
import com.garromex.www.http.resultlistener.HttpResultListener;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.util.LogUtil;
import com.garromex.www.util.NetWorkUtils;
import com.garromex.www.util.SPUtils;
import com.garromex.www.util.ToastUtil;
import com.garromex.www.view.UIFactory.UIF;
import com.garromex.www.view.adapter.holder.PersonDeployAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ==我的发布 界面==: the logged-in user's topics from mypublish.php; a tap opens the topic.
 */
public class DeployActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitle;
    private TextView mBackBtn;
    private RecyclerView mRecyclerView;
    private PersonDeployAdapter mAdapter;
    /** The adapter's list: filled in place when the answer comes. */
    private final List<DeployBean.ResultBean> mDeployList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deploy);
        initView();
        initData();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title_txt);
        mBackBtn = (TextView) findViewById(R.id.title_left);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_deploy_list);

        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setOnClickListener(this);
        mTitle.setText("我的发布");
        UIF.setTextSize(mTitle, 40);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the activity's own list, so later changes to mDeployList are what it
        // draws.
        mAdapter = new PersonDeployAdapter(this, mDeployList);
        mAdapter.setListener(new PersonDeployAdapter.PersonDeployListener() {
            @Override
            public void onPersonDeployItemClick(View view, int position) {
                // A position outside the list, such as one from a row that is no longer there, is
                // ignored instead of throwing.
                if (position < 0 || position >= mDeployList.size()) {
                    return;
                }
                Intent intent = new Intent(DeployActivity.this, TopicDetailActivity.class);
                intent.putExtra("deploytotopicdetail", mDeployList.get(position));
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        // With no network only a toast is shown and the list stays empty; nothing retries later.
        if (!NetWorkUtils.isConnected(DeployActivity.this)) {
            ToastUtil.showMessage(getResources().getString(R.string.app_nonet));
            return;
        }
        // A user id never stored through SPUtils is sent as "-1".
        String userId = (String) SPUtils.get(DeployActivity.this, "userId", "-1");
        ApiService.getInstance().getDeployList(userId, new HttpResultListener<List<DeployBean.ResultBean>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d("--getDeployList()--" + e.toString());
                // The error's own message becomes the toast text.
                ToastUtil.showMessage(e.getMessage());
            }

            @Override
            public void onSuccess(List<DeployBean.ResultBean> resultBeen) {
                // Clearing and refilling, rather than swapping the list, keeps the instance the
                // adapter holds. A null answer leaves the list empty.
                mDeployList.clear();
                if (resultBeen != null) {
                    mDeployList.addAll(resultBeen);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // The check keeps a second tap during closing from calling finish again.
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }
}
