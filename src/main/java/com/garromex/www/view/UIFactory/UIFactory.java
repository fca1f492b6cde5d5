/*
 * Builds RelativeLayout.LayoutParams for views placed by pixel offsets, converting sizes and
 * margins through UIF's scaling before they reach the params. Position is carried only by margins,
 * so x and y become the left and top margins, measured from wherever the layout rules put the
 * view. The anchor builders also turn the bit flags declared here into RelativeLayout rules on a
 * sibling id. Every builder returns a new params object and keeps no state between calls.
 */
package com.garromex.www.view.UIFactory;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class UIFactory {

    /**
     * Each flag is a distinct power of two, so callers combine them with OR. For example, LEFT |
     * BELOW = 0x81 sets both ALIGN_LEFT and BELOW against the same id.
     */
    public final static int LEFT = 1;
    public final static int TOP = 2;
    public final static int RIGHT = 4;
    public final static int BOTTOM = 8;
    public final static int LEFT_OF = 0x10;
    public final static int ABOVE = 0x20;
    public final static int RIGHT_OF = 0x40;
    public final static int BELOW = 0x80;
    public final static int HCENTER = 0x100;
    public final static int VCENTER = 0x200;
    public final static int CENTER_IN_PARENT = 0x400;


    /**
     * Calls the five-argument form with scaleable false, so w is scaled as a width and h as a
     * height.
     */
    public static RelativeLayout.LayoutParams createRelativeLayoutParams(int x, int y,
                                                                         int w, int h) {
        return createRelativeLayoutParams(x, y, w, h, false);
    }


    /**
     * Only the left and top margins are set from x and y, and the right and bottom margins stay 0.
     * When scaleable is true, both sides go through UIF.scale instead of the per-axis scaleWidth
     * and scaleHeight calls.
     */
    public static RelativeLayout.LayoutParams createRelativeLayoutParams(int x, int y,
                                                                         int w, int h, boolean scaleable) {
        int ix = UIF.scaleWidth(x);
        int iy = UIF.scaleHeight(y);
        final int iw;
        // WRAP_CONTENT and MATCH_PARENT are kept as given. Only other values are scaled.
        if (w == ViewGroup.LayoutParams.WRAP_CONTENT) iw = ViewGroup.LayoutParams.WRAP_CONTENT;
        else if (w == ViewGroup.LayoutParams.MATCH_PARENT)
            iw = ViewGroup.LayoutParams.MATCH_PARENT;
        else iw = scaleable ? UIF.scale(w) : UIF.scaleWidth(w);
        final int ih;
        if (h == ViewGroup.LayoutParams.WRAP_CONTENT) ih = ViewGroup.LayoutParams.WRAP_CONTENT;
        else if (h == ViewGroup.LayoutParams.MATCH_PARENT)
            ih = ViewGroup.LayoutParams.MATCH_PARENT;
        else ih = scaleable ? UIF.scale(h) : UIF.scaleHeight(h);
        // The size is fixed here at construction, and the margins are added afterwards on the same
        // object.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(iw, ih);
        param.setMargins(ix, iy, 0, 0);
        return param;
    }

    /**
     * Same body as the five-argument createRelativeLayoutParams, including the kept size
     * constants.
     */
    public static RelativeLayout.LayoutParams createRelativeLayoutParams2(int x, int y,
                                                                          int w, int h, boolean scaleable) {
        int ix = UIF.scaleWidth(x);
        int iy = UIF.scaleHeight(y);
        final int iw;
        if (w == ViewGroup.LayoutParams.WRAP_CONTENT) iw = ViewGroup.LayoutParams.WRAP_CONTENT;
        else if (w == ViewGroup.LayoutParams.MATCH_PARENT)
            iw = ViewGroup.LayoutParams.MATCH_PARENT;
        else iw = scaleable ? UIF.scale(w) : UIF.scaleWidth(w);
        final int ih;
        if (h == ViewGroup.LayoutParams.WRAP_CONTENT) ih = ViewGroup.LayoutParams.WRAP_CONTENT;
        else if (h == ViewGroup.LayoutParams.MATCH_PARENT)
            ih = ViewGroup.LayoutParams.MATCH_PARENT;
        else ih = scaleable ? UIF.scale(h) : UIF.scaleHeight(h);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(iw, ih);
        param.setMargins(ix, iy, 0, 0);
        return param;
    }

    /**
     * Four margins plus a size; the size constants are kept the same way as in
     * createRelativeLayoutParams.
     */
    public static RelativeLayout.LayoutParams createRelativeLayoutParams(int l, int t, int r, int b, int w, int h, boolean scaleable) {
        // Horizontal margins (l, r) are scaled as widths and vertical ones (t, b) as heights,
        // matching the axis each margin lies on.
        int il = UIF.scaleWidth(l);
        int it = UIF.scaleHeight(t);
        int ir = UIF.scaleWidth(r);
        int ib = UIF.scaleHeight(b);
        final int iw;
        if (w == ViewGroup.LayoutParams.WRAP_CONTENT) iw = ViewGroup.LayoutParams.WRAP_CONTENT;
        else if (w == ViewGroup.LayoutParams.MATCH_PARENT)
            iw = ViewGroup.LayoutParams.MATCH_PARENT;
        else iw = scaleable ? UIF.scale(w) : UIF.scaleWidth(w);
        final int ih;
        if (h == ViewGroup.LayoutParams.WRAP_CONTENT) ih = ViewGroup.LayoutParams.WRAP_CONTENT;
        else if (h == ViewGroup.LayoutParams.MATCH_PARENT)
            ih = ViewGroup.LayoutParams.MATCH_PARENT;
        else ih = scaleable ? UIF.scale(h) : UIF.scaleHeight(h);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(iw, ih);
        param.setMargins(il, it, ir, ib);
        return param;
    }

    /**
     * The size is always WRAP_CONTENT both ways. Each set bit in rule adds one rule against id,
     * and the four margins are then scaled per axis.
     */
    public static RelativeLayout.LayoutParams createAnchorParams(int id, int l, int t, int r, int b, int rule) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if ((rule & LEFT) == LEFT) param.addRule(RelativeLayout.ALIGN_LEFT, id);
        if ((rule & TOP) == TOP) param.addRule(RelativeLayout.ALIGN_TOP, id);
        if ((rule & RIGHT) == RIGHT) {
            // With the RIGHT bit and id -1, the view aligns to the parent's right edge instead of
            // a sibling's. Every other flag passes id through unchanged, even when it is -1.
            if (id == -1) {
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                param.addRule(RelativeLayout.ALIGN_RIGHT, id);
            }
        }
        if ((rule & BOTTOM) == BOTTOM) param.addRule(RelativeLayout.ALIGN_BOTTOM, id);
        if ((rule & LEFT_OF) == LEFT_OF) param.addRule(RelativeLayout.LEFT_OF, id);
        if ((rule & ABOVE) == ABOVE) param.addRule(RelativeLayout.ABOVE, id);
        if ((rule & RIGHT_OF) == RIGHT_OF) param.addRule(RelativeLayout.RIGHT_OF, id);
        if ((rule & BELOW) == BELOW) param.addRule(RelativeLayout.BELOW, id);
        // HCENTER and VCENTER take no anchor id, so they centre within the parent whatever id is.
        if ((rule & HCENTER) == HCENTER) param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if ((rule & VCENTER) == VCENTER) param.addRule(RelativeLayout.CENTER_VERTICAL);
        int il = UIF.scaleWidth(l);
        int it = UIF.scaleHeight(t);
        int ir = UIF.scaleWidth(r);
        int ib = UIF.scaleHeight(b);
        param.setMargins(il, it, ir, ib);
        return param;
    }

    /**
     * The size is wrap-content, and the margins are left and top only. RIGHT always aligns to the
     * sibling id here, with no -1 parent case.
     */
    public static RelativeLayout.LayoutParams createAnchorParams(int id, int x, int y, int rule) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if ((rule & LEFT) == LEFT) param.addRule(RelativeLayout.ALIGN_LEFT, id);
        if ((rule & TOP) == TOP) param.addRule(RelativeLayout.ALIGN_TOP, id);
        if ((rule & RIGHT) == RIGHT) {
            param.addRule(RelativeLayout.ALIGN_RIGHT, id);
        }
        if ((rule & BOTTOM) == BOTTOM) param.addRule(RelativeLayout.ALIGN_BOTTOM, id);
        if ((rule & LEFT_OF) == LEFT_OF) param.addRule(RelativeLayout.LEFT_OF, id);
        if ((rule & ABOVE) == ABOVE) param.addRule(RelativeLayout.ABOVE, id);
        if ((rule & RIGHT_OF) == RIGHT_OF) param.addRule(RelativeLayout.RIGHT_OF, id);
        if ((rule & BELOW) == BELOW) param.addRule(RelativeLayout.BELOW, id);
        if ((rule & HCENTER) == HCENTER) param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if ((rule & VCENTER) == VCENTER) param.addRule(RelativeLayout.CENTER_VERTICAL);
        // Among the anchor builders, only this one reads the CENTER_IN_PARENT bit.
        if ((rule & CENTER_IN_PARENT) == CENTER_IN_PARENT) param.addRule(RelativeLayout.CENTER_IN_PARENT);
        int ix = UIF.scaleWidth(x);
        int iy = UIF.scaleHeight(y);
        param.setMargins(ix, iy, 0, 0);
        return param;
    }

    /**
     * Unlike the other anchor builders, this one takes an explicit size, with the same kept
     * WRAP_CONTENT and MATCH_PARENT handling.
     */
    public static RelativeLayout.LayoutParams createAnchorParams(int id, int x, int y, int w, int h, boolean scaleable, int rule) {
        int ix = UIF.scaleWidth(x);
        int iy = UIF.scaleHeight(y);
        final int iw;
        if (w == ViewGroup.LayoutParams.WRAP_CONTENT) iw = ViewGroup.LayoutParams.WRAP_CONTENT;
        else if (w == ViewGroup.LayoutParams.MATCH_PARENT)
            iw = ViewGroup.LayoutParams.MATCH_PARENT;
        else iw = scaleable ? UIF.scale(w) : UIF.scaleWidth(w);
        final int ih;
        if (h == ViewGroup.LayoutParams.WRAP_CONTENT) ih = ViewGroup.LayoutParams.WRAP_CONTENT;
        else if (h == ViewGroup.LayoutParams.MATCH_PARENT)
            ih = ViewGroup.LayoutParams.MATCH_PARENT;
        else ih = scaleable ? UIF.scale(h) : UIF.scaleHeight(h);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(iw, ih);
        // Margins are set before the rules here. The order has no effect, because both only write
        // into param.
        param.setMargins(ix, iy, 0, 0);
        // As in the four-argument anchor builder, there is no -1 parent case for RIGHT and no
        // CENTER_IN_PARENT check.
        if ((rule & LEFT) == LEFT) param.addRule(RelativeLayout.ALIGN_LEFT, id);
        if ((rule & TOP) == TOP) param.addRule(RelativeLayout.ALIGN_TOP, id);
        if ((rule & RIGHT) == RIGHT) param.addRule(RelativeLayout.ALIGN_RIGHT, id);
        if ((rule & BOTTOM) == BOTTOM) param.addRule(RelativeLayout.ALIGN_BOTTOM, id);
        if ((rule & LEFT_OF) == LEFT_OF) param.addRule(RelativeLayout.LEFT_OF, id);
        if ((rule & ABOVE) == ABOVE) param.addRule(RelativeLayout.ABOVE, id);
        if ((rule & RIGHT_OF) == RIGHT_OF) param.addRule(RelativeLayout.RIGHT_OF, id);
        if ((rule & BELOW) == BELOW) param.addRule(RelativeLayout.BELOW, id);
        if ((rule & HCENTER) == HCENTER) param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if ((rule & VCENTER) == VCENTER) param.addRule(RelativeLayout.CENTER_VERTICAL);
        return param;
    }

    /**
     * All four values are used as given, so WRAP_CONTENT and MATCH_PARENT pass through and plain
     * numbers are raw pixels.
     */
    public static RelativeLayout.LayoutParams createRelativeLayoutParamsNoScale(int x, int y, int w, int h) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(w, h);
        param.setMargins(x, y, 0, 0);
        return param;
    }
}
