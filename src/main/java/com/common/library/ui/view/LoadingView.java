/*
 * Each of the three constructors calls init after super, so the centred dot indicator is added
 * however the overlay is created, in code or from a layout.
 */
package com.common.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Default loading overlay: a LoadingScaleView in the middle of a see-through frame.
 */
public class LoadingView extends BaseLoadingView {

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // The indicator is 60 × 20 dp, converted to pixels and rounded to nearest: at density 1.5,
        // 90.5 becomes 90 and 30.5 becomes 30.
        addView(new LoadingScaleView(getContext()), new LayoutParams((int) (60 * density + 0.5f), (int) (20 * density + 0.5f), Gravity.CENTER));
    }
}
