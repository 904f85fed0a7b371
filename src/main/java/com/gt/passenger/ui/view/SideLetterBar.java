/*
 * Draws 27 entries down the bar, the located-city entry first and then A to Z, each in an equal
 * share of the height, and maps a touch's y position to one entry. A down or move that lands on a
 * new entry records it in mChoose, tells the listener, updates the overlay and redraws with that
 * entry highlighted. Up or cancel clears the choice and hides the overlay. The overlay and the
 * listener are both optional and are set from outside.
 */
package com.gt.passenger.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical letter index of the city list: the located city's entry, then A to Z. Touching or
 * dragging reports the letter under the finger and shows it in the overlay until release.
 */
public class SideLetterBar extends View {
    /**
     * Index 0 is the located-city entry, and its width limits the text size in onDraw.
     */
    private static final String[] LETTERS = {"定位", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * -1 means no entry is touched, so none is highlighted.
     */
    private int mChoose = -1;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mOverlay;
    private OnLetterChangedListener mListener;

    public SideLetterBar(Context context) {
        super(context);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置悬浮的大字母
     */
    public void setOverlay(TextView overlay) {
        mOverlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each entry gets an equal slice: a bar 540 px tall gives 20 px per entry.
        float itemHeight = (float) getHeight() / LETTERS.length;
        // The text fits both the row height and the bar width (the first entry is the widest).
        float textSize = Math.min(itemHeight * 0.7f,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setTextSize(textSize);
        float widest = mPaint.measureText(LETTERS[0]);
        // Shrinks the size in proportion when the first entry is wider than 90% of the bar: 30 px
        // of text in a 30 px bar scales the size by 27/30 = 0.9. The widest > 0 check keeps the
        // division away from zero.
        if (widest > getWidth() * 0.9f && widest > 0) {
            mPaint.setTextSize(textSize * getWidth() * 0.9f / widest);
        }
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? 0xFFFA8C02 : Color.GRAY);
            float x = (getWidth() - mPaint.measureText(LETTERS[i])) / 2;
            // ascent is negative, so (itemHeight - ascent - descent) / 2 sets the baseline that
            // centres the glyphs vertically in row i.
            float y = itemHeight * i + (itemHeight - mPaint.ascent() - mPaint.descent()) / 2;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The row comes from the touch height: at y = 150 on a 540 px bar, 150 / 540 * 27 = 7.5,
        // which truncates to 7, the entry G.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Clamped because a drag keeps reporting positions above or below the bar.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only a change of entry notifies, so a move within the same row reports nothing.
                if (index != mChoose) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onLetterChanged(LETTERS[index]);
                    }
                    if (mOverlay != null) {
                        mOverlay.setText(LETTERS[index]);
                        mOverlay.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mOverlay != null) {
                    mOverlay.setVisibility(GONE);
                }
                invalidate();
                return true;
        }
        // Other actions are consumed as well, which keeps the gesture with the bar.
        return true;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
