/*
 * Holds the views of one followed-circle row: an image, a name, topic and follower counts, a
 * follow button and a divider line. The constructor looks up each view once, so binding code can
 * fill them in without searching again. It then applies fixed sizes, margins and text sizes
 * through the UIF helpers. AutoUtils.auto runs on the whole row before these explicit settings are
 * applied.
 */
package com.garromex.www.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garromex.www.R;
import com.garromex.www.view.UIFactory.UIF;
import com.zhy.autolayout.utils.AutoUtils;

public class FollowListViewHolder extends BaseViewHolder {
    public SimpleDraweeView mfollow_circle_img;
    public TextView mfollow_circle_name_txt;
    public TextView mfollow_topic_num;
    public TextView mfollows_num;
    public TextView mfollow_btn;
    public ImageView line;
    public LinearLayout mLinearLayout;

    public FollowListViewHolder(View itemView) {
        super(itemView);
        AutoUtils.auto(itemView);
        mLinearLayout = (LinearLayout) itemView.findViewById(R.id.mlinearLayout);
        mfollow_circle_img = (SimpleDraweeView) itemView.findViewById(R.id.follow_circle_img);
        mfollow_circle_name_txt = (TextView) itemView.findViewById(R.id.follow_circle_name_txt);
        mfollow_topic_num = (TextView) itemView.findViewById(R.id.follow_topic_num);
        mfollows_num = (TextView) itemView.findViewById(R.id.follows_num);
        mfollow_btn = (TextView) itemView.findViewById(R.id.follow_btn);
        line = (ImageView) itemView.findViewById(R.id.line);
        // Both sides go through scaleWidth with the same 116, so the circle image stays square
        // whatever factor scaleWidth applies.
        UIF.setRelativeLayoutViewSize(mfollow_circle_img, UIF.scaleWidth(116), UIF.scaleWidth(116));
        // Only the name, topic count and follower count get margins here; the button is sized but
        // given no margin.
        UIF.setRelativeLayoutViewMargins(mfollow_circle_img, UIF.scaleWidth(30), UIF.scaleWidth(30), 0, UIF.scaleWidth(30));
        UIF.setRelativeLayoutViewMargins(mfollow_circle_name_txt, UIF.scaleWidth(30), 0, 0, 0);
        UIF.setRelativeLayoutViewMargins(mfollow_topic_num, UIF.scaleWidth(30), UIF.scaleHeight(5), 0, 0);
        UIF.setRelativeLayoutViewMargins(mfollows_num, UIF.scaleWidth(30), 0, 0, 0);
        UIF.setTextSize(mfollow_circle_name_txt, 32);
        UIF.setTextSize(mfollow_topic_num, 23);
        UIF.setTextSize(mfollows_num, 23);
        // The button width is scaled by width and its height by height, unlike the square image
        // above.
        UIF.setRelativeLayoutViewSize(mfollow_btn, UIF.scaleWidth(120), UIF.scaleHeight(80));
        // The divider uses the LinearLayout margin helper, not the RelativeLayout one used for the
        // other views.
        UIF.setLinearLayoutViewMargins(line, UIF.scaleWidth(200), UIF.scaleHeight(5), 0, 0);
    }
}
