package com.common.library.net.bean;

/**
 * Error object inside ResponseStatusBean; capitalized names match its JSON keys.
 */
public class ErrorBean {
    private String Code;
    private String Message;

    @Override
    public String toString() {
        return "ErrorBean{" + "Code='" + Code + '\'' + ", Message='" + Message + '\'' + '}';
    }
}
