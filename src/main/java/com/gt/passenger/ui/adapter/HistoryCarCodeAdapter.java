/*
 * Shows a list of CarCodeBean records in a single row layout, one row per record: status text,
 * expiry time, code and description. The bean's status string picks the status text color and
 * whether the info block is shown. The remaining fields are copied straight into text views.
 */
package com.gt.passenger.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.common.library.listener.OnAppListener;
import com.common.library.ui.view.adapter.BaseViewHoder;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.CarCodeBean;

public class HistoryCarCodeAdapter extends BaseCompleteRecyclerAdapter<CarCodeBean> {
    public HistoryCarCodeAdapter(Context context) {
        super(context);
    }

    public HistoryCarCodeAdapter(Context context, OnAppListener.OnInteractionListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(0, R.layout.item_view_historycarcode);
    }

    /**
     * Binds a row by first styling it from the status and then filling all four text views, so
     * every bound row gets its text set whatever its status.
     */
    @Override
    protected void onBindBaseViewHoder(BaseViewHoder viewHoder, int p, CarCodeBean bean) {
        TextView stateTV = viewHoder.getViewById(R.id.stateTV);
        TextView remarksTV = viewHoder.getViewById(R.id.remarksTV);
        View infoView = viewHoder.getViewById(R.id.infoRoot);
        // Status "1" gets one opaque ARGB text color and hides infoRoot. "2" and "3" share a
        // second color, and only "2" shows infoRoot. Any other value leaves color and visibility
        // as they were. The status must be non-null, because a switch on a String calls hashCode
        // on it.
        switch (bean.getStatus()){
            case "1":
                stateTV.setTextColor(0xFFFD8C02);
                infoView.setVisibility(View.GONE);
                break;
            case "2":
                stateTV.setTextColor(0xFF92A1B1);
                infoView.setVisibility(View.VISIBLE);
                break;
            case "3":
                stateTV.setTextColor(0xFF92A1B1);
                infoView.setVisibility(View.GONE);
                break;
        }
        stateTV.setText(bean.getEncode_lan_status());
        viewHoder.setText(R.id.timeTV, bean.getExpiry_time());
        viewHoder.setText(R.id.codeTV, bean.getCode());
        // The description is turned into text with toString(), so getDesc() must return a non-null
        // value.
        viewHoder.setText(R.id.remarksTV,  bean.getDesc().toString());

    }
}
