package com.gt.passenger.app.bean;

import com.common.library.net.bean.BaseBean;

/**
 * The estimated price of one car type.
 */
public class PriceBean extends BaseBean {

    private String car_type;
    private String price;

    public String getCar_type() {
        return car_type;
    }

    public String getPrice() {
        return price;
    }
}
