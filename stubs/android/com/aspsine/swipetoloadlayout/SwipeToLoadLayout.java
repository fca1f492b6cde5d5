/*
 * Stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout), which no registry
 * serves. It fills itself with its content child (the one with id swipe_target, else the first
 * child). A drag down by more than the touch slop while that child cannot scroll up starts a
 * refresh; a drag up while it cannot scroll down starts loading more (each only with its listener
 * set). setRefreshing(true) / setLoadingMore(true) start the same way; false ends them at once.
 * A strip drawn over the top (refresh) or bottom (load more) edge shows the state, and after the
 * end says so for the refresh-complete delay. The swipe style is kept but draws no differently.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_REFRESH = 1;
    private static final int DRAG_LOAD_MORE = 2;

    private View mTarget;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private int mSwipeStyle;
    private int mRefreshCompleteDelayDuration = 300;

    private final int mTouchSlop;
    private float mDownY;
    private int mDrag = DRAG_NONE;

    /** Text of the state strip, null when none is shown; at the top when mStatusAtTop. */
    private String mStatus;
    private boolean mStatusAtTop;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable mClearStatus = new Runnable() {
        @Override
        public void run() {
            showStatus(null, mStatusAtTop);
        }
    };

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSwipeStyle(int swipeStyle) {
        mSwipeStyle = swipeStyle;
    }

    public void setRefreshCompleteDelayDuration(int duration) {
        mRefreshCompleteDelayDuration = Math.max(0, duration);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /** The flag is set before the listener runs, so the listener may end the refresh itself. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing == mRefreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            showStatus("正在刷新...", true);
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
        } else {
            showCompleted("刷新完成", true);
        }
    }

    /** The flag is set before the listener runs, so the listener may end the loading itself. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore == mLoadingMore) {
            return;
        }
        mLoadingMore = loadingMore;
        if (loadingMore) {
            showStatus("正在加载...", false);
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        } else {
            showCompleted("加载完成", false);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findTarget();
    }

    private void findTarget() {
        if (mTarget != null && mTarget.getParent() == this) {
            return;
        }
        mTarget = null;
        int id = getResources().getIdentifier("swipe_target", "id", getContext().getPackageName());
        for (int i = 0; i < getChildCount(); i++) {
            if (id != 0 && getChildAt(i).getId() == id) {
                mTarget = getChildAt(i);
            }
        }
        if (mTarget == null && getChildCount() > 0) {
            mTarget = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findTarget();
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int width = horizontalPadding;
        int height = verticalPadding;
        if (mTarget != null) {
            mTarget.measure(fillSpec(widthMeasureSpec, horizontalPadding), fillSpec(heightMeasureSpec, verticalPadding));
            width += mTarget.getMeasuredWidth();
            height += mTarget.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    /** The content takes all the room there is: exactly when the size is known, else at most. */
    private static int fillSpec(int spec, int padding) {
        int mode = MeasureSpec.getMode(spec);
        int size = Math.max(0, MeasureSpec.getSize(spec) - padding);
        return mode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(size, mode);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mTarget != null) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            mTarget.layout(left, top, left + mTarget.getMeasuredWidth(), top + mTarget.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDrag = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfSwiping(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDrag = DRAG_NONE;
                break;
            default:
                break;
        }
        return mDrag != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a layout with a listener needs the rest of the gesture.
                mDownY = ev.getY();
                mDrag = DRAG_NONE;
                return mRefreshListener != null || mLoadMoreListener != null;
            case MotionEvent.ACTION_MOVE:
                startDragIfSwiping(ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
                startDragIfSwiping(ev.getY());
                float dy = ev.getY() - mDownY;
                int drag = mDrag;
                mDrag = DRAG_NONE;
                if (drag == DRAG_REFRESH && dy > mTouchSlop) {
                    setRefreshing(true);
                } else if (drag == DRAG_LOAD_MORE && dy < -mTouchSlop) {
                    setLoadingMore(true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDrag = DRAG_NONE;
                return true;
            default:
                return true;
        }
    }

    /** Decides once per gesture whether it is a refresh or load-more drag. */
    private void startDragIfSwiping(float y) {
        if (mDrag != DRAG_NONE || mRefreshing || mLoadingMore || mTarget == null) {
            return;
        }
        float dy = y - mDownY;
        if (dy > mTouchSlop && mRefreshListener != null && !mTarget.canScrollVertically(-1)) {
            mDrag = DRAG_REFRESH;
        } else if (dy < -mTouchSlop && mLoadMoreListener != null && !mTarget.canScrollVertically(1)) {
            mDrag = DRAG_LOAD_MORE;
        }
    }

    private void showCompleted(String text, boolean atTop) {
        showStatus(text, atTop);
        if (mRefreshCompleteDelayDuration > 0) {
            postDelayed(mClearStatus, mRefreshCompleteDelayDuration);
        } else {
            showStatus(null, atTop);
        }
    }

    private void showStatus(String text, boolean atTop) {
        removeCallbacks(mClearStatus);
        mStatus = text;
        mStatusAtTop = atTop;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mStatus == null) {
            return;
        }
        float stripHeight = mPaint.getTextSize() * 3;
        float top = mStatusAtTop ? 0 : getHeight() - stripHeight;
        mPaint.setColor(Color.argb(200, 240, 240, 240));
        canvas.drawRect(0, top, getWidth(), top + stripHeight, mPaint);
        mPaint.setColor(Color.DKGRAY);
        float baseline = top + stripHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
        canvas.drawText(mStatus, getWidth() / 2f, baseline, mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mClearStatus);
        super.onDetachedFromWindow();
    }
}
