/*
 * A generic RecyclerView adapter that holds a list and changes it through the IDataListener
 * methods, pairing each list change with the matching RecyclerView notify call so only the
 * affected rows redraw. When a click listener is set, binding wires each row's click and long
 * click to it with the row's current position.
 */
package com.garromex.www.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements IDataListener<T> {

    /**
     * Counting treats a null list as empty. The add, remove and clear methods dereference it, so
     * they need a non-null list.
     */
    protected  List<T> dataList;
    protected OnRecyclerItemClicklistener onRecyclerItemClicklistener;
    public BaseRecyclerAdapter(List<T> dataList) {
        this.dataList = dataList;
    }


    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Replaces the list reference without any notify call, so the RecyclerView sees the change
     * only after a later notify.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    @Override
    public void add(T t) {
        if (t != null) {
            dataList.add(t);
            // After the append, the new item sits at index size - 1, which is the position
            // reported as inserted.
            super.notifyItemInserted(dataList.size() - 1);
        }
    }

    @Override
    public void addAtPosition(T t, int position) {
        // A position equal to size is accepted and appends. Out-of-range positions and null items
        // are ignored.
        if (t != null && position >= 0 && position <= dataList.size()) {
            dataList.add(position, t);
            notifyItemInserted(position);
        }

    }

    @Override
    public void addSub(int startPosition, List<T> subList) {
        // A null or empty sub-list does nothing, so no zero-length range is ever reported.
        if (subList != null && subList.size() != 0 && startPosition >= 0 && startPosition <= dataList.size()) {
            dataList.addAll(startPosition, subList);
            super.notifyItemRangeInserted(startPosition, subList.size());
        }
    }

    @Override
    public void remove(T t) {
        // indexOf finds the first equal element, so with duplicates only the earliest one is
        // removed.
        if (t != null && dataList.contains(t)) {
            int index = dataList.indexOf(t);
            removeAtPosition(index);
        }
    }

    @Override
    public void removeAtPosition(int position) {
        if (position >= 0 && position <= dataList.size() - 1) {
            dataList.remove(position);
            super.notifyItemRemoved(position);
        }
    }

    @Override
    public void clear() {
        dataList.clear();
        // Clearing reports a full data change, so every row is rebound rather than animated out.
        super.notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(final ViewGroup parent, int viewType) {

        return null;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {

        // The listener is read at bind time, so one set later applies only to rows bound after
        // that.
        if(onRecyclerItemClicklistener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read when the click happens rather than captured at
                    // bind time, so it reflects moves made since binding.
                    onRecyclerItemClicklistener.onItemClick(holder.itemView,holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onRecyclerItemClicklistener.onItemLongClick(holder.itemView,holder.getAdapterPosition());
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });
        }
    }

    public void setOnRecyclerItemClicklistener(OnRecyclerItemClicklistener onRecyclerItemClicklistener) {
        this.onRecyclerItemClicklistener = onRecyclerItemClicklistener;
    }
}
