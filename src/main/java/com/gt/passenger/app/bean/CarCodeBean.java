/*
 * Holds one call-car code as read-only strings (id, the code, its status, a language status and
 * the expiry time), plus a remark kept as an untyped Object.
 */
package com.gt.passenger.app.bean;

import com.common.library.net.bean.BaseBean;

/**
 * A call-car code of the company; status "1" usable, "2" used, "3" expired.
 */
public class CarCodeBean extends BaseBean {

    private String id;
    private String code;
    /**
     * A string, so compare it with "1", "2" or "3" as text, not as numbers.
     */
    private String status;
    private String encode_lan_status;
    private String expiry_time;
    /**
     * 备注
     */
    private Object desc;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getEncode_lan_status() {
        return encode_lan_status;
    }

    public String getExpiry_time() {
        return expiry_time;
    }

    public Object getDesc() {
        return desc;
    }
}
