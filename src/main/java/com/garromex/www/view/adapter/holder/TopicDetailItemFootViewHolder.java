/*
 * Holds the footer of a topic detail item: a read count, a like icon and a line listing the users
 * who liked it. setZanNum builds that line with addClickablePart. The line starts with a like
 * image span, then the users string, each name made into a clickable span that shows a toast, and
 * ends with a count suffix. Names are split on "、", and each span is placed by searching the users
 * string and shifting by the two-character prefix.
 */
package com.garromex.www.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garromex.www.R;
import com.garromex.www.RumiApplication;
import com.garromex.www.util.LogUtil;
import com.garromex.www.util.ToastUtil;
import com.zhy.autolayout.utils.AutoUtils;

public class TopicDetailItemFootViewHolder extends RecyclerView.ViewHolder{
    public TextView mtvTopicDFootRead;
    public TextView mtvTopicDFootZan;
    public ImageView mivTopicDZan;
    public TopicDetailItemFootViewHolder(View itemView) {
        super(itemView);
        AutoUtils.auto(itemView);
        mtvTopicDFootRead= (TextView) itemView.findViewById(R.id.tv_topicdetail_foot);
        mtvTopicDFootZan= (TextView) itemView.findViewById(R.id.tv_topicdetail_footzan);
        mivTopicDZan= (ImageView) itemView.findViewById(R.id.iv_topicdetail_zan);
    }

    public void setZanNum(String users) {
        // Without LinkMovementMethod the ClickableSpan objects draw but do not receive taps.
        mtvTopicDFootZan.setMovementMethod(LinkMovementMethod.getInstance());
        // The SPANNABLE buffer type keeps the spans attached to the text.
        mtvTopicDFootZan.setText(addClickablePart(users), TextView.BufferType.SPANNABLE);
    }

    /****
     * 添加图片和点击事件 start
     **/
    private SpannableStringBuilder addClickablePart(final String users) {
        // The image comes from the application context, so building it does not depend on the
        // row's own context.
        ImageSpan span = new ImageSpan(RumiApplication.getInstance(), R.mipmap.good_select, ImageSpan.ALIGN_BASELINE);
        // Two characters; the image span covers only the first, and spanStr.length() (2) becomes
        // the offset for every name span.
        SpannableString spanStr = new SpannableString("p\b");
        // The image span covers only index 0.
        spanStr.setSpan(span, 0, 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);
        // The users string starts at index 2 of ssb, so a name at index i in users spans from i +
        // 2 in ssb.
        ssb.append(users);
           // A null or empty string still gets the image and a count of 0.
           if (TextUtils.isEmpty(users)) {
                ssb.append("等0个人赞过");
            } else {
                // split drops trailing empty pieces. For example, users "、" gives length 0, so no
                // spans are added and the suffix reports 0.
                String[] likeUsers = users.split("、");
                LogUtil.d("-----holder --" + likeUsers.length);
                if (likeUsers.length > 0) {
                    int from = 0;
                    for (int i = 0; i < likeUsers.length; i++) {
                        final String name = likeUsers[i];
                        // indexOf searches from the end of the previous name, so a repeated name,
                        // or one that is part of an earlier name, gets its span on its own place.
                        // Example: with users "A、B", B has index 2, so its span starts at 4.
                        int index = users.indexOf(name, from);
                        // Moves the search start past this name so the next indexOf cannot match
                        // the same place again.
                        from = index + name.length();
                        int startIndex = index + spanStr.length();
                        ssb.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // Each span captures its own name through the final local, so a
                                // tap reports the name that was tapped.
                                ToastUtil.showMessage("name = " + name);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // ClickableSpan underlines by default; this keeps the link color
                                // but drops the underline.
                                ds.setUnderlineText(false);
                            }
                        }, startIndex, startIndex + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // The count is the number of split pieces, so empty pieces between separators are
                // counted too.
                ssb.append("等" + likeUsers.length + "个人赞过");
            }
        return ssb;
    }
    /****
     * 添加图片和点击事件 end
     **/
}
