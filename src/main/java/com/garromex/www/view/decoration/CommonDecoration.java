/*
 * Holds four fixed offsets set once at construction and hands them to RecyclerView whenever it
 * lays an item out.
 */
package com.garromex.www.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every item the same offsets (pixels) on its four sides.
 */
public class CommonDecoration extends RecyclerView.ItemDecoration {
    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;

    public CommonDecoration(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only space is added: nothing is drawn, so the parent's background shows in the gap.
        outRect.set(mLeft, mTop, mRight, mBottom);
    }
}
