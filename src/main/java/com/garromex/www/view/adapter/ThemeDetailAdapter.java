/*
 * Renders a theme's detail screen as one list: position 0 is a header filled from the
 * ThemeDetailBean, and every later position is a topic row taken from the bean's result list,
 * shifted by HEAD_SIZE. getItemViewType chooses between header, plain row and image row.
 * onCreateViewHolder builds the matching holder, and onBindViewHolder casts to that holder and
 * fills it. The header's publish button forwards to an optional listener, and its back button
 * finishes the hosting activity. Image rows refill one shared imgList field on every bind.
 */
package com.garromex.www.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garromex.www.R;
import com.garromex.www.bean.ThemeDetailBean;
import com.garromex.www.bean.TopicDetailItemBean;
import com.garromex.www.util.LogUtil;
import com.garromex.www.util.Utils;
import com.garromex.www.view.adapter.holder.ThemeDetailBaseItemViewHolder;
import com.garromex.www.view.adapter.holder.ThemeDetailHeaderViewHolder;
import com.garromex.www.view.adapter.holder.ThemeDetailImagesViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：主题详情的adapter
 */

public class ThemeDetailAdapter extends BaseRecyclerAdapter<TopicDetailItemBean.ResultBean, RecyclerView.ViewHolder> {


    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_ITEM_DEFAULT = 1;
    public static final int TYPE_ITEM_IMGS = 2;


    /**
     * Rows placed ahead of the data; adapter position p reads dataList index p - HEAD_SIZE, so
     * position 3 binds dataList.get(2).
     */
    private final int HEAD_SIZE = 1;
    private ThemeDetailBean themeDetailBean;
    /**
     * Shared by all image-row binds; each bind clears it and reassigns it, so it holds the images
     * of the row bound most recently.
     */
    private List<String> imgList = new ArrayList<>();
    private Activity mActivity;


    /**
     * May stay null, in which case the publish button does nothing.
     */
    private OnThemeDetailHeaderListener onThemeDetailHeaderListener;

