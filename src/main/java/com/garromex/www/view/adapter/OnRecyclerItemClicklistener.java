/*
 * Callbacks for a list row's tap and long press, given the view and the position.
 */
package com.garromex.www.view.adapter;

import android.view.View;

public interface OnRecyclerItemClicklistener {

    public void onItemClick(View v,int position);

    public void onItemLongClick(View v,int position);
}
