/*
 * Caches the views of one text post row so an adapter can bind a post without repeated lookups.
 * The views cover the author's avatar, name, location and sex icon, the title, the expandable
 * body, the time, and the counters. The constructor scales the whole row with AutoUtils first,
 * then resolves each view by id. Every field is assigned once there and left public for the
 * binding code to fill.
 */
package com.garromex.www.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garromex.www.R;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * Package-private, so only code in this package can create it.
 */
class TxtPraiseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Root layout of the row, for code that works on the whole item rather than on one field.
     */
    public LinearLayout llparent;

    public SimpleDraweeView icon;
    public TextView author;
    public TextView address;
    public ImageView sex;
    public TextView title; // 标题


    /**
     * Uses ExpandableTextView so long post bodies can be collapsed and expanded in place.
     */
    public ExpandableTextView content;
    public TextView time;
    public TextView lookCount;
    public TextView commentCount;
    public TextView zanCount ;

    public TxtPraiseViewHolder(View itemView) {
        super(itemView);
        // Each cast below throws ClassCastException if the layout's view at that id has a
        // different type.
        AutoUtils.auto(itemView);
        llparent = (LinearLayout) itemView.findViewById(R.id.theme_ll_parent);
        icon = (SimpleDraweeView)itemView.findViewById(R.id.theme_detail_listitem_icon);
        author = (TextView)itemView.findViewById(R.id.theme_detail_listitem_author);
        address = (TextView)itemView.findViewById(R.id.theme_detail_listitem_address);
        sex =  (ImageView) itemView.findViewById(R.id.theme_detail_listitem_sex);
        title = (TextView) itemView.findViewById(R.id.theme_detail_listitem_title);


        content = (ExpandableTextView) itemView.findViewById(R.id.theme_detail_listitem_content);
        time = (TextView) itemView.findViewById(R.id.theme_detail_listitem_createtime);
        lookCount = (TextView) itemView.findViewById(R.id.theme_detail_listitem_lookcount);
        commentCount = (TextView) itemView.findViewById(R.id.theme_detail_listitem_comment);
        zanCount = (TextView) itemView.findViewById(R.id.theme_detail_listitem_zancount);

    }
}
