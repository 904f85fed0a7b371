/*
 * List item wrapping any data object, with two view-type constants, 1 and 2, passed to BaseItem.
 */
package com.gt.passenger.app.item;

import com.common.library.net.items.BaseItem;

public class NewsItem<Bean> extends BaseItem {
    public static final int TYPE_0 = 1;
    public static final int TYPE_1 = 2;
    public NewsItem(final Object B, final int type) {
        super(B,type);
    }
}
