/*
 * Stretches a chosen view inside the first item of a RecyclerView when the list is pulled down
 * past its top, and animates it back on release. setRecyclerView installs this layout as the
 * list's touch listener. onTouch then finds the stretch view, and an optional child that grows
 * with it, inside adapter position 0, records their measured sizes as rest sizes and resizes both
 * on each move. On up or cancel it hands off to replyDrawView. The mScaling flag and the
 * mFirstPosition anchor carry the drag state between touch events.
 */
package com.common.library.ui.view.draw;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * recyclerview的第一个子项 可以下拉 使用第一个子条目的宽高就为控件的宽高
 */
public class DrawRecyclerLayout extends FrameLayout implements View.OnTouchListener {

    private LinearLayoutManager mManager;
    private RecyclerView mRecyclerView;
    /**
     * Rest width and height of the stretch view, taken from its first nonzero measurement and kept
     * as the target the release animation returns to.
     */
    private int mDrawViewW;
    private int mDrawViewH;
    /**
     * Y coordinate from which pull distance is measured; it is reset on every move event while not
     * scaling and the list is at its top.
     */
    private float mFirstPosition;
    /**
     * True from the first move that begins a stretch until up or cancel; while true the anchor
     * stays fixed.
     */
    private boolean mScaling;
    private int mDrawViewid;
    private View mDrawView;
    private View mRefreshView;
    /**
     * Rest size of the optional child that grows with the stretch, captured the same way as
     * mDrawViewW and mDrawViewH.
     */
    int mRefreshViewW, mRefreshViewH;
    /**
     * Start size of that child for the release animation, read from its layout params in
     * replyDrawView and shared with the update listener through these fields.
     */
    float w_refresh, h_refresh;
    ViewGroup.LayoutParams lp_refresh;
    private int mRefreshViewid;

    /**
     * Release animation length in milliseconds; zero or negative falls back to 250.
     */
    private long duration;

    //动画的时间
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public DrawRecyclerLayout(@NonNull Context context) {
        super(context);
    }

    public DrawRecyclerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawRecyclerLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stretching cannot happen until this is called, because only this installs the touch
     * listener; the manager is used to find position 0 and to check whether the list is at its
     * top.
     */
    public void setRecyclerView(RecyclerView recyclerView, LinearLayoutManager manager) {
        mRecyclerView = recyclerView;
        mManager = manager;
        initzoom();
    }

    //设置拉伸与恢复的view id
    public void setDrawViewid(@IdRes int id) {
        // Zero disables stretching entirely, because initDrawItemView then discards the found item
        // and reports not ready.
        mDrawViewid = id;
    }

    //设置拉伸过程中随之缩放的子view id
    public void setRefreshViewid(@IdRes int id) {
        // Zero means no child is resized along with the stretch.
        mRefreshViewid = id;
    }

    /**
     * Looks up the child once and caches it, so later calls reuse it without searching again;
     * returns whether a child is available.
     */
    private boolean initRefreshView() {
        boolean initCompleted = true;
        if (mRefreshView == null) {
            mRefreshView = mManager.findViewByPosition(0);
            if (mRefreshView != null && mRefreshViewid != 0) {
                mRefreshView = mRefreshView.findViewById(mRefreshViewid);
            } else {
                // Leaving the field null means the lookup is retried on the next touch event.
                mRefreshView = null;
            }
        }
        // Sizes are captured only while still unset, so later stretching never overwrites the rest
        // size; a view not yet measured yields 0 and is retried next time.
        if (mRefreshViewW <= 0 && mRefreshView != null) mRefreshViewW = mRefreshView.getMeasuredWidth();
        if (mRefreshViewH <= 0 && mRefreshView != null) mRefreshViewH = mRefreshView.getMeasuredHeight();

        initCompleted = mRefreshView != null;
        return initCompleted;
    }

