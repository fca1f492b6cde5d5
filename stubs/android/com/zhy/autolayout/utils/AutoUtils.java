/*
 * Stand-in for the AutoLayout library (com.zhy.autolayout), which no registry serves: scales the
 * pixel sizes a view was given for a 720 px wide design to the width of the actual screen.
 * auto() scales the layout width and height, the margins and the paddings; autoSize() only the
 * width and height. Each part is scaled at most once per view, so repeated calls change nothing.
 */
package com.zhy.autolayout.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public final class AutoUtils {

    private static final float DESIGN_WIDTH = 720f;
    private static final int DONE_SIZE = 1;
    private static final int DONE_MARGIN = 2;
    private static final int DONE_PADDING = 4;

    /** Which parts of each view are already scaled (DONE_ flags). */
    private static final Map<View, Integer> sDone = new WeakHashMap<>();

    private AutoUtils() {
    }

    public static void auto(View view) {
        scale(view, DONE_SIZE | DONE_MARGIN | DONE_PADDING);
    }

    public static void autoSize(View view) {
        scale(view, DONE_SIZE);
    }

    private static void scale(View view, int parts) {
        if (view == null) {
            return;
        }
        Integer doneBefore = sDone.get(view);
        int done = doneBefore == null ? 0 : doneBefore;
        int todo = parts & ~done;
        if (todo == 0) {
            return;
        }
        float factor = view.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // Nothing to scale yet; a later call, once the view has layout params, still can.
            todo &= DONE_PADDING;
        } else {
            if ((todo & DONE_SIZE) != 0) {
                lp.width = scalePx(lp.width, factor);
                lp.height = scalePx(lp.height, factor);
            }
            if ((todo & DONE_MARGIN) != 0 && lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = scalePx(mlp.leftMargin, factor);
                mlp.topMargin = scalePx(mlp.topMargin, factor);
                mlp.rightMargin = scalePx(mlp.rightMargin, factor);
                mlp.bottomMargin = scalePx(mlp.bottomMargin, factor);
            }
            view.setLayoutParams(lp);
        }
        if ((todo & DONE_PADDING) != 0) {
            view.setPadding(scalePx(view.getPaddingLeft(), factor), scalePx(view.getPaddingTop(), factor),
                    scalePx(view.getPaddingRight(), factor), scalePx(view.getPaddingBottom(), factor));
        }
        sDone.put(view, done | todo);
    }

    /** Positive pixel values scale (never below 1 px); 0, MATCH_PARENT and WRAP_CONTENT stay. */
    private static int scalePx(int px, float factor) {
        return px > 0 ? Math.max(1, Math.round(px * factor)) : px;
    }
}
