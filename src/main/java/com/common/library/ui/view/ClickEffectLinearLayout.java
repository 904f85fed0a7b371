/*
 * Gives a LinearLayout press feedback: a finger held down long enough for DelayedTask to call
 * onHandleMessage fades the layout from full to zero alpha, and lifting or cancelling fades it
 * back. onTouchEvent drives the sequence by arming the timer on down and disarming it on release.
 * isAnim records whether the fade-out began, so the fade-in runs only after one. A release close
 * to the press point then calls the registered OnClickListener.
 */
package com.common.library.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.common.library.tools.DelayedTask;
import com.common.library.tools.Logger;

public class ClickEffectLinearLayout extends LinearLayout implements DelayedTask.OnDelayedTaskListener {
    DelayedTask mDelayedTask;
    /**
     * Set only by the timer callback and cleared on each down, so a quick tap that lifts before
     * the callback skips both fades.
     */
    boolean isAnim;
    /**
     * Y of the last down in the view's coordinates; e.g. down at 40 and up at 220 is 180 px of
     * travel, so the click fires, while up at 250 (210 px) does not.
     */
    float downY;
    private OnClickListener l;

    public interface OnClickListener {
        void onClick();
    }

    public ClickEffectLinearLayout(Context context) {
        super(context);
        init();
    }

    public ClickEffectLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClickEffectLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDelayedTask = new DelayedTask(this);
    }

    public void addOnClickListener(OnClickListener l) {
        this.l = l;
    }

    @Override
    public void onHandleMessage(int msg) {
        Logger.i("收到延时任务消息 ");
        isAnim = true;
        startAnim(500, 1.0f, 0.0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float startY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downY = startY;
                Logger.i("ACTION_DOWN_Y : " + downY);
                isAnim = false;
                mDelayedTask.setOnDelayedTaskListener(this);
                // Re-attaching the listener here is needed because every release sets it to null.
                mDelayedTask.startForwardTimer(150, 0);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Detaching and stopping the timer before anything else keeps a pending callback
                // from fading the view out after the finger is gone.
                mDelayedTask.setOnDelayedTaskListener(null);
                mDelayedTask.stopForwardTimer();
                if (isAnim)
                    startAnim(500, 0, 1.0f);
                Logger.i("ACTION_UPY : " + startY);
                // Only a release fires the click, when vertical travel is under 200 px; a cancel
                // (a parent took the gesture) just restores the alpha.
                if (l != null && event.getAction() == MotionEvent.ACTION_UP && Math.abs(downY - startY) < 200) {
                    l.onClick();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves go to LinearLayout's default handling and neither arm nor cancel the
                // timer.
                return super.onTouchEvent(event);
            }
        }
        // Returning true for down keeps this view as the target for the rest of the gesture.
        return true;
    }

    private void startAnim(int duration, float f, float t) {
        // Animates the view's alpha from f to t over duration milliseconds, building a new
        // animator on each call.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", f, t);
        animator.setDuration(duration);
        animator.start();
    }
}
