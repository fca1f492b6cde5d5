/*
 * Shows the system-message list. onCreate binds the title bar and RecyclerView first, then
 * initData checks connectivity and asks ApiService for the list. The success callback builds a
 * SysteminfoAdapter and attaches it, which is why initView must run before initData: the callback
 * writes to mRecyclerView. The back button in the title bar closes the screen through onClick.
 */
package com.garromex.www.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garromex.www.R;
import com.garromex.www.base.BaseActivity;
import com.garromex.www.bean.SystemInfoBean;
import com.garromex.www.http.resultlistener.HttpResultListener;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.util.LogUtil;
import com.garromex.www.util.NetWorkUtils;
import com.garromex.www.util.ToastUtil;
import com.garromex.www.view.UIFactory.UIF;
import com.garromex.www.view.adapter.SysteminfoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ==系统消息 界面==
 */

public class SystemInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView            mTitle;
    private TextView            mBackBtn;
    private RecyclerView        mRecyclerView;
    /**
     * Holds the list returned by the request and is handed to the adapter; it stays null when the
     * device is offline.
     */
    private ArrayList<SystemInfoBean.ResultBean> mSyslist;
    private SysteminfoAdapter   mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_info);
        initView();
        initData();
    }

    /**
     * When there is no network only a toast is shown: no request is sent and the RecyclerView
     * keeps no adapter.
     */
    private void initData() {

        if (!NetWorkUtils.isConnected(SystemInfoActivity.this)) {
            ToastUtil.showMessage(getResources().getString(R.string.app_nonet));
        } else {
            mSyslist = new ArrayList<>();
            ApiService.getInstance().getSystemInfolist(new HttpResultListener<List<SystemInfoBean.ResultBean>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.d("--getSystemlist()--" + e.toString());
                }

                @Override
                public void onSuccess(List<SystemInfoBean.ResultBean> resultBeen) {

                    // The adapter is created only when the list has at least one entry, so a null
                    // or empty result leaves the screen blank and shows a toast instead.
                    mSyslist = (ArrayList<SystemInfoBean.ResultBean>) resultBeen;

                    if (mSyslist != null && mSyslist.size() > 0) {
                        mAdapter = new SysteminfoAdapter(SystemInfoActivity.this, mSyslist);
                        mRecyclerView.setAdapter(mAdapter);

                        // Recyclerview item 事件
                        mAdapter.setOnSysItemClicker(new SysteminfoAdapter.OnSysItemClickListener() {
                            @Override
                            public void onSysItemClick(View v, int pos) {
                                ToastUtil.showMessage("system layout pos = " + pos);
                            }
                        });
                    } else {
                        ToastUtil.showMessage("systemlist is null ");
                    }
                }
            });

        }

    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title_txt);
        mBackBtn = (TextView) findViewById(R.id.title_left);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_sysinfo_list);

        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setOnClickListener(this);

        mTitle.setText(getString(R.string.my_sysinfo));
        UIF.setTextSize(mTitle, 40);

        // RecyclerView
        LinearLayoutManager layout = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layout);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // Guards against calling finish again when the back button is tapped more than
                // once while the activity is already closing.
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }

}
