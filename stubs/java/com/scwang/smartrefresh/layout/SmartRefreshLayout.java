// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout):
// a pull-to-refresh layout around one content child. Pulling down while the content is at its top
// brings the refresh header in; releasing past the trigger height calls OnRefreshListener.onRefresh
// and keeps the header shown until finishRefresh.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** Pull distance that triggers a refresh, and where the header stays while refreshing (dp). */
    private static final int TRIGGER_DP = 70;
    /** Furthest the content can be pulled down (dp); also the header view's height. */
    private static final int MAX_DP = 150;
    /** Finger movement is halved so the pull feels heavy. */
    private static final float DRAG_RATE = 0.5f;

    private final int mTouchSlop;
    private final int mTriggerHeight;
    private final int mMaxHeight;
    private WaterDropHeader mRefreshHeader;
    private OnRefreshListener mOnRefreshListener;
    private float mOffset;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private boolean mRefreshing;
    private ValueAnimator mAnimator;
    /** Runs finishRefresh's delay even while the layout is not attached to a window. */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mFinishRefresh = new Runnable() {
        @Override
        public void run() {
            mRefreshing = false;
            if (mRefreshHeader != null) {
                mRefreshHeader.setRefreshing(false);
            }
            animateTo(0);
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerHeight = (int) (TRIGGER_DP * density + 0.5f);
        mMaxHeight = (int) (MAX_DP * density + 0.5f);
    }

    /**
     * Takes only this stub's WaterDropHeader and returns nothing, whereas the library's
     * setRefreshHeader accepts any RefreshHeader and returns the layout for chaining.
     */
    public void setRefreshHeader(WaterDropHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader);
        }
        mRefreshHeader = header;
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMaxHeight, Gravity.TOP));
        header.setRefreshing(mRefreshing);
        moveTo(mOffset);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    @Override
    public void finishRefresh(int delayed) {
        mHandler.removeCallbacks(mFinishRefresh);
        mHandler.postDelayed(mFinishRefresh, Math.max(0, delayed));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                if (!mDragging && !mRefreshing && isEnabled() && dy > mTouchSlop
                        && Math.abs(event.getX() - mDownX) < dy && !contentCanScrollUp()) {
                    // Take the gesture over: the content gets a cancel and no further events.
                    mDragging = true;
                    mDownY = event.getY();
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    moveTo(Math.min(mMaxHeight, Math.max(0, (event.getY() - mDownY) * DRAG_RATE)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && mOffset >= mTriggerHeight) {
                        startRefresh();
                    } else {
                        animateTo(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void startRefresh() {
        mRefreshing = true;
        if (mRefreshHeader != null) {
            mRefreshHeader.setRefreshing(true);
        }
        animateTo(mTriggerHeight);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mRefreshHeader) {
                return child;
            }
        }
        return null;
    }

    private boolean contentCanScrollUp() {
        View content = getContent();
        if (content == null) {
            return false;
        }
        return canScrollUp(content, mDownX - content.getLeft() - content.getTranslationX(),
                mDownY - content.getTop() - content.getTranslationY());
    }

    /** Whether the view, or a view under (x, y) inside it, is scrolled away from its top. */
    private static boolean canScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScrollUp(child, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void moveTo(float offset) {
        mOffset = offset;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.setTranslationY(offset - mMaxHeight);
            mRefreshHeader.setOffset(offset);
        }
    }
}
