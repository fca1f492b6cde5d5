/*
 * Shows one user's profile as a fixed list of seven rows built from a single UserBean. Row 0 is
 * the title row with the user name, rows 1 to 4 are label and value rows, and rows 5 and 6 are
 * circle and topic rows. getItemViewType maps each position to an ITEM_TYPE ordinal, and
 * onCreateViewHolder inflates the layout for that type. onBindViewHolder then picks the text by
 * both holder class and position, so these three position tables must agree. An optional listener
 * receives row taps.
 */
package com.garromex.www.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garromex.www.R;
import com.garromex.www.bean.UserBean;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 个人信息适配器
 */

public class PersonInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read at each bind, so a listener set after rows are bound reaches only the rows bound later.
     */
    private OnItemClickListener mOnItemClickListener;



    /**
     * View types are these ordinals, 0, 1 and 2. getItemViewType and onCreateViewHolder both use
     * ordinal(), so reordering the constants changes the ints but keeps both methods in step.
     */
    public enum ITEM_TYPE {
        TYPE_Title,
        TYPE_Content,
        TYPE_Topic
    }

    private Context mContext;

    /**
     * Every bind calls mUserInfo.getResult(), so the bean passed in must carry a non-null result
     * before the list is shown.
     */
    private UserBean mUserInfo;

    public PersonInfoAdapter(Context mContext, UserBean mUserInfo) {
        this.mUserInfo = mUserInfo;
        this.mContext = mContext;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == ITEM_TYPE.TYPE_Title.ordinal()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_person_title, parent, false);
            holder = new TitleViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_Content.ordinal()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_person_content, parent, false);
            holder = new ContentViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_person_topic, parent, false);
            holder = new TopicViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopicViewHolder) {
            // Only positions 5 and 6 are filled here; a topic holder at any other position would
            // keep the text it last showed.
            if (position == 5) {
                ((TopicViewHolder) holder).topicName.setText("圈子");
                ((TopicViewHolder) holder).topicNote.setText(mUserInfo.getResult().getTopicName());
            } else if (position == 6) {
                ((TopicViewHolder) holder).topicName.setText("话题");
                ((TopicViewHolder) holder).topicNote.setText(mUserInfo.getResult().getTitleDetail());
            }

        } else if (holder instanceof ContentViewHolder) {
            // Positions 1 to 4 each set a label and a value; these are exactly the positions
            // getItemViewType maps to content.
            switch (position) {
                case 1:
                    ((ContentViewHolder) holder).contentTitle.setText("年龄");
                    ((ContentViewHolder) holder).contentTag.setText(mUserInfo.getResult().getAge());
                    break;
                case 2:
                    ((ContentViewHolder) holder).contentTitle.setText("地区");
                    ((ContentViewHolder) holder).contentTag.setText(mUserInfo.getResult().getAddress());
                    break;
                case 3:
                    ((ContentViewHolder) holder).contentTitle.setText("职业");
                    ((ContentViewHolder) holder).contentTag.setText(mUserInfo.getResult().getCareer());
                    break;
                case 4:
                    ((ContentViewHolder) holder).contentTitle.setText("个性签名");
                    ((ContentViewHolder) holder).contentTag.setText(mUserInfo.getResult().getSignature());
                    break;

            }
        } else if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).personName.setText(mUserInfo.getResult().getUserName());
            ((TitleViewHolder) holder).personHotDay.setText("活跃天数：4天");
        }

        if (null != mOnItemClickListener) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at bind, so the
                    // reported index follows the holder if rows have moved since.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Fixed at 7 to match positions 0 to 6 in getItemViewType and onBindViewHolder; the
        // contents of the user bean never change the count.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // Content is the fallback for positions outside 0 to 6, which a count of 7 never produces.
        int type = ITEM_TYPE.TYPE_Content.ordinal();

        switch (position) {
            case 0:
                type =ITEM_TYPE.TYPE_Title.ordinal();
                break;
            case 1:
                type =ITEM_TYPE.TYPE_Content.ordinal();
                break;
            case 2:
                type =ITEM_TYPE.TYPE_Content.ordinal();
                break;
            case 3:
                type =ITEM_TYPE.TYPE_Content.ordinal();
                break;
            case 4:
                type =ITEM_TYPE.TYPE_Content.ordinal();
                break;
            case 5:
                type =ITEM_TYPE.TYPE_Topic.ordinal();
                break;
            case 6:
                type =ITEM_TYPE.TYPE_Topic.ordinal();
                break;
        }

        return type;
    }

    /**
     * Holds row 0's head icon, name, sex icon and active-days views; autoSize scales the row
     * before the lookups.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);

            sdvHeadicon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_person_head);
            personName = (TextView) itemView.findViewById(R.id.tv_person_name);
            personSex = (ImageView) itemView.findViewById(R.id.iv_person_sex);
            personHotDay = (TextView) itemView.findViewById(R.id.tv_person_hotday);
        }

        SimpleDraweeView sdvHeadicon;
        TextView personName;
        ImageView personSex;
        TextView personHotDay;
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public ContentViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            contentTitle = (TextView) itemView.findViewById(R.id.tv_person_cont_name);
            contentTag = (TextView) itemView.findViewById(R.id.tv_person_cont_note);
        }

        TextView contentTitle;
        TextView contentTag;
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        public TopicViewHolder(View itemView) {
            super(itemView);
            topicName = (TextView) itemView.findViewById(R.id.tv_person_topic_name);
            topicNote = (TextView) itemView.findViewById(R.id.tv_person_topic_note);
            topicIcon = (ImageView) itemView.findViewById(R.id.iv_person_topic_icon);
        }

        TextView topicName;
        TextView topicNote;
        ImageView topicIcon;
    }

    /**
     * Receives the tapped row's view and its layout position at the time of the click.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int mPosision);
    }
}
