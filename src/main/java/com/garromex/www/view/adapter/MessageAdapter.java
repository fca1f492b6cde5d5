/*
 * Builds one row view per message and fills it from the bean at the same adapter position;
 * RecyclerView calls onCreateViewHolder only when it needs a new row and onBindViewHolder each
 * time a row is shown or reused.
 */
package com.garromex.www.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garromex.www.R;
import com.garromex.www.bean.MessageBean;
import com.garromex.www.view.adapter.holder.MessageViewHolder;

import java.util.List;

/**
 * Message rows: the sender name and how many new messages it has.
 */
public class MessageAdapter extends BaseRecyclerAdapter<MessageBean, MessageViewHolder> {

    public MessageAdapter(List<MessageBean> dataList) {
        super(dataList);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message_listitem, parent, false);
        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // Base binding runs before this class fills the texts.
        super.onBindViewHolder(holder, position);
        MessageBean bean = dataList.get(position);
        holder.name.setText(bean.getName());
        // The int is concatenated ahead of a fixed suffix, so a count of 3 shows as "3" and then
        // the suffix.
        holder.message.setText(bean.getMessageCount() + "条新消息");
    }
}
