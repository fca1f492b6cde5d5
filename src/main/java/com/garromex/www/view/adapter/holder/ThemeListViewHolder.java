/*
 * Holds one theme list row: a root layout, a head icon, a name, a subtitle, a content line, topic
 * and follower counts, and a follow button. The constructor finds the views once, then gives the
 * icon and button fixed scaled sizes and sets the text sizes. Binding code fills the text and
 * handles clicks through the public fields.
 */
package com.garromex.www.view.adapter.holder;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garromex.www.R;
import com.garromex.www.view.UIFactory.UIF;
import com.zhy.autolayout.utils.AutoUtils;

public class ThemeListViewHolder extends BaseViewHolder {
    public RelativeLayout rlParent;
    public SimpleDraweeView ivThemeHeadIcon;
    public TextView tvThemeName;
    public TextView tvThemeSubtitle;
    public TextView tvThemeContent;
    public TextView tvThemeSum;
    public TextView tvFollowers;
    public Button mBtnFollow;

    public ThemeListViewHolder(View itemView) {
        super(itemView);
        AutoUtils.auto(itemView);
        rlParent = (RelativeLayout) itemView.findViewById(R.id.theme_item_root);
        ivThemeHeadIcon = (SimpleDraweeView) itemView.findViewById(R.id.theme_item_icon);
        tvThemeName = (TextView) itemView.findViewById(R.id.theme_item_title);
        tvThemeContent = (TextView) itemView.findViewById(R.id.theme_item_tvcontent);
        tvThemeSum = (TextView) itemView.findViewById(R.id.theme_item_topic_count);
        tvFollowers = (TextView) itemView.findViewById(R.id.theme_item_attention_count);
        mBtnFollow = (Button) itemView.findViewById(R.id.theme_item_guanzhu);
        tvThemeSubtitle = (TextView) itemView.findViewById(R.id.theme_item_recommend_name);

        // Width and height both use scaleWidth(116), so the icon stays square.
        UIF.setRelativeLayoutViewSize(ivThemeHeadIcon, UIF.scaleWidth(116), UIF.scaleWidth(116));
        // The name uses 32 and all the other text views use 23, as in the follow list row.
        UIF.setTextSize(tvThemeName,32);
        UIF.setTextSize(tvThemeContent,23);
        UIF.setTextSize(tvFollowers,23);
        UIF.setTextSize(tvThemeSum,23);
        UIF.setTextSize(tvThemeSubtitle,23);
        // The follow button gets the same 120 by 80 scaled size as the follow button in
        // FollowListViewHolder.
        UIF.setRelativeLayoutViewSize(mBtnFollow, UIF.scaleWidth(120), UIF.scaleHeight(80));

    }
}
