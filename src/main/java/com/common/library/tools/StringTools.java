package com.common.library.tools;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

/**
 * 字符串工具
 */
public class StringTools {

    /**
     * True for null, empty or blank text.
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Gives every character of sbb a span that jumps once per 1.3 s cycle, each one a little later
     * than the one before, so the text waves. Each span redraws view while it runs and stops as
     * soon as the view's text no longer holds it.
     */
    public static void buildWavingSpans(SpannableStringBuilder sbb, TextView view) {
        int length = sbb.length();
        if (length == 0) return;
        int loop = 1300;
        int stagger = loop / 3 / length;
        for (int i = 0; i < length; i++) {
            sbb.setSpan(new WavingSpan(view, i * stagger, loop), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static class WavingSpan extends MetricAffectingSpan implements ValueAnimator.AnimatorUpdateListener {
        private final TextView mView;
        private final ValueAnimator mAnimator;
        private int mShift;
        private boolean isShown;

        WavingSpan(TextView view, int delay, int loop) {
            mView = view;
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(loop);
            mAnimator.setStartDelay(delay);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.addUpdateListener(this);
            mAnimator.start();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            CharSequence text = mView.getText();
            if (!(text instanceof Spanned) || ((Spanned) text).getSpanStart(this) < 0) {
                // Before the caller sets the text this span is not there yet; once shown and
                // then missing, the text was replaced, so the animation stops.
                if (isShown) {
                    mAnimator.removeAllUpdateListeners();
                    mAnimator.cancel();
                }
                return;
            }
            isShown = true;
            // The jump takes the first half of the cycle; the character rests for the second.
            float f = animation.getAnimatedFraction();
            mShift = f < 0.5f ? (int) (-mView.getTextSize() / 4 * Math.sin(Math.PI * f * 2)) : 0;
            mView.invalidate();
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.baselineShift += mShift;
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            tp.baselineShift += mShift;
        }
    }
}
