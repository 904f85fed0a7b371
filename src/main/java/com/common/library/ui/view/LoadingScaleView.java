package com.common.library.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator of three dots in a row that grow and shrink one after another. It redraws
 * itself only while it is shown, so a hidden indicator costs nothing.
 */
public class LoadingScaleView extends View {
    private static final int COUNT = 3;
    /** One grow-and-shrink cycle in ms */
    private static final int CYCLE = 900;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoadingScaleView(Context context) {
        this(context, null);
    }

    public LoadingScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(0xffff8a00);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / (float) COUNT;
        float maxRadius = Math.min(cell, getHeight()) / 2f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < COUNT; i++) {
            // Each dot runs a third of a cycle behind the one on its left; its scale goes 0.3 → 1 → 0.3.
            float phase = ((time + CYCLE - i * CYCLE / COUNT) % CYCLE) / (float) CYCLE;
            float scale = 0.3f + 0.7f * (float) Math.sin(Math.PI * phase);
            canvas.drawCircle(cell * i + cell / 2f, getHeight() / 2f, maxRadius * scale, mPaint);
        }
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
