/*
 * Reserves LINE_SIZE pixels after each item in getItemOffsets, then fills exactly that gap in
 * onDraw, which runs before the items are drawn; both methods must agree on orientation and size,
 * or the line lands on the item or leaves a blank strip.
 */
package com.garromex.www.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A one-pixel divider line after each item: below it in a vertical list, to its right in a
 * horizontal one.
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {
    private static final int LINE_COLOR = 0xFFE0E0E0;
    private static final int LINE_SIZE = 1;

    /**
     * Compared only with LinearLayoutManager.VERTICAL; any other value draws horizontal-list
     * dividers.
     */
    private final int mOrientation;
    private final Paint mPaint = new Paint();

    public LineItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        mPaint.setColor(LINE_COLOR);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, LINE_SIZE);
        } else {
            outRect.set(0, 0, LINE_SIZE, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Children of a RecyclerView carry RecyclerView.LayoutParams, so this cast holds.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The gap begins past the bottom margin and follows translationY, so the line
                // moves with an animating row; e.g. bottom 100, margin 8 and no translation paint
                // rows 108 to 109.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                // Runs across the list inside its left and right padding.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + LINE_SIZE, mPaint);
            } else {
                // Mirrors the vertical case with the right edge, rightMargin and translationX.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + LINE_SIZE,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
