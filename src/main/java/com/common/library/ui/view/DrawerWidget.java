/*
 * Expands and collapses one content view by animating its layout height between zero and its
 * measured natural height. setContent stores the view and gives it a full or zero starting height
 * from the isShowContentView flag, so setShowContentView must be called first for that flag to
 * count. openContentView later animates from there. The screen width read in init is the exact
 * width used when measuring the content, and the animator field holds the current run so the next
 * toggle can cancel it.
 */
package com.common.library.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.common.library.tools.Logger;

public class DrawerWidget extends LinearLayout {
    View contentView;
    boolean isShowContentView;
    int mWidthPixels;
    ValueAnimator animator;

    public DrawerWidget(Context context) {
        super(context);
        init();
    }

    public DrawerWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawerWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DrawerWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        Resources resources = getContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Screen width, not this layout's width; the content's height is computed as if it were
        // that wide.
        mWidthPixels = dm.widthPixels;
    }

    /**
     * Only assigns layout params and does not add the view to this layout; a WRAP_CONTENT height
     * shows it open, 0 shows it closed.
     */
    public void setContent(View view) {
        this.contentView = view;
        Logger.i("根据显示情况  设置内容高度");
        if (isShowContentView()) {
            view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
    }

    public void setShowContentView(boolean isShowContentView) {
        this.isShowContentView = isShowContentView;
    }

    public boolean isShowContentView() {
        return isShowContentView;
    }

    /**
     * Does nothing until setContent has supplied a view; otherwise records isOpen as the new flag
     * before animating.
     */
    public void openContentView(boolean isOpen) {
        if (contentView != null) {
            isShowContentView = isOpen;
            // A toggle during the last animation stops it, so only one animator sets the height.
            if (animator != null) animator.cancel();
            int height = 0;
            // The width spec is the screen width in EXACTLY mode and height spec 0 is UNSPECIFIED,
            // so getMeasuredHeight gives the full natural height; a close started mid-open
            // therefore begins from that full height, not the partly open one.
            contentView.measure(mWidthPixels + MeasureSpec.EXACTLY, height);
            if (isOpen) {
                height = contentView.getMeasuredHeight();
                animator = ValueAnimator.ofInt(0, height);
            } else {
                height = contentView.getMeasuredHeight();
                animator = ValueAnimator.ofInt(height, 0);
            }
            // With a measured height of 400 px, frames over 250 ms set heights rising from 0 to
            // 400 when opening and falling from 400 to 0 when closing.
            animator.setDuration(250);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatorValue = (Integer) animation.getAnimatedValue();
                    // Each frame replaces the params with the current pixel width and the animated
                    // height, so the MATCH_PARENT width from setContent is not kept.
                    contentView.setLayoutParams(new LayoutParams(contentView.getWidth(), animatorValue));
                }
            });
            animator.start();
        }
    }
}
