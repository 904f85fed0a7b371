package com.common.library.ui.view.window;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.common.library.R;

/**
 * Centred list window, the middle twin of BaseBottomListWindow: the same list, adapter and answer
 * through l with its tag, in a rounded panel in the middle of the screen, shown without a slide.
 */
public abstract class BaseCenterListWindow<T> extends BaseBottomListWindow<T> {

    public BaseCenterListWindow(Activity context) {
        super(context);
    }

    /**
     * A rounded white panel holding the list in the middle of a dimmed screen.
     */
    @Override
    public View onCreatePopupView() {
        float density = getContext().getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(0x80000000);
        FrameLayout panel = new FrameLayout(getContext());
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xffffffff);
        background.setCornerRadius(8 * density);
        panel.setBackground(background);
        root.addView(panel, new FrameLayout.LayoutParams((int) (280 * density), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setId(R.id.RecyclerView);
        panel.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return root;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }
}
