/*
 * A RecyclerView adapter for recommended circles that shows each bean's name, counts, image and
 * follow state. A row click copies the bean into a ThemeListBean and opens ThemeDetailActivity.
 * The follow button either shows a login prompt or sends a follow or unfollow request. The reply
 * updates the bean and, if the button still shows that bean, the button as well.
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
import com.garromex.www.bean.FollowRecommendBean;
import com.garromex.www.bean.ThemeListBean;
import com.garromex.www.http.resultlistener.HttpResultListener;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.util.LogUtil;
import com.garromex.www.util.SPUtils;
import com.garromex.www.util.ToastUtil;
import com.garromex.www.view.adapter.holder.FollowListViewHolder;

import java.util.List;

/**
 * The superclass is used as a raw type, which is why bound items are cast from dataList.
 */
public class FollowRecommendAdapter extends BaseRecyclerAdapter {
    public FollowRecommendAdapter(List<FollowRecommendBean.ResultBean> dataList) {
        super(dataList);
    }
    /**
     * A single field shared by all binds and reassigned on each one.
     */
    Uri imageUri;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the RecyclerView's layout params without
        // attaching the view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_follow_child, parent, false);
        return new FollowListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // The superclass call wires the item click listeners when one is set.
        super.onBindViewHolder(viewHolder, position);

        final FollowListViewHolder holder = (FollowListViewHolder) viewHolder;
        final FollowRecommendBean.ResultBean mResultBean = (FollowRecommendBean.ResultBean) this.dataList.get(position);
        holder.mfollow_circle_name_txt.setText(mResultBean.getCircleName());
        holder.mfollow_topic_num.setText("话题:" + mResultBean.getTopic());
        holder.mfollows_num.setText("关注:" + mResultBean.getFollow());
        // A path containing "images" is treated as relative and gets the fixed server prefix. For
        // example, "/images/a.png" becomes the prefix followed by "/images/a.png". Any other path
        // is parsed as a full URI.
        if (mResultBean.getImgPath().contains("images")) {
            imageUri = Uri.parse("http://203.0.113.10/kqkq" + mResultBean.getImgPath());
        } else {
            imageUri = Uri.parse(mResultBean.getImgPath());
        }
        holder.mfollow_circle_img.setImageURI(imageUri);
        final String isfollow = mResultBean.getIsfollow();
        // Only the exact value "0" shows the follow style. Any other value, including null, shows
        // the followed style.
        if ("0".equals(isfollow)) {
            holder.mfollow_btn.setBackgroundResource(R.drawable.shape_follow_bg);
            holder.mfollow_btn.setText("关注");
        } else {
            holder.mfollow_btn.setBackgroundResource(R.drawable.shape_unfollow_bg);
            holder.mfollow_btn.setText("已关注");
        }
        // The tag names the bean this button shows, so a reply can tell whether it still does.
        holder.mfollow_btn.setTag(mResultBean);
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is copied field by field because ThemeDetailActivity receives a
                // ThemeListBean as the extra.
                ThemeListBean.ResultBean themeBean = new ThemeListBean.ResultBean();
                themeBean.setCircleId(mResultBean.getCircleId());
                themeBean.setAllTitleId(mResultBean.getAllTitleId());
                themeBean.setCircleContent(mResultBean.getCircleContent());
                themeBean.setImgPath(mResultBean.getImgPath());
                themeBean.setTopic(mResultBean.getTopic());
                themeBean.setTopicContent(mResultBean.getTopicContent());
                themeBean.setCircleName(mResultBean.getCircleName());
                themeBean.setIsfollow(mResultBean.getIsfollow());
                themeBean.setFollow(mResultBean.getFollow());
                themeBean.setTime(mResultBean.getTime());
                themeBean.setTopicTitle(mResultBean.getTopicTitle());
                Intent i = new Intent(RumiApplication.getInstance(), ThemeDetailActivity.class);
                i.putExtra("themeBean", themeBean);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RumiApplication.getInstance().startActivity(i);
            }
        });
        holder.mfollow_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Button btn = (Button) v;
                // The button's current label, not the bean, chooses the request: the follow label
                // sends "1" and any other label sends "2".
                String followBtn = btn.getText().toString();
                //以下根据登录状态判断
                final String userId = (String) SPUtils.get(RumiApplication.getInstance(), "userId", "-1");
                // A stored user id of "-1", which is also the default when none is stored, counts
                // as logged out. In that case the button is reset and no request is sent.
                if ("-1".equals(userId)) {
                    btn.setBackgroundResource(R.drawable.shape_follow_bg);
                    btn.setText("关注");
                    ToastUtil.showMessage("请用户登录后在关注！");
                } else {
                    String isfollow;
                    if ("关注".equals(followBtn)) {
                        isfollow = "1";
                    } else {
                        isfollow = "2";
                    }
                    ApiService.getInstance().submitFollow(userId, mResultBean.getCircleId(), isfollow,
                            new HttpResultListener<String>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Errors are only logged, so the button and the bean keep
                                    // their current state.
                                    LogUtil.d("submitfollow exception = " + e.toString());
                                }

                                @Override
                                public void onSuccess(String s) {
                                    ToastUtil.showMessage("return data --" + s);
                                    // Only this exact server string sets the followed state; any
                                    // other reply resets the button. The bean's isfollow follows
                                    // it, so rebinding shows the new state, and a button rebound
                                    // to another circle meanwhile is left as that circle shows it.
                                    mResultBean.setIsfollow("关注成功".equals(s) ? "1" : "0");
                                    if (btn.getTag() != mResultBean) {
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

                            });
                }
            }
        });
    }
}
