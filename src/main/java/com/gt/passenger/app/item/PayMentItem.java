/*
 * Row of the payment list: the row's text (or null) and its type, 1 to 7, which picks its layout.
 */
package com.gt.passenger.app.item;

import com.common.library.net.items.BaseItem;

public class PayMentItem<Bean> extends BaseItem {
    public PayMentItem(final Object B, final int type) {
        super(B, type);
    }
}
