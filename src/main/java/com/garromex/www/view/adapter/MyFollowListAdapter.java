/*
 * Shows a list of followed circles, one row per MyFollowBean.ResultBean from dataList, with icon,
 * name, follower and topic counts and a follow button. A tap on the button reads the button's own
 * text to choose between a follow ("1") and an unfollow ("2") request through
 * ApiService.submitFollow. The reply updates the bean and, if the button still shows that bean,
 * the button itself. A tap elsewhere on the row copies the bean into a ThemeListBean and opens
 * ThemeDetailActivity from the application context.
 */
package com.garromex.www.view.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garromex.www.R;
import com.garromex.www.RumiApplication;
import com.garromex.www.activity.ThemeDetailActivity;
import com.garromex.www.bean.MyFollowBean;
import com.garromex.www.bean.ThemeListBean;
import com.garromex.www.http.resultlistener.HttpResultListener;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.util.LogUtil;
import com.garromex.www.util.SPUtils;
import com.garromex.www.util.ToastUtil;
import com.garromex.www.view.adapter.holder.ThemeListViewHolder;

import java.util.List;

public class MyFollowListAdapter extends BaseRecyclerAdapter {
    /**
     * Holds the URI built by the latest bind; each bind overwrites it and reads it only within
     * that same bind.
     */
    Uri imageUri;
    /**
     * The list goes to BaseRecyclerAdapter as dataList, and onBindViewHolder casts each entry to
     * MyFollowBean.ResultBean, so the list must hold only that type.
     */
    public MyFollowListAdapter(List<MyFollowBean.ResultBean> dataList) {
        super(dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myfollow_listitem, parent, false);
        return new ThemeListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        ThemeListViewHolder holder = (ThemeListViewHolder) viewHolder;
        final MyFollowBean.ResultBean bean = (MyFollowBean.ResultBean) dataList.get(position);
        // relative image paths are served by the app server
        if (bean.getImgPath().contains("images")) {
            imageUri = Uri.parse("http://203.0.113.24/kqkq" + bean.getImgPath());
        } else {
            imageUri = Uri.parse(bean.getImgPath());
        }
        holder.ivThemeHeadIcon.setImageURI(imageUri);
        holder.tvThemeName.setText(bean.getCircleName());
        holder.tvFollowers.setText("关注:" + bean.getFollow());
        holder.tvThemeSum.setText("话题:" + bean.getTopic());
        holder.tvThemeContent.setText(bean.getCircleContent());
        holder.tvThemeSubtitle.setText(bean.getTopicTitle());
        String isfollow = bean.getIsfollow();
        // Only the exact string "0" gives the unfollowed background and the text "关注"; any other
        // value, null included, shows "已关注".
        if ("0".equals(isfollow)) {
            holder.mBtnFollow.setBackgroundResource(R.drawable.shape_follow_bg);
            holder.mBtnFollow.setText("关注");
        } else {
            holder.mBtnFollow.setBackgroundResource(R.drawable.shape_unfollow_bg);
            holder.mBtnFollow.setText("已关注");
        }
        // The tag names the bean this button shows, so a reply can tell whether it still does.
        holder.mBtnFollow.setTag(bean);
        holder.mBtnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Button btn = (Button) view;
                // The request is chosen from this text, not from the bean, so every place that
                // sets the button must use exactly "关注" or "已关注".
                String followBtn = btn.getText().toString();
                String userId = (String) SPUtils.get(RumiApplication.getInstance(),"userId","-1");
                // A userId equal to "-1", the third argument given to SPUtils.get, takes this
                // branch: the button is reset to "关注" and a login toast is shown, with no request
                // sent.
                if ("-1".equals(userId)) {
                    btn.setBackgroundResource(R.drawable.shape_follow_bg);
                    btn.setText("关注");
                    ToastUtil.showMessage("请用户登录后在关注！");
                } else {
                    String isfollow;
                    // The text "关注" sends isfollow "1"; any other text, for example "已关注", sends
                    // "2".
                    if ("关注".equals(followBtn)) {
                        isfollow = "1";
                    } else {
                        isfollow = "2";
                    }

                    ApiService.getInstance().submitFollow(userId, bean.getCircleId(),
                            isfollow, new HttpResultListener<String>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(String s) {
                                    ToastUtil.showMessage("return data --" + s);
                                    // Only the exact reply "关注成功" leaves the button followed; any
                                    // other reply resets it to the unfollowed look. The bean keeps
                                    // the state for the next bind, and a button rebound to another
                                    // circle meanwhile is left as that circle shows it.
                                    bean.setIsfollow("关注成功".equals(s) ? "1" : "0");
                                    if (btn.getTag() != bean) {
                                        return;
                                    }
                                    if ("关注成功".equals(s)) {
                                        btn.setBackgroundResource(R.drawable.shape_unfollow_bg);
                                        btn.setText("已关注");
                                    } else {
                                        btn.setBackgroundResource(R.drawable.shape_follow_bg);
                                        btn.setText("关注");
                                    }

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failure is only logged, so the bean and the button keep
                                    // their current state and the user sees no change.
                                    LogUtil.d("submitfollow exception = " + e.toString());
                                }
                            });
                }
            }
        });


        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen receives a ThemeListBean under the extra "themeBean", so the
                // row's fields are copied one by one. imgPath is the raw path, not the prefixed
                // URI. isfollow carries any update made by an earlier reply.
                ThemeListBean.ResultBean themeBean = new ThemeListBean.ResultBean();

                themeBean.setCircleId(bean.getCircleId());
                themeBean.setAllTitleId(bean.getAllTitleId());
                themeBean.setCircleContent(bean.getCircleContent());
                themeBean.setImgPath(bean.getImgPath());
                themeBean.setTopic(bean.getTopic());
                themeBean.setTopicContent(bean.getTopicContent());
                themeBean.setCircleName(bean.getCircleName());
                themeBean.setIsfollow(bean.getIsfollow());
                themeBean.setTime(bean.getTime());
                themeBean.setFollow(bean.getFollow());
                themeBean.setTopicTitle(bean.getTopicTitle());

                Intent intent = new Intent(RumiApplication.getInstance(),ThemeDetailActivity.class);
                intent.putExtra("themeBean",themeBean);
                // The activity is started from the application context, which is not an Activity,
                // and Android requires FLAG_ACTIVITY_NEW_TASK in that case.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RumiApplication.getInstance().startActivity(intent);
            }
        });
    }
}
