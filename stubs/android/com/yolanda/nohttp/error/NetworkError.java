// Stand-in for NoHttp 1.0.x error.NetworkError: no network is available.
package com.yolanda.nohttp.error;

public class NetworkError extends Exception {

    public NetworkError(String message) {
        super(message);
    }
}
