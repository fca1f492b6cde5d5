/*
 * Lists system messages, one row per SystemInfoBean.ResultBean, showing each message's title, text
 * and time. The adapter keeps the list reference it is given. onBindViewHolder reads the entry at
 * the bound position and, if a listener was set beforehand, forwards row taps with the holder's
 * current layout position.
 */
package com.garromex.www.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garromex.www.R;
import com.garromex.www.bean.SystemInfoBean;
import com.garromex.www.util.LogUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class SysteminfoAdapter  extends RecyclerView.Adapter<SysteminfoAdapter.SysViewHodler>{

    /**
     * Checked at each bind, so a listener set later reaches only the rows bound after that.
     */
    private OnSysItemClickListener mListener;

    public void  setOnSysItemClicker(OnSysItemClickListener mListener){
        this.mListener = mListener;
    }
    public interface OnSysItemClickListener{
        void onSysItemClick(View v,int mPosision);
    }
    private Context mContext;
    private List<SystemInfoBean.ResultBean> mlist;

    public SysteminfoAdapter(Context mContext, List<SystemInfoBean.ResultBean> mlist) {
        this.mContext = mContext;
        this.mlist = mlist;
    }

    @Override
    public SysViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_systeminfo_list, parent, false);

        return new SysViewHodler(view);
    }

    @Override
    public void onBindViewHolder(final SysViewHodler holder, int position) {
        holder.tvName.setText(mlist.get(position).getMessageTitle());
        holder.tvContent.setText(mlist.get(position).getMessage());
        holder.tvTime.setText(mlist.get(position).getTime());

        // Logs the entry's image path together with the list size at each bind.
        LogUtil.d("sysurl = " + mlist.get(position).getImg() + ", size = " + mlist.size());

        if (null != mListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so rows that moved after binding still
                    // report their current index.
                    int layoutPosition = holder.getLayoutPosition();
                    mListener.onSysItemClick(holder.itemView, layoutPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {


        // Same result as mlist.size(): an empty list gives 0 rows, and any other list gives one
        // row per entry.
        return mlist.size() > 0 ? mlist.size() : 0;
    }

    /**
     * Caches the title, content, time and icon views of a row; autoSize scales the row before the
     * lookups.
     */
    class SysViewHodler extends RecyclerView.ViewHolder{

        TextView tvName;
        TextView tvContent;
        TextView tvTime;
        SimpleDraweeView dvIcon;

        public SysViewHodler(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tv_sysitem_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_sysitem_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_sysitem_time);

            dvIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_sysitem_icon);
        }
    }

}
