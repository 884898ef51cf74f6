package com.fenrazo.gugulife.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * ScrollView that tells its listener when it has been scrolled to the bottom of its content
 * (once each time the bottom is reached; the pages use it to load the next page). A
 * NestedScrollView, as the pages' lists inside it (nested scrolling off) need: it measures its
 * content unbounded, so a list shows all its rows (android.widget.ScrollView bounds it to the
 * screen on API 23+, and a RecyclerView then lays out only the rows that fit).
 */
public class ScrollBottomScrollView extends NestedScrollView {

    private OnScrollBottomListener mOnScrollBottomListener;
    /** content height when the listener was last told; -1 once scrolled up from the bottom */
    private int mNotifiedHeight = -1;

    public ScrollBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerOnScrollViewScrollToBottom(OnScrollBottomListener listener) {
        mOnScrollBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        int visibleHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (t + visibleHeight >= child.getHeight()) {
            // told again at the same bottom only after the content has grown (a page was added)
            if (child.getHeight() != mNotifiedHeight) {
                mNotifiedHeight = child.getHeight();
                if (mOnScrollBottomListener != null) {
                    mOnScrollBottomListener.srollToBottom();
                }
            }
        } else {
            mNotifiedHeight = -1;
        }
    }

    public interface OnScrollBottomListener {
        void srollToBottom();
    }
}
