// Stand-in for SmartRefreshHeader 1.x (com.scwang.smartrefresh.header.WaterDropHeader): the header
// SmartRefreshLayout shows above its content, a water drop that stretches with the pull and turns
// into a spinning ring while refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

/**
 * A plain View that this stub's layout drives through setOffset and setRefreshing, unlike the
 * library's header, which implements RefreshHeader and receives its moves through that interface.
 */
public class WaterDropHeader extends View {

    private final float mDensity;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private float mOffset;
    private boolean mRefreshing;

    /**
     * Only a Context constructor here, so, unlike the library's header, this one cannot be
     * inflated from layout XML.
     */
    public WaterDropHeader(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.parseColor("#2196F3"));
    }

    /** How far (px) the content is pulled down: the visible part is the bottom of this view. */
    public void setOffset(float offset) {
        mOffset = offset;
        invalidate();
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float bottom = getHeight();
        float top = bottom - mOffset;
        float pad = 8 * mDensity;
        if (mRefreshing) {
            float radius = 12 * mDensity;
            float cy = top + mOffset / 2f;
            float angle = (SystemClock.uptimeMillis() % 1000) * 360f / 1000f;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(3 * mDensity);
            mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(mRect, angle, 270, false, mPaint);
            postInvalidateOnAnimation();
            return;
        }
        float room = mOffset - 2 * pad;
        if (room <= 0) {
            return;
        }
        float maxRadius = 14 * mDensity;
        float radius = Math.min(maxRadius, room / 2f);
        float stretch = Math.max(0, room - 2 * maxRadius);
        float topRadius = radius * (1 - 0.25f * Math.min(1, stretch / (4 * maxRadius)));
        float bottomRadius = radius * Math.max(0.35f, 1 - stretch / (2.5f * maxRadius));
        float topY = top + pad + radius;
        float bottomY = topY + stretch;
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, topY, topRadius, mPaint);
        if (stretch > 0) {
            float midY = (topY + bottomY) / 2f;
            mPath.reset();
            mPath.moveTo(cx - topRadius, topY);
            mPath.quadTo(cx - bottomRadius, midY, cx - bottomRadius, bottomY);
            mPath.lineTo(cx + bottomRadius, bottomY);
            mPath.quadTo(cx + bottomRadius, midY, cx + topRadius, topY);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
            canvas.drawCircle(cx, bottomY, bottomRadius, mPaint);
        }
    }
}
