// Stand-in for NoHttp 1.0.x RequestMethod: the HTTP methods the app sends.
package com.yolanda.nohttp;

public enum RequestMethod {
    GET, POST
}
