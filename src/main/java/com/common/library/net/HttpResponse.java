package com.common.library.net;

/**
 * Envelope of every API reply: {"error": 0 on success, "message": "...", "data": any JSON}.
 */
public class HttpResponse {
    private int error;
    private String message;
    /**
     * Whatever Gson made of the data (map, list or primitive); HttpJsonObjectListener reparses it.
     */
    private Object data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
