/*
 * Lists OrderBean trips in a single row layout: creation time, a localized status label, and the
 * origin and goal sites, each prefixed by a label string resource. getStatus turns the order's
 * status code string into that label, and onBindBaseViewHoder calls it for every bound row.
 */
package com.gt.passenger.ui.adapter;

import android.content.Context;

import com.common.library.listener.OnAppListener;
import com.common.library.ui.view.adapter.BaseViewHoder;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.OrderBean;

public class HistoryTripAdapter extends BaseCompleteRecyclerAdapter<OrderBean> {
    public HistoryTripAdapter(Context context) {
        super(context);
    }

    public HistoryTripAdapter(Context context, OnAppListener.OnInteractionListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(0, R.layout.item_view_historytrip);
    }

    /**
     * Labels are read through getContext() each time a row is bound. The prefix and the site are
     * joined with no separator added, so origin "A" shows as the history_trip_text2 string
     * followed directly by "A".
     */
    @Override
    protected void onBindBaseViewHoder(BaseViewHoder viewHoder, int p, OrderBean orderBean) {
        viewHoder.setText(R.id.timeTV, orderBean.getCreated_at());
        viewHoder.setText(R.id.stateTV, getStatus(orderBean.getStatus()));
        viewHoder.setText(R.id.startPosTV, getContext().getResources().getString(R.string.history_trip_text2)+orderBean.getOrigin_site());
        viewHoder.setText(R.id.endPosTV, getContext().getResources().getString(R.string.history_trip_text3)+orderBean.getGoal_site());
    }
    /**
     * Maps codes "0" to "5", then "11" and "12", to history_trip_text4 through history_trip_text11
     * in that order; for example "11" gives history_trip_text10. Any other code returns the empty
     * string, so the status view is blanked. The code must be non-null, since switching on a null
     * String throws NullPointerException.
     */
    private String getStatus(String order_status){
        String state="";
        switch (order_status){
            case "0":
                state=getContext().getString(R.string.history_trip_text4);
                break;
            case "1":
                state=getContext().getString(R.string.history_trip_text5);
                break;
            case "2":
                state=getContext().getString(R.string.history_trip_text6);
                break;
            case "3":
                state=getContext().getString(R.string.history_trip_text7);
                break;
            case "4":
                state=getContext().getString(R.string.history_trip_text8);
                break;
            case "5":
                state=getContext().getString(R.string.history_trip_text9);
                break;
            case "11":
                state=getContext().getString(R.string.history_trip_text10);
                break;
            case "12":
                state=getContext().getString(R.string.history_trip_text11);
                break;
        }
        return state;
    }
}
