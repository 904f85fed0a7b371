/*
 * Builds a payment summary list from PayMentItem rows of seven kinds, each type from 1 to 7 with
 * its own layout. Only types 1, 2 and 6 are filled in, each from a String bean; the other types
 * show their layout unchanged.
 */
package com.gt.passenger.ui.adapter;

import android.content.Context;

import com.common.library.listener.OnAppListener;
import com.common.library.ui.view.adapter.BaseViewHoder;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.gt.passenger.R;
import com.gt.passenger.app.item.PayMentItem;

public class PayMentAdapter extends BaseCompleteRecyclerAdapter<PayMentItem> {

    public PayMentAdapter(Context context) {
        super(context);
    }

    public PayMentAdapter(Context context, OnAppListener.OnInteractionListener listener) {
        super(context, listener);
    }

    /**
     * The view type is the item's own type, so each row is inflated from the layout registered for
     * that type.
     */
    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getType();
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_view_payment_1);
        addItemLayout(2, R.layout.item_view_payment_2);
        addItemLayout(3, R.layout.item_view_payment_3);
        addItemLayout(4, R.layout.item_view_payment_4);
        addItemLayout(5, R.layout.item_view_payment_5);
        addItemLayout(6, R.layout.item_view_payment_6);
        addItemLayout(7, R.layout.item_view_payment_7);
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder viewHoder, int p, PayMentItem paymentItem) {
        String value;
        switch (paymentItem.getType()) {
            case 1:
                // A type 1 bean is shown as is in textTV.
                viewHoder.setText(R.id.textTV, (String) paymentItem.getBean());
                break;
            case 2:
                 // A type 2 bean has the form "key+value" and is split on a literal plus sign,
                 // escaped because split takes a regex. The bean must contain a plus, or reading
                 // index 1 throws ArrayIndexOutOfBoundsException.
                 value = (String) paymentItem.getBean();
                String[] keyValueStr=value.split("\\+");
                // Key "1", "2" or "3" picks the tripend_text1, tripend_text2 or tripend_text3
                // label; any other key leaves keyTV as it was.
                switch (keyValueStr[0]){
                    case "1":
                        viewHoder.setText(R.id.keyTV, getContext().getResources().getString(R.string.tripend_text1));
                        break;
                    case "2":
                        viewHoder.setText(R.id.keyTV, getContext().getResources().getString(R.string.tripend_text2));

                        break;
                    case "3":
                        viewHoder.setText(R.id.keyTV, getContext().getResources().getString(R.string.tripend_text3));
                        break;
                }
                // The value is followed by the main_text21 string. For example, bean "2+15" shows
                // the tripend_text2 label and then "15" with main_text21 appended.
                viewHoder.setText(R.id.valueTV, keyValueStr[1]+getContext().getResources().getString(R.string.main_text21));
                break;
            case 6:
                // A type 6 bean is the price text, shown unchanged in priceTV.
                String price = (String) paymentItem.getBean();
                viewHoder.setText(R.id.priceTV, price);
                break;
        }
    }
}
