// Stand-in for NoHttp 1.0.x rest.RequestQueue: runs requests on worker threads, answers on the main thread.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.BasicQueue;
import com.yolanda.nohttp.Headers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public class RequestQueue extends BasicQueue {

    public RequestQueue(int threadPoolSize) {
        super(threadPoolSize);
    }

    /** Calls onStart, then onSucceed or onFailed (skipped once cancelled), then onFinish, each with what. */
    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        execute(request, () -> {
            post(() -> listener.onStart(what));
            Response<T> response;
            try {
                HttpURLConnection connection = request.connect();
                try {
                    // Any status code is an answer; its body decides.
                    InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    Headers headers = new Headers(connection.getHeaderFields());
                    response = new Response<>(request.parse(body), headers, null);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                response = new Response<>(null, null, error(e));
            }
            Response<T> result = response;
            post(() -> {
                if (!request.isCanceled()) {
                    if (result.isSucceed()) {
                        listener.onSucceed(what, result);
                    } else {
                        listener.onFailed(what, result);
                    }
                }
                listener.onFinish(what);
            });
        });
    }
}
