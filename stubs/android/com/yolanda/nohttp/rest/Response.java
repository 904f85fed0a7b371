// Stand-in for NoHttp 1.0.x rest.Response: the parsed answer of a request, or why it failed.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;

public class Response<T> {
    private final T mResult;
    private final Headers mHeaders;
    private final Exception mException;

    Response(T result, Headers headers, Exception exception) {
        mResult = result;
        mHeaders = headers;
        mException = exception;
    }

    public T get() {
        return mResult;
    }

    public Headers getHeaders() {
        return mHeaders;
    }

    public Exception getException() {
        return mException;
    }

    /** HTTP status codes are no failure: only a transport or parse error is. */
    public boolean isSucceed() {
        return mException == null;
    }
}
