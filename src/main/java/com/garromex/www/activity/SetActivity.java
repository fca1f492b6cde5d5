/*
 * Settings screen with rows for version, feedback, cache cleaning and logout. initView sizes the
 * row texts, shows the size of the temp picture cache, and wires the logout row only when SPUtils
 * holds a user id other than "-1". Cleaning passes the cache folder to StorageUtils with a
 * listener, and any of its completion, error or null callbacks closes the progress dialog. Logout
 * writes "-1" back, which other screens such as PersonActivity read as signed out.
 */
package com.garromex.www.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garromex.www.R;
import com.garromex.www.base.BaseActivity;
import com.garromex.www.constant.Constant;
import com.garromex.www.util.SPUtils;
import com.garromex.www.util.StorageUtils;
import com.garromex.www.util.ToastUtil;
import com.garromex.www.view.UIFactory.UIF;

import java.io.File;

/**
 * 功能：我的——设置界面
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 版本更新
     */
    private RelativeLayout mVersionUpdate;
    /**
     * 问Bug，提意见
     */
    private RelativeLayout mFeedback;
    /**
     * title name
     */
    private TextView mTitle, mBackBtn;
    /**
     * 清除缓存，退出App
     */
    private RelativeLayout mCleanCache, mExitApp;
    /**
     * 清理缓存大小
     */
    private TextView mTvClean;

    /**
     * The temp picture cache folder whose size is shown; the same path is passed to
     * cleanUpCacheFile on tap.
     */
    private File mFile;
    private TextView update_text;
    private TextView feed_text;
    private TextView cleantext;
    private TextView exit_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initView();
    }

    private void initView() {
        mVersionUpdate = (RelativeLayout) findViewById(R.id.set_versionupdate);
        mFeedback = (RelativeLayout) findViewById(R.id.set_feedback);
        mExitApp = (RelativeLayout) findViewById(R.id.set_exit);
        mTitle = (TextView) findViewById(R.id.title_txt);
        mBackBtn = (TextView) findViewById(R.id.title_left);
        mCleanCache = (RelativeLayout) findViewById(R.id.set_cleancache);
        mTvClean = (TextView) findViewById(R.id.tv_set_clean);
        update_text = (TextView) findViewById(R.id.update_text);
        feed_text = (TextView) findViewById(R.id.feed_text);
        cleantext = (TextView) findViewById(R.id.cleantext);
        exit_text = (TextView) findViewById(R.id.exit_text);

        // The row labels use size 32 through UIF, and the title below uses 40.
        UIF.setTextSize(update_text, 32);
        UIF.setTextSize(feed_text, 32);
        UIF.setTextSize(cleantext, 32);
        UIF.setTextSize(exit_text, 32);

        mTitle.setText(getString(R.string.my_set));
        UIF.setTextSize(mTitle, 40);
        mBackBtn.setVisibility(View.VISIBLE);

        mBackBtn.setOnClickListener(this);
        mVersionUpdate.setOnClickListener(this);
        mFeedback.setOnClickListener(this);
        mCleanCache.setOnClickListener(this);
        //初始显示 缓存文件的总大小
        mFile = new File(Constant.PATH_CACHE_PIC + "/temp");
        // If the folder is missing, the label keeps its layout text. Otherwise the formatted size
        // gets a literal "M" appended.
        if (mFile.exists()) {
            String filesize = StorageUtils.formatFileSize(StorageUtils.getFileSize(mFile), 1);
            mTvClean.setText(filesize + "M");
        }

        //已登录时才显示退出
        String userId = (String) SPUtils.get(this, "userId", "-1");
        // The logout row is hidden and has no click listener unless a user is signed in.
        if ("-1".equals(userId)) {
            mExitApp.setVisibility(View.GONE);
        } else {
            mExitApp.setVisibility(View.VISIBLE);
            mExitApp.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                if (!isFinishing()) {
                    finish();
                }
                break;
            // The version and feedback rows only show a fixed message.
            case R.id.set_versionupdate:
                ToastUtil.showMessage(getResources().getString(R.string.set_versionlast));
                break;
            case R.id.set_feedback:
                ToastUtil.showMessage(getResources().getString(R.string.set_feedback_please));
                break;
            case R.id.set_cleancache:
                // ProgressDialog.show already displays the dialog, so the later show in onStar
                // keeps it up until another callback dismisses it.
                final ProgressDialog pbdialog = ProgressDialog.show(this, "file", "is deleting....");

                StorageUtils.cleanUpCacheFile(Constant.PATH_CACHE_PIC + "/temp", new
                        StorageUtils.CleanCacheListener() {
                            @Override
                            public void onStar() {
                                pbdialog.show();

                            }

                            @Override
                            public void onComplete() {
                                if (pbdialog.isShowing()) {
                                    pbdialog.dismiss();
                                }
                                mTvClean.setText(StorageUtils.formatFileSize(StorageUtils.getFileSize(mFile), 1) + "M");

                            }

                            @Override
                            public void onErr() {
                                if (pbdialog.isShowing()) {
                                    pbdialog.dismiss();
                                }
                                mTvClean.setText(StorageUtils.formatFileSize(StorageUtils.getFileSize(mFile), 1) + "M");
                            }

                            @Override
                            public void onNull() {
                                if (pbdialog.isShowing()) {
                                    pbdialog.dismiss();
                                }
                            }
                        });
                break;
            case R.id.set_exit:
                // Resets the stored id to "-1", the signed-out value checked here and in
                // PersonActivity, then closes the screen.
                SPUtils.put(this, "userId", "-1");
                //完成退出
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }
}
