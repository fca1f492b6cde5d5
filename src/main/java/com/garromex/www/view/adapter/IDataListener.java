/*
 * Item-level list edits that BaseRecyclerAdapter implements by updating its list and notifying the
 * RecyclerView.
 */
package com.garromex.www.view.adapter;

import java.util.List;

public interface IDataListener <T>{
    void add(T t);

    void addAtPosition(T t,int position);

    void addSub(int startPosition,List<T> subList);

    void remove(T t);

    void removeAtPosition(int position);

    void clear();
}
