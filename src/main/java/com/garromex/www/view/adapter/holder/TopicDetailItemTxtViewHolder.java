/*
 * Holds the one text view of a topic-detail list row; the row gets AutoUtils scaling and the view
 * gets text size 40 through UIF once, when the holder is built.
 */
package com.garromex.www.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garromex.www.R;
import com.garromex.www.view.UIFactory.UIF;
import com.zhy.autolayout.utils.AutoUtils;

public class TopicDetailItemTxtViewHolder extends RecyclerView.ViewHolder {
    public TextView mtvTopicDContent;
    public TopicDetailItemTxtViewHolder(View itemView) {
        super(itemView);
        AutoUtils.auto(itemView);
        mtvTopicDContent = (TextView)itemView.findViewById(R.id.tv_topicdetail_itemcont);
        UIF.setTextSize(mtvTopicDContent,40);
    }
}
