/*
 * Holds the title and date views at the top of a topic detail list. They are looked up once and
 * given text sizes of 35 and 25.
 */
package com.garromex.www.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garromex.www.R;
import com.garromex.www.view.UIFactory.UIF;
import com.zhy.autolayout.utils.AutoUtils;

public class TopicDetailHeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView mTopicDTitleName;
    public TextView mTopicDTitleDate;

    public TopicDetailHeaderViewHolder(View itemView) {
        super(itemView);
        // AutoUtils.auto runs first, and the two text sizes are set after it.
        AutoUtils.auto(itemView);
        mTopicDTitleName = (TextView) itemView.findViewById(R.id.topic_detail_title_name);
        mTopicDTitleDate = (TextView) itemView.findViewById(R.id.topic_detail_date);
        UIF.setTextSize(mTopicDTitleName,35);
        UIF.setTextSize(mTopicDTitleDate,25);
    }
}
