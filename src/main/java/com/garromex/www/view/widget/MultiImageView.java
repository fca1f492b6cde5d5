/*
 * setList rebuilds the grid as horizontal row layouts holding one drawee each, created at zero
 * size; onMeasure then sizes every cell from the width it is offered, before the normal
 * LinearLayout pass. Calling setList again replaces the grid, and a null list leaves it empty.
 */
package com.garromex.www.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * A grid of pictures: one drawee per URL, three to a row, each cell square.
 */
public class MultiImageView extends LinearLayout {
    private static final int COLUMNS = 3;

    /**
     * Pixels between cells and between rows: 4dp converted for the screen density.
     */
    private final int mGap;

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mGap = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics()));
    }

    public void setList(List<String> urls) {
        // Clears the old rows first, so repeated calls never stack grids.
        removeAllViews();
        if (urls == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < urls.size(); i++) {
            // Indexes 0, 3, 6 and so on open a new row; only the first row has no top margin.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = i == 0 ? 0 : mGap;
                addView(row, rowParams);
            }
            SimpleDraweeView drawee = new SimpleDraweeView(getContext());
            // CENTER_CROP fills the square cell and trims the picture's longer side.
            drawee.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            drawee.setImageURI(urls.get(i));
            // Zero by zero until onMeasure sets the real side.
            LayoutParams cellParams = new LayoutParams(0, 0);
            cellParams.leftMargin = i % COLUMNS == 0 ? 0 : mGap;
            // row is set, since index 0 always creates one.
            row.addView(drawee, cellParams);
        }
    }

    /**
     * Sizes every cell to a third of the available width (less the gaps) before measuring.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no usable width, falls back to the screen width.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width <= 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        // E.g. width 720 and gap 8: (720 − 16) / 3 = 234 pixels per cell; integer division drops
        // any remainder, and the result never goes below 0.
        int cell = Math.max(0, (width - mGap * (COLUMNS - 1)) / COLUMNS);
        for (int r = 0; r < getChildCount(); r++) {
            LinearLayout row = (LinearLayout) getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                View cellView = row.getChildAt(c);
                LayoutParams params = (LayoutParams) cellView.getLayoutParams();
                params.width = cell;
                params.height = cell;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
