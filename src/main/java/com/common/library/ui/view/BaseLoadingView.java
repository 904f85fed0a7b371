package com.common.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the loading overlays that BaseActivity lays over its content and shows or hides by
 * visibility. Subclasses put their indicator inside.
 */
public abstract class BaseLoadingView extends FrameLayout {

    public BaseLoadingView(Context context) {
        super(context);
    }

    public BaseLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With true the shown overlay takes every touch, so the content under it cannot be used
     * while loading; with false touches pass through to the content.
     */
    public void InterceptClick(boolean intercept) {
        setClickable(intercept);
    }
}
