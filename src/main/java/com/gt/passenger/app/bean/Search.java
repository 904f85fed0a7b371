/*
 * Holds a list of SearchBean predictions. The getter returns the stored list itself, which is null
 * until setPredictions is called.
 */
package com.gt.passenger.app.bean;

import com.common.library.net.bean.BaseBean;

import java.util.List;

public class Search extends BaseBean {
    List<SearchBean> predictions;

    public void setPredictions(List<SearchBean> predictions) {
        this.predictions = predictions;
    }

    public List<SearchBean> getPredictions() {
        return predictions;
    }
}
