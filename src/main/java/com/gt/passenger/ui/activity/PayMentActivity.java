/*
 * Shows a payment breakdown for the order passed in the launch intent, as a single list of typed
 * rows that cannot be refreshed. onCreate styles the list and reads the order, and request then
 * builds every row from that order. The rows are grouped under three string-resource rows of type
 * 1.
 */
package com.gt.passenger.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.common.library.listener.OnAppListener;
import com.common.library.ui.activity.BaseRecyclerActivity;
import com.common.library.ui.view.adapter.base.BaseRecyclerAdapter;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.OrderReprotBean;
import com.gt.passenger.app.item.PayMentItem;
import com.gt.passenger.ui.adapter.PayMentAdapter;

import java.util.ArrayList;
import java.util.List;

public class PayMentActivity extends BaseRecyclerActivity<PayMentItem> implements OnAppListener.OnInteractionListener {
    /**
     * The order is stored under the "data" extra and read back with getSerializableExtra, so
     * OrderReprotBean must be Serializable.
     */
    public static Intent getIntent(Context context,OrderReprotBean orderReprotBean) {
        Intent i = new Intent(context, PayMentActivity.class);
        i.putExtra("data", orderReprotBean);
        return  i;
    }

    OrderReprotBean mOrderReprotBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pull-to-refresh is off and nextPage returns false, so the list is built once from the
        // order with no paging.
        mPtrFrame.setRefresh(false);
        mPtrFrame.setBackgroundColor(Color.WHITE);
        mTop_root.setBackgroundColor(0xFFF7F7F7);
        mTop_root.getLayoutParams().height = dip2px(9);
        mTitle.setText(getText(R.string.payment_text1));
        // Must be non-null before request runs, because getTestPayMentItems reads it without a
        // null check.
        mOrderReprotBean= (OrderReprotBean)getIntent().getSerializableExtra("data");
    }

    @Override
    protected BaseRecyclerAdapter buildAdapter() {
        return new PayMentAdapter(this, this);
    }

    @Override
    public boolean nextPage(List<PayMentItem> datas) {
        return false;
    }

    @Override
    protected void request(int pageIndex, boolean isAutoRefresh) {
        hideLoadingView();
        refreshData(getTestPayMentItems());
    }

    @NonNull
    private List<PayMentItem> getTestPayMentItems() {
        List<PayMentItem> datas = new ArrayList<>();
        String distance_price= mOrderReprotBean.getDistance_price();
        String minute_price= mOrderReprotBean.getMinute_price();
        String real_price=mOrderReprotBean.getReal_price();
        mOrderReprotBean.getPay_model();

        // Each type 1 row holds string-resource text. The next three type 2 rows hold the prefixed
        // distance price, minute price and their sum.
        datas.add(new PayMentItem(getString(R.string.payment_text6), 1));
        datas.add(new PayMentItem("1+"+distance_price, 2));
        datas.add(new PayMentItem("2+"+minute_price, 2));
        // The sum uses the integer getters, not the strings above. For a distance price of 3 and a
        // minute price of 2, the row text is "3+5".
        datas.add(new PayMentItem("3+"+(mOrderReprotBean.getDistance_priceInt()+mOrderReprotBean.getMinute_priceInt()), 2));
        datas.add(new PayMentItem(getString(R.string.payment_text7), 1));
        // Rows of types 3, 4, 5 and 7 carry no text.
        datas.add(new PayMentItem(null, 3));
        datas.add(new PayMentItem(null, 3));
        datas.add(new PayMentItem(null, 3));
        datas.add(new PayMentItem(null, 4));
        datas.add(new PayMentItem(getString( R.string.payment_text8), 1));
        datas.add(new PayMentItem(null, 5));
        // The type 6 row is the only one that holds real_price as the order returns it.
        datas.add(new PayMentItem(real_price, 6));
        datas.add(new PayMentItem(null, 7));
        return datas;
    }

    @Override
    public void onInteraction(int action, Object o) {

    }
}
