/*
 * A shared base for the list row holders that just passes the row view up to
 * RecyclerView.ViewHolder.
 */
package com.garromex.www.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