    /**
     * The header data and the row list both come from bean: bean.bean.getResult() becomes
     * dataList. The activity supplies resources and is finished by the back button.
     */
    public ThemeDetailAdapter(ThemeDetailBean bean,Activity activity) {
        super(bean.bean.getResult());
        themeDetailBean = bean;
        mActivity = activity;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEAD) {
            // This cast holds because onCreateViewHolder creates a ThemeDetailHeaderViewHolder for
            // TYPE_HEAD.
            ThemeDetailHeaderViewHolder headerViewHolder = (ThemeDetailHeaderViewHolder) holder;

            headerViewHolder.icon.setImageURI(themeDetailBean.themeImgUrl);
            headerViewHolder.username.setText(themeDetailBean.circleContent);
            headerViewHolder.focusCount.setText("关注:" + themeDetailBean.followNum);
            headerViewHolder.topicCount.setText("话题:" + themeDetailBean.topicNum);
            headerViewHolder.titleTxt.setText(themeDetailBean.themeName);
            headerViewHolder.header_layout.setBackgroundColor(mActivity.getResources().getColor(R.color.title_green));
            headerViewHolder.fabu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so one set after binding still takes
                    // effect.
                    if (onThemeDetailHeaderListener != null) {
                        onThemeDetailHeaderListener.onViewClickListener(view,themeDetailBean);
                    }
                }
            });
            headerViewHolder.title_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //标题返回按钮
                    mActivity.finish();
                }
            });
        } else {
            // Both row types are filled through the base holder's views; the image variant is cast
            // further below for its image grid.
            ThemeDetailBaseItemViewHolder viewHolder = (ThemeDetailBaseItemViewHolder) holder;
            TopicDetailItemBean.ResultBean bean = dataList.get(position - HEAD_SIZE);
            viewHolder.author.setText(bean.getUserNickName());
            // The avatar path from the bean is appended to a fixed server prefix.
            viewHolder.icon.setImageURI("http://203.0.113.10/app"+bean.getUserImgPath());
            // A null or empty location falls back to a default place label.
            if (TextUtils.isEmpty(bean.getLocation())){
                viewHolder.address.setText("来自: 中国");
            }else {
                viewHolder.address.setText("来自: " + bean.getLocation());
            }
            // Topic content is passed through Utils.replaceTopicContent before display, while the
            // title is shown unchanged.
            String Content = Utils.replaceTopicContent(bean.getTopicContent());
            viewHolder.title.setText(bean.getTopicTitle());
            viewHolder.content.setText(Content);
            if (viewType == TYPE_ITEM_IMGS) {
                // Clearing first keeps a previous row's images from carrying over.
                if (imgList.size() > 0){
                    imgList.clear();
                }
                // Paths containing "http" use the overload with a leading false flag, and other
                // paths use the shorter overload; either way the returned list replaces imgList.
                if (bean.getImgPath0().contains("http")) {
                    imgList = Utils.ArrayImgHttp(false,bean.getImgNum(),imgList, bean.getImgPath0(),bean.getImgPath1(),bean.getImgPath2(),bean.getImgPath3(),bean.getImgPath4(),
                            bean.getImgPath5(),bean.getImgPath6(),bean.getImgPath7(),bean.getImgPath8());

                }else {
                    imgList = Utils.ArrayImgHttp(bean.getImgNum(),imgList, bean.getImgPath0(),bean.getImgPath1(),bean.getImgPath2(),bean.getImgPath3(),bean.getImgPath4(),
                            bean.getImgPath5(),bean.getImgPath6(),bean.getImgPath7(),bean.getImgPath8());
                }
                LogUtil.d("themedetailadapter imgList=="+imgList.get(0));
                ((ThemeDetailImagesViewHolder) viewHolder).multiImageView.setList(imgList);
            }
            // Worked example: with no time at position 2, formatTime receives "1480904533", which
            // is 1480854533 + 2 * 25000.
            if (TextUtils.isEmpty(bean.getTime())){
                // no time from the server: derive a placeholder timestamp from the position
                viewHolder.time.setText(Utils.formatTime("" + (1480854533 + position * 25000)));
            }else {
                viewHolder.time.setText(Utils.formatTime(bean.getTime()));
            }
            viewHolder.commentCount.setText(bean.getCommentNum());
            viewHolder.lookCount.setText(bean.getWatchNum());
            viewHolder.zanCount.setText(bean.getFabulousNum());
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // The header has its own layout; both row types inflate item_theme_detail_listitem and
        // differ only in the holder class that wraps it.
        if (viewType == TYPE_HEAD) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_theme_detail_header, parent, false);
            viewHolder = new ThemeDetailHeaderViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_theme_detail_listitem, parent, false);

            if (viewType == TYPE_ITEM_DEFAULT) {
                viewHolder = new ThemeDetailBaseItemViewHolder(itemView);
            } else {
                viewHolder = new ThemeDetailImagesViewHolder(itemView);
            }
        }

        return viewHolder;
    }



    @Override
    public int getItemViewType(int position) {
        // Worked example: position 0 gives TYPE_HEAD. Position 1 gives TYPE_ITEM_DEFAULT when the
        // bean's imgNum is "0", and TYPE_ITEM_IMGS for any other value, null included.
        return position == 0 ? TYPE_HEAD : "0".equals(dataList.get(position - HEAD_SIZE).getImgNum())
                ? TYPE_ITEM_DEFAULT : TYPE_ITEM_IMGS;
    }


    @Override
    public int getItemCount() {
        // The one extra row is the header, so the header still shows when the data list is empty.
        return super.getItemCount() + HEAD_SIZE;
    }

    /**
     * Callback for the header's publish button; it receives the same ThemeDetailBean the adapter
     * was built with.
     */
    public interface OnThemeDetailHeaderListener {
        void onViewClickListener(View view, ThemeDetailBean themeDetailBean);
    }

    public void setOnThemeDetailHeaderListener(OnThemeDetailHeaderListener onThemeDetailHeaderListener) {
        this.onThemeDetailHeaderListener = onThemeDetailHeaderListener;
    }


}
