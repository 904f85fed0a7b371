package com.common.library.ui.view.window;

import android.app.Activity;
import android.view.Gravity;
import android.view.animation.Animation;

/**
 * Centred list window, the middle twin of BaseBottomListWindow: the same list, adapter and answer
 * through l with its tag, in a rounded panel in the middle of the screen, shown without a slide.
 */
public abstract class BaseCenterListWindow<T> extends BaseBottomListWindow<T> {

    public BaseCenterListWindow(Activity context) {
        super(context);
    }

    /**
     * A rounded white panel holding the list in the middle of the dimmed screen.
     */
    @Override
    protected int panelGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }
}
