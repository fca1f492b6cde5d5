/*
 * Holds the single image view of a topic detail content item, looked up once so binding can set
 * its image directly.
 */
package com.garromex.www.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garromex.www.R;
import com.zhy.autolayout.utils.AutoUtils;

public class TopicDetailItemImgViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView mTopicDetailContentIcon;
    public TopicDetailItemImgViewHolder(View itemView) {
        super(itemView);
        // AutoUtils.auto is applied to the row before the image view is found.
        AutoUtils.auto(itemView);
        mTopicDetailContentIcon= (SimpleDraweeView) itemView.findViewById(R.id.icon_topicdetail_itemcont);
    }
}
