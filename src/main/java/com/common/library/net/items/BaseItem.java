/*
 * Pairs a payload of type Bean with an int view type, so one list can hold rows of mixed kinds;
 * TYPE_LINE and TYPE_TITLE are two reserved type codes, and both fields can be replaced after
 * construction.
 */
package com.common.library.net.items;

public class BaseItem<Bean> {


    /**
     * 1000  代表分割线
     */
    public static final int TYPE_LINE = 1000;

    /**
     * 1001   代表 标题题目
     */
    public static final int TYPE_TITLE = 1001;

    private Bean bean;

    public void setBean(Bean bean) {
        this.bean = bean;
    }

    public Bean getBean() {
        return bean;
    }



    /**
     * type 就是每条bean 的 类型
     */
    private int type;


    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }



    public BaseItem(Bean bean, int type) {
        this.bean = bean;
        this.type = type;

    }

}
