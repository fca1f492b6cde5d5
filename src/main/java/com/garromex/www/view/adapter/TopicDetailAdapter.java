/*
 * Shows one topic's detail page as a single RecyclerView list with mixed rows: a header with title
 * and time, one row for each piece of the topic body, a footer with the likers and the like
 * button, a remark title with count and page, and then one row for each remark. The constructor
 * splits the body once on "<img>", and getItemViewType, getItemCount and onBindViewHolder all work
 * out row positions from that piece count n. Row 0 is the header, rows 1..n are body pieces, n+1
 * is the footer, n+2 is the remark title and remarks start at n+3. Remarks and the remark summary
 * arrive later through the two setters. A like tap runs two chained ApiService calls and then
 * edits the shown names and the bean's liker list in place.
 */
package com.garromex.www.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.garromex.www.R;
import com.garromex.www.RumiApplication;
import com.garromex.www.activity.MainActivity;
import com.garromex.www.bean.TopicDetailBean;
import com.garromex.www.bean.TopicDetailRemarkBean;
import com.garromex.www.bean.User;
import com.garromex.www.bean.UserGoodBean;
import com.garromex.www.database.UserDao;
import com.garromex.www.http.resultlistener.HttpResultListener;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.util.LogUtil;
import com.garromex.www.util.SPUtils;
import com.garromex.www.util.ToastUtil;
import com.garromex.www.view.adapter.holder.TopicDetailBaseItemViewHolder;
import com.garromex.www.view.adapter.holder.TopicDetailHeaderViewHolder;
import com.garromex.www.view.adapter.holder.TopicDetailItemFootViewHolder;
import com.garromex.www.view.adapter.holder.TopicDetailItemImgViewHolder;
import com.garromex.www.view.adapter.holder.TopicDetailItemRemarkViewHolder;
import com.garromex.www.view.adapter.holder.TopicDetailItemTxtViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailAdapter extends BaseRecyclerAdapter {
    /**
     * The topic being shown. Its title, time, id and liker list are read at bind time, and the
     * like handler adds to or removes from that same liker list.
     */
    private TopicDetailBean mTopicDetailBean;
    private Context context;
    public static final int TYPE_HEAD = 0;//头部
    public static final int TYPE_ITEM_TXT = 1;//文字
    public static final int TYPE_ITEM_IMGS = 2;//图片
    public static final int TYPE_ITEM_REMARK = 3;//评论
    public static final int TYPE_ITEM_FOOT = 4;//尾部
    public static final int TYPE_ITEM_REMARKTITLE = 5;//评论标题
    /**
     * Remarks shown from position n+3 on; null or empty means no remark rows.
     */
    private List<TopicDetailRemarkBean.ResultBean.ListBean> mTopicRemarkList;
    /**
     * Body pieces, where a piece containing "http" is shown as an image URI and any other piece as
     * text. String.split drops trailing empty pieces, while an empty body still gives one empty
     * text piece.
     */
    private String[] mContentList;

    /**
     * Replaces the remark list and refreshes every row, because the remark row count and positions
     * depend on it.
     */
    public void setmTopicRemarkList(List<TopicDetailRemarkBean.ResultBean.ListBean> mTopicRemarkList) {
        this.mTopicRemarkList = mTopicRemarkList;
        notifyDataSetChanged();
    }

    public TopicDetailAdapter(Context context, TopicDetailBean topicDetailBean) {
        super(topicDetailBean.getTopicDiscusses());
        this.mTopicDetailBean = topicDetailBean;
        this.context = context;
        mContentList = topicDetailBean.getTopicDContent().split("<img>");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type not handled below leaves this null; getItemViewType yields only the six
        // handled types.
        RecyclerView.ViewHolder viewHolder = null;
        View viewGroup;
        if (viewType == TYPE_HEAD) {
            viewGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_detail_header, parent, false);
            viewHolder = new TopicDetailHeaderViewHolder(viewGroup);
        } else if (viewType == TYPE_ITEM_REMARK) {
            viewGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_detail_listitem, parent, false);
            viewHolder = new TopicDetailBaseItemViewHolder(viewGroup);
        } else if (viewType == TYPE_ITEM_IMGS) {
            viewGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_detail_img, parent, false);
            viewHolder = new TopicDetailItemImgViewHolder(viewGroup);
        } else if (viewType == TYPE_ITEM_TXT) {
            viewGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_detail_txt, parent, false);
            viewHolder = new TopicDetailItemTxtViewHolder(viewGroup);
        } else if (viewType == TYPE_ITEM_FOOT) {
            viewGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_detail_foot, parent, false);
            viewHolder = new TopicDetailItemFootViewHolder(viewGroup);
        }else if (viewType == TYPE_ITEM_REMARKTITLE){
            viewGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_detail_remark, parent, false);
            viewHolder = new TopicDetailItemRemarkViewHolder(viewGroup);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The base adapter's binding runs first, then this method fills the row according to its
        // type.
        super.onBindViewHolder(holder, position);
        int itemType = getItemViewType(position);
        if (itemType == TYPE_HEAD) {
            TopicDetailHeaderViewHolder topicDetailHeaderViewHolder = (TopicDetailHeaderViewHolder) holder;
            topicDetailHeaderViewHolder.mTopicDTitleName.setText(mTopicDetailBean.getTopicDTitle());
            topicDetailHeaderViewHolder.mTopicDTitleDate.setText(mTopicDetailBean.getTopicDTime());
        } else if (itemType == TYPE_ITEM_FOOT) {
            final TopicDetailItemFootViewHolder topicDetailItemFootViewHolder = (TopicDetailItemFootViewHolder) holder;
            StringBuilder sbBuilder = new StringBuilder();
            List<UserGoodBean.ResultBean> userZanlist = mTopicDetailBean.getUserZanlist();
            if (userZanlist != null && userZanlist.size() > 0) {  //有些点赞
                // At most 16 names are joined, and the read label still shows the full list size,
                // not the capped count.
                int zannum = userZanlist.size();
                if (userZanlist.size() > 16) {
                    zannum = 16;
                }
                for (int i = 0; i < zannum; i++) {
                    sbBuilder.append(userZanlist.get(i).getNickName() + "、");
                }
                // Every name is followed by "、", so for A and B the builder is "A、B、" and cutting
                // at the last "、" gives "A、B".
                final String likeUsers = sbBuilder.substring(0, sbBuilder.lastIndexOf("、")).toString();
                LogUtil.d("---likeUsers =  " + likeUsers + ", sbbuilder = " + sbBuilder.toString());
                topicDetailItemFootViewHolder.setZanNum(likeUsers);
                topicDetailItemFootViewHolder.mtvTopicDFootRead.setText("阅读 " + userZanlist.size());

            } else {
                //没有点赞
                topicDetailItemFootViewHolder.mtvTopicDFootRead.setText("阅读 0");
                // Clears any names left from an earlier use of this recycled holder.
                topicDetailItemFootViewHolder.setZanNum("");
            }

            // The click listener captures this row's sbBuilder. Each like or cancel edits that
            // same builder, so the names shown follow the edits made on this row, and the bean's
            // liker list, so a later bind of this row shows them too.
            topicDetailItemFootViewHolder.mivTopicDZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored "userId" falls back to "-1", which is read as not logged in.
                    String userId = (String) SPUtils.get(context, "userId", "-1");
                    if ("-1".equals(userId)){
//                          没有登陆
                        ToastUtil.showMessage(RumiApplication.getInstance().getString(R.string.app_nologin));
                        // Starting an activity from the application context needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        Intent intent = new Intent(RumiApplication.getInstance(), MainActivity.class);
                        intent.putExtra("usernologin", "2");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        RumiApplication.getInstance().startActivity(intent);
                        return;
                    }else{
//                        登陆了
                        ApiService.getInstance().getIsZan(userId, mTopicDetailBean.getId(), new HttpResultListener<String>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(String entity) {
                                LogUtil.d("get iszan = " + entity);
                                if (!TextUtils.isEmpty(entity)) {
                                    ApiService.getInstance().submitZan(userId, mTopicDetailBean.getId(), entity, new HttpResultListener<String>() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess(String entity) {
                                            LogUtil.d(" result = " +entity);
                                            // The nickname comes from the local database by the
                                            // stored id. The result "取消点赞成功", with the user
                                            // present locally, selects the unlike branch, and any
                                            // other result is handled as a new like.
                                            UserDao userDao = new UserDao(RumiApplication.getInstance());
                                            User userbean =  userDao.query(Integer.valueOf(userId));
                                            if (userDao.isExsit(Integer.valueOf(userId)) && "取消点赞成功".equals(entity)){
                                                //数据库中有我的信息，取消点赞
                                                // Only the user's own "name、" is taken out, wherever
                                                // it stands; a builder without it keeps its names.
                                                int at = ("、" + sbBuilder).indexOf("、" + userbean.nickName + "、");
                                                // Prefixing "、" lets a name at the very start match
                                                // too, and the match index equals where the name
                                                // starts in the builder. For "A、B、" and B, "、A、B、"
                                                // finds "、B、" at 2, and cutting 2..4 leaves "A、". A
                                                // builder that is exactly this name plus "、" has
                                                // only the name cut, leaving a lone "、", which gives
                                                // empty names below and is then cleared.
                                                if ((sbBuilder.toString()).equals(userbean.nickName + "、")){
                                                    sbBuilder.replace(0, userbean.nickName.length() , "");
                                                }else if (at >= 0) {
                                                    sbBuilder.replace(at, at + userbean.nickName.length() + 1, "");
                                                }
                                                // Removes only the first liker entry with this
                                                // nickname, so the bean matches the shown text when
                                                // the row is bound again.
                                                List<UserGoodBean.ResultBean> zans = mTopicDetailBean.getUserZanlist();
                                                for (int i = 0; zans != null && i < zans.size(); i++) {
                                                    if (userbean.nickName.equals(zans.get(i).getNickName())) {
                                                        zans.remove(i);
                                                        break;
                                                    }
                                                }
                                                // An empty builder, with no "、" left, shows no names.
                                                final String likeUsers = sbBuilder.substring(0, Math.max(sbBuilder.lastIndexOf("、"), 0)).toString();
                                                // Clears the lone separator left by the single-name
                                                // case; otherwise a later like would build "A、、" and
                                                // show "A、".
                                                if ("、".equals(sbBuilder.toString())){
                                                    sbBuilder.replace(0, 1,"");
                                                }
                                                LogUtil.d("取消点赞 sbbuilder = " + sbBuilder.toString() + ", length = " + userbean.nickName.length() + ",likeusers = " + likeUsers);
                                                topicDetailItemFootViewHolder.setZanNum(likeUsers);
                                                // Switches the icon back to the unliked image.
                                                topicDetailItemFootViewHolder.mivTopicDZan.setImageResource(R.mipmap.good);
                                            }else{
                                                //点赞
                                                sbBuilder.insert(0,userbean.nickName+"、");
                                                // The new name goes first in both the builder and
                                                // the liker list, keeping their order the same. The
                                                // 16-name cap applies only when the row is bound
                                                // again.
                                                UserGoodBean.ResultBean zan = new UserGoodBean.ResultBean();
                                                zan.setNickName(userbean.nickName);
                                                // Creates the list when the topic had no likers yet.
                                                if (mTopicDetailBean.getUserZanlist() == null) {
                                                    mTopicDetailBean.setUserZanlist(new ArrayList<UserGoodBean.ResultBean>());
                                                }
                                                mTopicDetailBean.getUserZanlist().add(0, zan);
                                                // The builder now holds at least one "、", so
                                                // lastIndexOf cannot be -1 here.
                                                final String likeUsers = sbBuilder.substring(0, sbBuilder.lastIndexOf("、")).toString();
                                                LogUtil.d("dianzan sbbuilder = " + sbBuilder.toString() + ", likeusers = " + likeUsers);
                                                topicDetailItemFootViewHolder.setZanNum(likeUsers);
                                                topicDetailItemFootViewHolder.mivTopicDZan.setImageResource(R.mipmap.good_select);

                                            }

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            ToastUtil.showMessage("提交点赞失败"+e.toString());
                                        }
                                    });
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showMessage("获取点赞结果失败"+e.toString());
                            }
                        });



                    }


                }
            });
        } else if (itemType == TYPE_ITEM_IMGS) {
            TopicDetailItemImgViewHolder topicDetailItemImgViewHolder = (TopicDetailItemImgViewHolder) holder;
            // Body pieces start at position 1, so the piece index is position - 1.
            Uri uri = Uri.parse(mContentList[(position - 1)]);
            // The aspect ratio is width over height, so the image box is slightly taller than it
            // is wide, and FIT_CENTER fits the whole image inside it.
            topicDetailItemImgViewHolder.mTopicDetailContentIcon.setAspectRatio(0.9f);
            topicDetailItemImgViewHolder.mTopicDetailContentIcon.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            topicDetailItemImgViewHolder.mTopicDetailContentIcon.setImageURI(uri);
        } else if (itemType == TYPE_ITEM_TXT) {
            TopicDetailItemTxtViewHolder topicDetailItemTxtViewHolder = (TopicDetailItemTxtViewHolder) holder;
            topicDetailItemTxtViewHolder.mtvTopicDContent.setText(mContentList[(position - 1)]);
        }else if (itemType == TYPE_ITEM_REMARK){
            TopicDetailBaseItemViewHolder topicDetailBaseItemViewHolder = (TopicDetailBaseItemViewHolder) holder;
            // Remarks start at position n+3. With three body pieces, row 6 shows remark 0 and is
            // labelled floor 1.
            TopicDetailRemarkBean.ResultBean.ListBean remarkBean =  mTopicRemarkList.get((position-mContentList.length -3));
            topicDetailBaseItemViewHolder.content.setText(remarkBean.getContent());
            topicDetailBaseItemViewHolder.username.setText(remarkBean.getNickName());
            topicDetailBaseItemViewHolder.floor.setText((position-mContentList.length -2)+"楼");
            topicDetailBaseItemViewHolder.time.setText(String.valueOf(remarkBean.getTime()));
            // The avatar URL is a fixed server prefix with the remark's image path appended.
            topicDetailBaseItemViewHolder.icon.setImageURI("http://203.0.113.10/kqkq"+remarkBean.getImgPath());
            // An empty sex value or "0" shows the women icon; any other value shows the men icon.
            if (TextUtils.isEmpty(remarkBean.getSex()) || "0".equals(remarkBean.getSex())){
                topicDetailBaseItemViewHolder.sex.setBackgroundResource(R.mipmap.theme_detail_women_s);
            }else{
                topicDetailBaseItemViewHolder.sex.setBackgroundResource(R.mipmap.theme_detail_men_s);
            }
        }else if (itemType == TYPE_ITEM_REMARKTITLE){
            TopicDetailItemRemarkViewHolder topicDetailItemRemarkViewHolder = (TopicDetailItemRemarkViewHolder) holder;
            // mRemarkBean is read only here. Setting it does not refresh the list, so it shows at
            // the next bind of this row.
            if (mRemarkBean != null && !TextUtils.isEmpty(mRemarkBean.getCount())){
                topicDetailItemRemarkViewHolder.remark_Relative.setVisibility(View.VISIBLE);
                topicDetailItemRemarkViewHolder.mtvTopicDRemarkSum.setText("评论 "+mRemarkBean.getCount());
                // A count of 23 with a page size of 10 gives (23 + 9) / 10 = 3, shown as "1/3";
                // the current page shown is always 1.
                int bigNumber = Integer.valueOf(mRemarkBean.getCount());
                int smallNumber = mRemarkBean.getPagesize();
                // 总页数，向上取整
                int bigSmallGap = (bigNumber + smallNumber - 1) / smallNumber;
                int currentPage = 1 ;
                topicDetailItemRemarkViewHolder.mtvTopicDRemakDigital.setText(currentPage+"/"+bigSmallGap);
            }else{
                topicDetailItemRemarkViewHolder.mtvTopicDRemarkSum.setText("还没有评论，尝试留下您的足迹哦");
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order: 0 is the header, n+1 the footer, 1..n a body piece, n+2 the
        // remark title, and anything else a remark. With n = 3, position 2 is an image if its
        // piece holds "http", and position 7 is remark 1.
        return position == 0 ? TYPE_HEAD : (position == mContentList.length+1 ? TYPE_ITEM_FOOT : (position > 0 && position <= mContentList.length ? (mContentList[position-1].contains("http") ? TYPE_ITEM_IMGS : TYPE_ITEM_TXT) : (position == mContentList.length + 2? TYPE_ITEM_REMARKTITLE : TYPE_ITEM_REMARK)));
    }

    @Override
    public int getItemCount() {
        // Counts body pieces, header, footer and remark title, plus the remarks, so there are n +
        // 3 rows even with no remarks.
        int remarksize = 0;
        if (mTopicRemarkList != null && mTopicRemarkList.size()>0){
            remarksize = mTopicRemarkList.size();
        }
        return mContentList.length+2+ remarksize + 1;
    }
    /**
     * Remark summary holding the count and page size, read only by the remark title row.
     */
    TopicDetailRemarkBean.ResultBean mRemarkBean;


    /**
     * Stores the summary without notifying. setmTopicRemarkList refreshes every row, so setting
     * this first lets that refresh show it.
     */
    public void setTopicDetailBean(TopicDetailRemarkBean.ResultBean resultBeen) {
        mRemarkBean = resultBeen;
    }

}
