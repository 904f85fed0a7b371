// Stand-in for NoHttp 1.0.x's queue base: worker threads, main-thread callbacks and cancelling by sign.
package com.yolanda.nohttp;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.error.TimeoutError;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BasicQueue {
    private final ExecutorService mExecutor;
    /** Requests added and not yet answered. */
    private final List<BasicRequest> mUnfinished = new CopyOnWriteArrayList<>();

    protected BasicQueue(int threadPoolSize) {
        mExecutor = Executors.newFixedThreadPool(threadPoolSize, runnable -> {
            Thread thread = new Thread(runnable, "NoHttp");
            thread.setDaemon(true);
            return thread;
        });
    }

    /** Runs the work on a worker thread; a request cancelled before it starts gets no callback at all. */
    protected void execute(BasicRequest request, Runnable work) {
        mUnfinished.add(request);
        mExecutor.execute(() -> {
            try {
                if (!request.isCanceled()) {
                    work.run();
                }
            } finally {
                // Posted after the request's own callbacks, so cancelling reaches it until they ran.
                post(() -> mUnfinished.remove(request));
            }
        });
    }

    protected static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The exception a listener is told of: a socket timeout becomes TimeoutError. */
    protected static Exception error(Exception e) {
        return e instanceof SocketTimeoutException ? new TimeoutError(e.getMessage()) : e;
    }

    public void cancelBySign(Object sign) {
        for (BasicRequest request : mUnfinished) {
            request.cancelBySign(sign);
        }
    }

    public void cancelAll() {
        for (BasicRequest request : mUnfinished) {
            request.cancel();
        }
    }
}
