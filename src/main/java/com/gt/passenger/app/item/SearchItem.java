/*
 * List item wrapping any data object with one of three type codes, 0 to 2, handed to BaseItem.
 */
package com.gt.passenger.app.item;

import com.common.library.net.items.BaseItem;

public class SearchItem<BEAN> extends BaseItem{
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;

    public SearchItem(final Object B, final int type) {
        super(B, type);
    }
}
