// Stand-in for NoHttp 1.0.x error.TimeoutError: the server did not connect or answer in time.
package com.yolanda.nohttp.error;

public class TimeoutError extends Exception {

    public TimeoutError(String message) {
        super(message);
    }
}
