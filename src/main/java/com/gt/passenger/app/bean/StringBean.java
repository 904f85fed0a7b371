package com.gt.passenger.app.bean;

import com.common.library.net.bean.BaseBean;

/**
 * A row of a choice list: an id, its text and an optional sub text.
 */
public class StringBean extends BaseBean {

    private int id;
    private String text;
    private String subText;

    public StringBean(int id, String text) {
        this(id, text, null);
    }

    public StringBean(int id, String text, String subText) {
        this.id = id;
        this.text = text;
        this.subText = subText;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getSubText() {
        return subText;
    }
}
