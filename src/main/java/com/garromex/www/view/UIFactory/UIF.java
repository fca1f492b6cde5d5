package com.garromex.www.view.UIFactory;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Scales sizes from the 720 x 1280 design to the screen. RumiApplication calls init with the
 * screen size; until then the screen is taken to be the design size.
 */
public class UIF {
    public static final int DESIGN_WIDTH = 720;
    public static final int DESIGN_HEIGHT = 1280;

    private static int sScreenWidth = DESIGN_WIDTH;
    private static int sScreenHeight = DESIGN_HEIGHT;

    public static void init(int screenWidth, int screenHeight) {
        if (screenWidth > 0 && screenHeight > 0) {
            sScreenWidth = screenWidth;
            sScreenHeight = screenHeight;
        }
    }

    /** Screen width in pixels. */
    public static int getWidth() {
        return sScreenWidth;
    }

    public static int scaleWidth(int designPx) {
        return Math.round(designPx * (float) sScreenWidth / DESIGN_WIDTH);
    }

    public static int scaleHeight(int designPx) {
        return Math.round(designPx * (float) sScreenHeight / DESIGN_HEIGHT);
    }

    /** Uniform scale: the smaller of the width and height ratios. */
    public static int scale(int designPx) {
        float ratio = Math.min((float) sScreenWidth / DESIGN_WIDTH, (float) sScreenHeight / DESIGN_HEIGHT);
        return Math.round(designPx * ratio);
    }

    /** The size is in design pixels and scaled uniformly. */
    public static void setTextSize(TextView view, int designPx) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(designPx));
    }

    /**
     * Width and height are screen pixels (every caller scales them first, or passes getWidth()),
     * so they are used as given; MATCH_PARENT and WRAP_CONTENT pass through.
     */
    public static void setRelativeLayoutViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /** Margins in screen pixels, as the callers pass them already scaled. */
    public static void setRelativeLayoutViewMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setMargins(view, (ViewGroup.MarginLayoutParams) params, left, top, right, bottom);
    }

    /** Margins in screen pixels, as the callers pass them already scaled. */
    public static void setLinearLayoutViewMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setMargins(view, (ViewGroup.MarginLayoutParams) params, left, top, right, bottom);
    }

    private static void setMargins(View view, ViewGroup.MarginLayoutParams params,
                                   int left, int top, int right, int bottom) {
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }
}
