/*
 * Fixed error kinds for HTTP requests, each pairing a negative code with a user-facing message;
 * the response listener reports timeouts, lost network and other failures through these.
 */
package com.common.library.net;

/**
 * @ Lable com.common.library.net HTTP请求 错误类型
 */
public enum HttpException {


    DEFAULT(-1, "其它错误."), NONE_RESULT(-2, "服务器数据异常,请稍后重试."), NONE_DATAS(-3, "暂无内容."), NO_NETWORK(-4, "网络异常"), OVERTIME(-5, "请求超时");

    private int code;
    private String message;

    HttpException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
