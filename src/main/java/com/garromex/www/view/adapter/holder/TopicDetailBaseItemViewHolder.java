/*
 * Builds the common part of a topic-detail reply item: icon, user name, sex, content, time and
 * floor. The constructor hands the layout's ViewStub to initSubView, which does nothing here, so a
 * subclass can inflate extra content. It then looks up the shared views.
 */
package com.garromex.www.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garromex.www.R;
import com.garromex.www.view.widget.CommentListView;
import com.zhy.autolayout.utils.AutoUtils;

public class TopicDetailBaseItemViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView icon;
    public TextView username;
    public TextView replyCount;
    public TextView praiseCount;
    public TextView content;
    public TextView time;
    public TextView floor;
    public ImageView sex;
    public CommentListView commentListView;

    public TopicDetailBaseItemViewHolder(View itemView) {
        super(itemView);
        AutoUtils.auto(itemView);
        // The stub id is the same one the theme-detail item holders use.
        ViewStub viewStub = (ViewStub) itemView.findViewById(R.id.theme_detail_listitem_stub);

        // Runs before the lookups below, and a subclass override runs before that subclass's own
        // field initializers.
        initSubView(viewStub);
        icon = (SimpleDraweeView) itemView.findViewById(R.id.item_topic_detail_listitem_icon);
        username = (TextView) itemView.findViewById(R.id.item_topic_detail_listitem_username);
        sex = (ImageView) itemView.findViewById(R.id.item_topic_detail_listitem_sex);
        // Content and the other views are cast by id, so the layout must supply these exact types.
        content = (TextView) itemView.findViewById(R.id.item_topic_detail_listitem_compent);
        time = (TextView) itemView.findViewById(R.id.item_topic_detail_listitem_time);
        floor = (TextView) itemView.findViewById(R.id.item_topic_detail_listitem_floor);
    }

    // subclasses inflate their own content into the stub
    public void initSubView(ViewStub viewStub) {

    }


}
