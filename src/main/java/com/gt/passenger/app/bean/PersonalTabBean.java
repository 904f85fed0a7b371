package com.gt.passenger.app.bean;

import com.common.library.net.bean.BaseBean;

/**
 * A tab of the personal centre grid: its icon, which also identifies it, and its text.
 */
public class PersonalTabBean extends BaseBean {

    private int iconID;
    private String text;

    public int getIconID() {
        return iconID;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