    /**
     * Same lazy lookup as initRefreshView for the stretch view, but ready only when both rest
     * dimensions are positive, so a view not yet laid out is never stretched from a zero base.
     */
    @SuppressLint("ClickableViewAccessibility")
    private boolean initDrawItemView() {
        boolean initCompleted = true;
        if (mDrawView == null) {
            mDrawView = mManager.findViewByPosition(0);
            if (mDrawView != null && mDrawViewid != 0) {
                mDrawView = mDrawView.findViewById(mDrawViewid);
            } else {
                mDrawView = null;
            }
        }
        if (mDrawViewW <= 0 && mDrawView != null) mDrawViewW = mDrawView.getMeasuredWidth();
        if (mDrawViewH <= 0 && mDrawView != null) mDrawViewH = mDrawView.getMeasuredHeight();
        initCompleted = mDrawView != null && mDrawViewW > 0 && mDrawViewH > 0;
        return initCompleted;
    }

    private void initzoom() {
        mRecyclerView.setOnTouchListener(this);
    }

    /**
     * Animates both views from their current layout size back to their recorded rest sizes,
     * relying on onTouch having already written concrete pixel sizes into these layout params
     * during the drag.
     */
    private void replyDrawView() {
        if (mRefreshView != null) {
            lp_refresh = mRefreshView.getLayoutParams();
            w_refresh = lp_refresh.width;
            h_refresh = lp_refresh.height;
        }
        final ViewGroup.LayoutParams lp = mDrawView.getLayoutParams();
        final float w = lp.width;
        final float h = lp.height;
        ValueAnimator anim = ObjectAnimator.ofFloat(0, 1).setDuration(duration > 0 ? duration : 250);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // cVal将会随着时间的推移已指定策略改变
                float cVal = (Float) animation.getAnimatedValue();
                // Linear blend from start to rest: a start width of 460, a rest width of 400 and
                // cVal 0.5 give 460 - 60 * 0.5 = 430.
                lp.width = (int) (w - (w - mDrawViewW) * cVal);
                lp.height = (int) (h - (h - mDrawViewH) * cVal);
                mDrawView.setLayoutParams(lp);
                if (mRefreshView != null) {
                    lp_refresh.width = (int) (w_refresh - (w_refresh - mRefreshViewW) * cVal);
                    lp_refresh.height = (int) (h_refresh - (h_refresh - mRefreshViewH) * cVal);
                    mRefreshView.setLayoutParams(lp_refresh);
                }
            }
        });
        anim.start();
    }

    /**
     * Returns true only while the pull is stretching the view, so the RecyclerView still receives
     * ordinary scrolls; nothing happens until the stretch view has been found and measured.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        if (initDrawItemView()) {
            ViewGroup.LayoutParams lp = mDrawView.getLayoutParams();
            initRefreshView();
            ViewGroup.LayoutParams lp_refresh = null;
            if (mRefreshView != null) lp_refresh = mRefreshView.getLayoutParams();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!mScaling) {
                        // A stretch can only begin when position 0 is the first visible item and
                        // its top sits exactly at 0, meaning the list is fully scrolled up;
                        // otherwise the move is left to the list.
                        if (mManager.findFirstVisibleItemPosition() == 0
                                && mManager.findViewByPosition(mManager
                                .findFirstVisibleItemPosition()).getTop() == 0) {
                            // On this move the distance is 0, which already sets mScaling, so
                            // later moves are measured from here.
                            mFirstPosition = event.getY();
                        } else {
                            break;
                        }
                    }
                    // Finger travel is damped to 60 percent: 100 pixels down gives distance 60,
                    // making the view 60 wider and 36 taller, and the optional child 6 larger in
                    // each dimension.
                    int distance = (int) ((event.getY() - mFirstPosition) * 0.6);
                    // A negative distance leaves consumed false, so an upward drag scrolls the list
                    // normally.
                    if (distance >= 0) {
                        mScaling = true;
                        consumed = true;
                        lp.width = mDrawViewW + distance;
                        lp.height = (int) (mDrawViewH + distance * 0.6f);
                        mDrawView.setLayoutParams(lp);
                        //随拉伸一起缩放的子view
                        if (lp_refresh != null) {
                            lp_refresh.width = (int) (mRefreshViewW + distance * 0.1f);
                            lp_refresh.height = (int) (mRefreshViewH + distance * 0.1f);
                            mRefreshView.setLayoutParams(lp_refresh);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Only a drag that actually stretched plays the return animation.
                    if (mScaling) {
                        mScaling = false;
                        replyDrawView();
                    }
                    break;
            }
        }
        return consumed;
    }
}
