package com.garromex.www.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garromex.www.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 搜索框搜索历史适配器
 */

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    /**
     * The ordinals of these values are used as the view type ids.
     */
    public enum ITEM_TYPE {
        Normal,
        Foot
    }


    private HistoryListener mListener;

    public void setOnHisListener(HistoryListener mListener) {
        this.mListener = mListener;
    }

    public interface HistoryListener {
        void itemHisClick(int postion);
    }

    public List<String> mdatas;

    public SearchHistoryAdapter(List<String> mdatas) {
        this.mdatas = mdatas;
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
        View view;
    // Any other view type leaves holder null.
    if(viewType == ITEM_TYPE.Foot.ordinal()){
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchhistory_footer, parent, false);
        holder = new SearchHisFootHolder(view);
    }else if(viewType == ITEM_TYPE.Normal.ordinal()){
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchhistory, parent, false);
        holder = new SearchHisViewHolder(view);
    }

    return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof SearchHisViewHolder){
            ((SearchHisViewHolder) holder).tvHistoryContent.setText(mdatas.get(position));
        }

        // The captured position is the bind position. Tapping the footer passes mdatas.size(), one
        // past the last entry, so the listener can tell a footer tap from a history item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener) {
                    mListener.itemHisClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds one footer row after the history entries, but only when there is at least one
        // entry. An empty list shows nothing, not even the footer.
        return mdatas.size() > 0 ? mdatas.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the position equal to the list size, one past the last entry.
        return mdatas.size() > 0 &&
                position == mdatas.size() ? ITEM_TYPE.Foot.ordinal() : ITEM_TYPE.Normal.ordinal();
    }

    class SearchHisViewHolder extends RecyclerView.ViewHolder {

        TextView tvHistoryContent;

        public SearchHisViewHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);


            tvHistoryContent = (TextView) itemView.findViewById(R.id.tvhiscontent_search);
        }


    }

    class SearchHisFootHolder extends RecyclerView.ViewHolder {

        TextView tvHistoryFooter;

        public SearchHisFootHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            tvHistoryFooter = (TextView) itemView.findViewById(R.id.tvhisfooter_search);
        }

    }


}
