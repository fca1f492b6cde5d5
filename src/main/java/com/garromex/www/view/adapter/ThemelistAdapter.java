/*
 * Shows a list of themes, one row per bean with no header offset. Each row shows an icon, a name,
 * follower and topic counts, a description, the top topic title and a follow toggle. A follow
 * click reads the stored user id and calls submitFollow. The reply writes the new state back into
 * the bean and updates the button only while the button still shows that bean. Tapping the row
 * opens ThemeDetailActivity with the bean. The bean object is the state shared between bind, click
 * and reply: its isfollow value decides the button's look on the next bind.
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
import com.garromex.www.bean.ThemeListBean;
import com.garromex.www.http.resultlistener.HttpResultListener;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.util.LogUtil;
import com.garromex.www.util.SPUtils;
import com.garromex.www.util.ToastUtil;
import com.garromex.www.view.adapter.holder.ThemeListViewHolder;

import java.util.List;

public class ThemelistAdapter extends BaseRecyclerAdapter<ThemeListBean.ResultBean, RecyclerView.ViewHolder> {

    /**
     * Overwritten on every bind, and read only inside onBindViewHolder, so it holds the last row's
     * URI.
     */
    Uri imageUri;
    public ThemelistAdapter(List<ThemeListBean.ResultBean> dataList) {
        super(dataList);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_themelist_listitem, parent, false);
        return new ThemeListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        ThemeListViewHolder holder = (ThemeListViewHolder) viewHolder;
        final ThemeListBean.ResultBean bean = dataList.get(position);
        // Paths containing "images" are treated as relative and prefixed with the server base; any
        // other path is parsed as a full URI.
        if (bean.getImgPath().contains("images")){
            imageUri = Uri.parse("http://203.0.113.10/app"+bean.getImgPath());
        }else {
            imageUri = Uri.parse(bean.getImgPath());
        }
        holder.ivThemeHeadIcon.setImageURI(imageUri);

        holder.tvThemeName.setText(bean.getCircleName());
        holder.tvFollowers.setText("关注:" + bean.getFollow());
        holder.tvThemeSum.setText("话题:" + bean.getTopic());
        holder.tvThemeContent.setText(bean.getCircleContent());
        holder.tvThemeSubtitle.setText("TOP 1" + " :" + bean.getTopicTitle());
        String isfollow = bean.getIsfollow();
        // Only "0" shows the unfollowed look; any other value, null included, shows the followed
        // look.
        if ("0".equals(isfollow)){
            holder.mBtnFollow.setBackgroundResource(R.drawable.shape_follow_bg);
            holder.mBtnFollow.setText("关注");
        }else {
            holder.mBtnFollow.setBackgroundResource(R.drawable.shape_unfollow_bg);
            holder.mBtnFollow.setText("已关注");
        }
        // The tag names the bean this button shows, so a reply can tell whether it still does.
        holder.mBtnFollow.setTag(bean);

        holder.mBtnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is chosen from the button's current label, not from the bean.
                final Button btn = (Button) view;
                String followBtn = btn.getText().toString();
                // "-1" is the default returned when no userId is stored, and it is treated as
                // logged out.
                String userId = (String) SPUtils.get(RumiApplication.getInstance(),"userId","-1");
                if ("-1".equals(userId)){
                    btn.setBackgroundResource(R.drawable.shape_follow_bg);
                    btn.setText("关注");
                    ToastUtil.showMessage("请用户登录后在关注！");
                }else {
                    String isfollow;
                    // The label "关注" sends "1"; any other label, such as "已关注", sends "2".
                    if ("关注".equals(followBtn)){
                        isfollow = "1";
                    }else {
                        isfollow = "2";
                    }
                    // bean is captured final, so the reply updates the theme clicked even if this
                    // row has since been rebound.
                    ApiService.getInstance().submitFollow(userId, bean.getCircleId(), isfollow, new HttpResultListener<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String s) {
                            ToastUtil.showMessage("return data --" + s);
                            // The button shows "已关注" only when the reply is exactly "关注成功". Any
                            // other reply resets it to "关注". On error the button is left
                            // unchanged. The bean keeps the state for the next bind, and a button
                            // rebound to another theme meanwhile is left as that theme shows it.
                            bean.setIsfollow("关注成功".equals(s) ? "1" : "0");
                            // This is a reference comparison: binding another theme to the button
                            // replaces its tag, so the check fails for a rebound button.
                            if (btn.getTag() != bean) {
                                return;
                            }
                            if ("关注成功".equals(s)){
                                btn.setBackgroundResource(R.drawable.shape_unfollow_bg);
                                btn.setText("已关注");
                            }else {
                                btn.setBackgroundResource(R.drawable.shape_follow_bg);
                                btn.setText("关注");
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged; neither the bean nor the button changes.
                            LogUtil.d("submitfollow exception = " + e.toString());
                        }
                    });
                }

            }
        });

        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started from the application context, which is not an activity, so
                // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to succeed.
                Intent intent = new Intent(RumiApplication.getInstance(), ThemeDetailActivity.class);
                // The detail screen receives the whole bean under the key "themeBean".
                intent.putExtra("themeBean",bean);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RumiApplication.getInstance().startActivity(intent);
            }
        });
    }

}
