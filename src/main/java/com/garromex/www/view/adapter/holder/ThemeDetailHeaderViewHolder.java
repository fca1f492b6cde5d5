/*
 * Holds the header row of a theme detail list: a title bar with back and title text, the user's
 * icon, name, location and sex, topic and follower counts, and a publish button. The constructor
 * looks up these views once, forces the back view visible and sets the text sizes of the title,
 * user name and the two counts. The other views keep the sizes from their layout.
 */
package com.garromex.www.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garromex.www.R;
import com.garromex.www.view.UIFactory.UIF;
import com.zhy.autolayout.utils.AutoUtils;

public class ThemeDetailHeaderViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout header_layout;
    public LinearLayout headParent;
    public SimpleDraweeView icon;
    public TextView username, address;
    public TextView title_back, titleTxt;
    public TextView topicCount, focusCount;
    public ImageView sex;
    public Button fabu;

    public ThemeDetailHeaderViewHolder(View itemView) {
        super(itemView);
        // AutoUtils.auto is applied to the whole header before the text sizes below are set.
        AutoUtils.auto(itemView);
        headParent = (LinearLayout) itemView.findViewById(R.id.theme_head_parent);
        icon = (SimpleDraweeView) itemView.findViewById(R.id.theme_detail_header_icon);
        username = (TextView) itemView.findViewById(R.id.theme_detail_header_user);
        address = (TextView) itemView.findViewById(R.id.theme_detail_header_address);
        topicCount = (TextView) itemView.findViewById(R.id.theme_detail_header_topic_count);
        focusCount = (TextView) itemView.findViewById(R.id.theme_detail_header_focus_count);
        sex = (ImageView) itemView.findViewById(R.id.theme_detail_header_sex);
        fabu = (Button) itemView.findViewById(R.id.theme_detail_header_fabu);
        titleTxt = (TextView) itemView.findViewById(R.id.title_txt);
        title_back = (TextView) itemView.findViewById(R.id.title_left);
        header_layout = (RelativeLayout) itemView.findViewById(R.id.header_layout);
        // The back view is shown whatever visibility the layout gives it.
        title_back.setVisibility(View.VISIBLE);
        // Address keeps its layout text size; only these four text views are resized.
        UIF.setTextSize(titleTxt,45);
        UIF.setTextSize(username,35);
        UIF.setTextSize(topicCount,30);
        UIF.setTextSize(focusCount,30);



    }
}
