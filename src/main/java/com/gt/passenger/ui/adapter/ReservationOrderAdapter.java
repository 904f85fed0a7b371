/*
 * Lists ReservationOrderBean items in a single reservation row layout under view type 0. Binding
 * sets no fields and attaches no listener, so each row looks the way its layout was inflated, even
 * when a listener is passed to the constructor.
 */
package com.gt.passenger.ui.adapter;

import android.content.Context;

import com.common.library.listener.OnAppListener;
import com.common.library.ui.view.adapter.BaseViewHoder;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.ReservationOrderBean;

public class ReservationOrderAdapter extends BaseCompleteRecyclerAdapter<ReservationOrderBean> {
    public ReservationOrderAdapter(Context context) {
        super(context);
    }

    public ReservationOrderAdapter(Context context, OnAppListener.OnInteractionListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(0, R.layout.item_view_reservation_order);
    }

    /**
     * The bean is ignored, so rows show no per-order data.
     */
    @Override
    protected void onBindBaseViewHoder(BaseViewHoder viewHoder, int p, ReservationOrderBean reservationOrderBean) {

    }
}
