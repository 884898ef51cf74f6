package com.fenrazo.gugulife.user;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Six-digit pay password field: six boxes, a dot in each box that holds a digit. Every change of
 * the text is passed to the OnTextChangeListener (the screens submit when it reaches six digits).
 */
public class PwdEditText extends AppCompatEditText {

    private static final int PWD_LENGTH = 6;

    private Paint mBorderPaint;
    private Paint mDotPaint;
    private OnTextChangeListener mOnTextChangeListener;

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(Color.parseColor("#CCCCCC"));
        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(Color.parseColor("#333333"));

        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        setCursorVisible(false);
        setBackground(null);
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        mOnTextChangeListener = onTextChangeListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // also runs while the super constructor sets the initial text, before the fields exist
        if (mOnTextChangeListener != null) {
            mOnTextChangeListener.onTextChange(text.toString());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // the digits themselves are never drawn, only the boxes and a dot per digit
        float stroke = mBorderPaint.getStrokeWidth();
        float boxWidth = (getWidth() - stroke) / PWD_LENGTH;
        float height = getHeight() - stroke;
        RectF box = new RectF();
        for (int i = 0; i < PWD_LENGTH; i++) {
            box.set(stroke / 2 + i * boxWidth, stroke / 2, stroke / 2 + (i + 1) * boxWidth, stroke / 2 + height);
            canvas.drawRect(box, mBorderPaint);
        }
        int length = getText() == null ? 0 : getText().length();
        float dotRadius = Math.min(boxWidth, height) / 8;
        for (int i = 0; i < length && i < PWD_LENGTH; i++) {
            canvas.drawCircle(stroke / 2 + (i + 0.5f) * boxWidth, stroke / 2 + height / 2, dotRadius, mDotPaint);
        }
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }
}
