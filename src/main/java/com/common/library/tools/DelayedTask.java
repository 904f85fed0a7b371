package com.common.library.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * One-shot timer on the main thread: startForwardTimer sends msg to the listener after the delay,
 * once. The listener is read when the timer fires, so a null listener then gets nothing.
 */
public class DelayedTask {

    private OnDelayedTaskListener l;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (l != null) {
                l.onHandleMessage(msg.what);
            }
        }
    };

    public interface OnDelayedTaskListener {
        void onHandleMessage(int msg);
    }

    public DelayedTask(OnDelayedTaskListener l) {
        this.l = l;
    }

    public void setOnDelayedTaskListener(OnDelayedTaskListener l) {
        this.l = l;
    }

    /**
     * A pending message with the same msg is replaced, so the timer restarts from now.
     */
    public void startForwardTimer(long delayMillis, int msg) {
        mHandler.removeMessages(msg);
        mHandler.sendEmptyMessageDelayed(msg, delayMillis);
    }

    public void stopForwardTimer() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
