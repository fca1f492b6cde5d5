package com.garromex.www.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garromex.www.view.UIFactory.UIF;

/**
 * A title bar built in code: a left view (picture and text, usually "back"), a centred title, an
 * action text on the right and a one-pixel divider along the bottom.
 */
public class TitleBar extends RelativeLayout {
    /** Default title size in design pixels (UIF scaling). */
    private static final int DEFAULT_TITLE_SIZE = 36;

    private final TextView mLeftText;
    private final TextView mTitleText;
    private final TextView mActionText;
    private final View mDivider;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(48));

        mLeftText = addSideText(context, ALIGN_PARENT_LEFT);
        mLeftText.setCompoundDrawablePadding(dp(4));

        mTitleText = new TextView(context);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setSingleLine(true);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIF.scale(DEFAULT_TITLE_SIZE));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleText, titleParams);

        mActionText = addSideText(context, ALIGN_PARENT_RIGHT);

        mDivider = new View(context);
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mDivider, dividerParams);
    }

    /** A full-height text at one side (ALIGN_PARENT_LEFT or ALIGN_PARENT_RIGHT), centred vertically. */
    private TextView addSideText(Context context, int side) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setPadding(dp(12), 0, dp(12), 0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(side);
        params.addRule(CENTER_VERTICAL);
        addView(text, params);
        return text;
    }

    /** A bar's height: its minimum, unless the layout gives an exact one, so the content below gets the rest. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getSuggestedMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    public void setTitle(CharSequence title) {
        mTitleText.setText(title);
    }

    /** An ARGB colour, not a resource id. */
    public void setTitleColor(int color) {
        mTitleText.setTextColor(color);
    }

    /** The size in design pixels, scaled like UIF.setTextSize. */
    public void setTitleSize(float size) {
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIF.scale(Math.round(size)));
    }

    /** The picture of the back button, which also says 返回. */
    public void setLeftImageResource(int resId) {
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        mLeftText.setText("返回");
    }

    public void setLeftTextColor(int color) {
        mLeftText.setTextColor(color);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
    }

    public void setActionTextColor(int color) {
        mActionText.setTextColor(color);
    }

    public void setDividerColor(int color) {
        mDivider.setBackgroundColor(color);
    }
}
