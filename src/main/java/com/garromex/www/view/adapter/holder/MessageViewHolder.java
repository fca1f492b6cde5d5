/*
 * Holds the name and message text views of a message list row, looked up once so binding can set
 * their text directly.
 */
package com.garromex.www.view.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.garromex.www.R;

public class MessageViewHolder extends BaseViewHolder {
    public TextView name,message;

    public MessageViewHolder(View itemView) {
        super(itemView);
        name= (TextView) itemView.findViewById(R.id.item_message_listitem_message_name);
        message= (TextView) itemView.findViewById(R.id.item_message_listitem_message_text);
    }
}
