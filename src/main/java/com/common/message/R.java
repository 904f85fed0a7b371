package com.common.message;

/**
 * Wrapper class for the resources.
 */
public final class R {
    /**
     * String resources.
     */
    public static final class string
    {
        /** <p>String resource ID
         */
        public static final int app_name = 2131492901;
    };
}
