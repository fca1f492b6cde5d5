/*
 * Holds the remark heading row of a topic detail list: a title text, a number text and their
 * enclosing RelativeLayout. Each is looked up once by id.
 */
package com.garromex.www.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garromex.www.R;
import com.zhy.autolayout.utils.AutoUtils;

public class TopicDetailItemRemarkViewHolder extends RecyclerView.ViewHolder {
    public TextView mtvTopicDRemarkSum,mtvTopicDRemakDigital;
    public RelativeLayout remark_Relative;
    public TopicDetailItemRemarkViewHolder(View itemView) {
        super(itemView);
        AutoUtils.auto(itemView);
        mtvTopicDRemarkSum= (TextView) itemView.findViewById(R.id.tv_topicdetail_remarktitle);
        mtvTopicDRemakDigital= (TextView) itemView.findViewById(R.id.tv_topicdetail_remarknum);
        // The container is kept as well as the texts, so the whole block can be changed or clicked
        // as one.
        remark_Relative = (RelativeLayout) itemView.findViewById(R.id.remark_Relative);
    }
}
