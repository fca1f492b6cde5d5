/*
 * Builds the common part of a theme-detail list item: author icon, name, location, sex, title,
 * expandable content, time and view, comment and like counts. The constructor first passes the
 * layout's ViewStub to initSubView, which does nothing here, so subclasses can inflate their own
 * content into it. It then looks up the shared views and sets their text sizes.
 */
package com.garromex.www.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garromex.www.R;
import com.garromex.www.view.UIFactory.UIF;
import com.zhy.autolayout.utils.AutoUtils;

public class ThemeDetailBaseItemViewHolder extends RecyclerView.ViewHolder{

    public SimpleDraweeView icon;
    public TextView author, address;
    public ImageView sex;
    public TextView title;
    public ExpandableTextView content;
    public TextView time;
    public TextView lookCount;
    public TextView commentCount;
    public TextView zanCount;

    public ThemeDetailBaseItemViewHolder(View itemView) {
        super(itemView);
        AutoUtils.auto(itemView);
        // This is looked up before initSubView, while the stub is still in the tree; inflating it
        // removes the stub from the layout.
        ViewStub viewStub = (ViewStub) itemView.findViewById(R.id.theme_detail_listitem_stub);

        // Java dispatches this to a subclass override even though it is called from this
        // constructor. The override runs before the subclass's own field initializers and
        // constructor body.
        initSubView(viewStub);

        // These views live outside the stub, so they can be found whether or not a subclass
        // inflated something.
        icon = (SimpleDraweeView) itemView.findViewById(R.id.theme_detail_listitem_icon);
        author = (TextView) itemView.findViewById(R.id.theme_detail_listitem_author);
        address = (TextView) itemView.findViewById(R.id.theme_detail_listitem_address);
        sex = (ImageView) itemView.findViewById(R.id.theme_detail_listitem_sex);
        title = (TextView) itemView.findViewById(R.id.theme_detail_listitem_title);
        // The content view must be an ExpandableTextView in the layout, or this cast fails.
        content = (ExpandableTextView) itemView.findViewById(R.id.theme_detail_listitem_content);
        time = (TextView) itemView.findViewById(R.id.theme_detail_listitem_createtime);
        lookCount = (TextView) itemView.findViewById(R.id.theme_detail_listitem_lookcount);
        commentCount = (TextView) itemView.findViewById(R.id.theme_detail_listitem_comment);
        zanCount = (TextView) itemView.findViewById(R.id.theme_detail_listitem_zancount);

        // Icon and sex get no size setting here; only the text views are sized.
        UIF.setTextSize(author,30);
        UIF.setTextSize(title,35);
        UIF.setTextSize(content,30);
        UIF.setTextSize(time,25);
        UIF.setTextSize(lookCount,25);
        UIF.setTextSize(commentCount,25);
        UIF.setTextSize(zanCount,25);
        UIF.setTextSize(address,25);
    }

    // subclasses inflate their own content into the stub
    public void initSubView(ViewStub viewStub) {

    }
}
