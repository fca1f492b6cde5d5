/*
 * Binds a list of posts to RecyclerView rows of two kinds, text-only and text with images.
 * getItemViewType picks the kind from each post's image count, and onCreateViewHolder builds the
 * matching holder from one shared layout. onBindViewHolder fills author, location, title, content,
 * time and counts. For image rows it also builds a URL list and hands it to the grid. A click on a
 * row goes to the listener, if one is set.
 */
package com.garromex.www.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garromex.www.R;
import com.garromex.www.bean.DeployBean;
import com.garromex.www.util.LogUtil;
import com.garromex.www.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PersonDeployAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held by reference, so changes made to it by the caller show up after a notify
     * call.
     */
    private List<DeployBean.ResultBean> mUserPraiseList;
    private Context mContext;
    PersonDeployListener listener;
    /**
     * One list shared by all image rows; it is cleared and then replaced on each image bind.
     */
    private List<String> imgList = new ArrayList<String>();

    public PersonDeployAdapter(Context mContext, List<DeployBean.ResultBean> mUserPraiseList) {
        this.mContext = mContext;
        this.mUserPraiseList = mUserPraiseList;
    }

    public void setListener(PersonDeployListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both row kinds inflate the same layout; they differ only in what the holder puts into
        // its stub.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_detail_listitem, parent, false);
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than TYPE_TEXT gets the image holder, which adds the grid.
        if (viewType == ITEM_TYPE.TYPE_TEXT.ordinal()) {
            viewHolder = new TxtPraiseViewHolder(itemView);
        } else {
            viewHolder = new ImgPraiseViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // ImgPraiseViewHolder extends TxtPraiseViewHolder, so both row kinds pass this check and
        // share the common binding.
        if (holder instanceof TxtPraiseViewHolder) {
            DeployBean.ResultBean mUserDeployBean = mUserPraiseList.get(position);
            ((TxtPraiseViewHolder) holder).llparent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored until setListener has been called.
                    if (PersonDeployAdapter.this.listener != null) {
                        // The position is the one captured at bind time, not read again at click
                        // time.
                        PersonDeployAdapter.this.listener.onPersonDeployItemClick(v, position);
                    }
                }
            });
            // The raw topic content goes through Utils.replaceTopicContent before it is shown.
            String Content = Utils.replaceTopicContent(mUserDeployBean.getTopicContent());
            ((TxtPraiseViewHolder) holder).author.setText(mUserDeployBean.getUserNickName());
            ((TxtPraiseViewHolder) holder).icon.setImageURI("http://203.0.113.10/app" + mUserDeployBean.getUserImgPath());
            ((TxtPraiseViewHolder) holder).address.setText(mUserDeployBean.getLocation());
            ((TxtPraiseViewHolder) holder).title.setText(mUserDeployBean.getTopicTitle());
            ((TxtPraiseViewHolder) holder).content.setText(Content);
            // The type is computed again here so that only image rows reach the cast to
            // ImgPraiseViewHolder below.
            int type = getItemViewType(position);
            if (type == ITEM_TYPE.TYPE_IMG.ordinal()) {
                if (imgList.size() > 0) {
                    imgList.clear();
                }
                // relative paths need the server prefix added
                if (mUserDeployBean.getImgPath0().contains("http")) {
                    // The first argument is false when the first path already contains "http" and
                    // true when it does not. Only the first path decides this for all nine paths.
                    imgList = Utils.ArrayImgHttp(false, mUserDeployBean.getImgNum(), imgList, mUserDeployBean.getImgPath0(),
                            mUserDeployBean.getImgPath1(), mUserDeployBean.getImgPath2(), mUserDeployBean.getImgPath3(), mUserDeployBean.getImgPath4(),
                            mUserDeployBean.getImgPath5(), mUserDeployBean.getImgPath6(), mUserDeployBean.getImgPath7(), mUserDeployBean.getImgPath8());
                } else {
                    imgList = Utils.ArrayImgHttp(true, mUserDeployBean.getImgNum(), imgList, mUserDeployBean.getImgPath0(),
                            mUserDeployBean.getImgPath1(), mUserDeployBean.getImgPath2(), mUserDeployBean.getImgPath3(), mUserDeployBean.getImgPath4(),
                            mUserDeployBean.getImgPath5(), mUserDeployBean.getImgPath6(), mUserDeployBean.getImgPath7(), mUserDeployBean.getImgPath8());
                }
                // Reads element 0, so this line expects the built list to hold at least one URL.
                LogUtil.d("demploy imgList==" + imgList.get(0));
                ((ImgPraiseViewHolder) holder).multiImageView.setList(imgList);
            }
            ((TxtPraiseViewHolder) holder).time.setText(Utils.formatTime(mUserDeployBean.getTime()));
            ((TxtPraiseViewHolder) holder).commentCount.setText(mUserDeployBean.getCommentNum());
            ((TxtPraiseViewHolder) holder).lookCount.setText(mUserDeployBean.getWatchNum());
            ((TxtPraiseViewHolder) holder).zanCount.setText(mUserDeployBean.getFabulousNum());
        }

    }

    @Override
    public int getItemCount() {
        // This gives the same result as returning the size directly; an empty list yields 0.
        if (mUserPraiseList.size() > 0) {
            return mUserPraiseList.size();
        }
        return 0;
    }

    /**
     * The view type is the enum ordinal: TYPE_IMG is 0 and TYPE_TEXT is 1.
     */
    private enum ITEM_TYPE {
        TYPE_IMG,
        TYPE_TEXT
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "0" gives a text row. For example, "3" gives TYPE_IMG (0). A null
        // count also gives an image row, because "0".equals(null) is false.
        return "0".equals(mUserPraiseList.get(position).getImgNum()) ? ITEM_TYPE.TYPE_TEXT.ordinal() : ITEM_TYPE.TYPE_IMG.ordinal();
    }

    public interface PersonDeployListener {
        void onPersonDeployItemClick(View view, int position);
    }
}
