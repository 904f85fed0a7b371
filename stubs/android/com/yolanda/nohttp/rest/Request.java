// Stand-in for NoHttp 1.0.x rest.Request: a request whose answer body is parsed into T.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.RequestMethod;

public abstract class Request<T> extends BasicRequest {

    public Request(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    /** Parses the answer body; a throw makes the request fail. */
    protected abstract T parse(String body) throws Exception;
}
